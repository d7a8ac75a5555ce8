package com.edu.owlclass.data;

/**
 * Holds the integer status returned by the sign-up call; toString prints it.
 */
public class SignUpResp {
    public int status;

    @Override
    public String toString() {
        return "SignUpResp{" +
                "status=" + status +
                '}';
    }
}
