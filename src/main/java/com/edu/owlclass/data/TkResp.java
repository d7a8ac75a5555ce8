package com.edu.owlclass.data;

/**
 * Holds the token string returned by the tk call; toString prints it.
 */
public class TkResp {
    public String token;

    @Override
    public String toString() {
        return "TkResp{" +
                "token='" + token + '\'' +
                '}';
    }
}
