/*
 * Plain record of a meal entry with a gift flag, picture, name, book version, grade string and
 * course id, all printed by toString.
 */
package com.edu.owlclass.data.bean;

public class MealBean {
    public boolean isGift;
    public String  pic;
    public String  name;
    public String  bookVersion;
    public String  grade;
    public int     courseId;

    @Override
    public String toString() {
        return "MealBean{" +
                "isGift=" + isGift +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                ", bookVersion='" + bookVersion + '\'' +
                ", grade='" + grade + '\'' +
                ", courseId=" + courseId +
                '}';
    }
}
