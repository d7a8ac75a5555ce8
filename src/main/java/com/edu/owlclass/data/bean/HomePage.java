/*
 * Plain holder of three ints, type, id and grade, with a toString for logging.
 */
package com.edu.owlclass.data.bean;

public class HomePage {
    public int type;
    public int id;
    public int grade;

    @Override
    public String toString() {
        return "HomePage{" +
                "type=" + type +
                ", id=" + id +
                ", grade=" + grade +
                '}';
    }
}
