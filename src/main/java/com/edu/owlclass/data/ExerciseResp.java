/*
 * Holds an exercise reply: a status and a list of exercises. Each exercise has an id, stem,
 * answer, time and a list of option items, and each item pairs an option label with its content
 * text.
 */
package com.edu.owlclass.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseResp implements Serializable {
    public int status;
    public ArrayList<Exercise> list;

    /**
     * Success here means status 1, not 0 as in BuyQrcodeResp, so any other status, including 0,
     * reads as failure.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "ExerciseResp{" +
                "status=" + status +
                ", list=" + list +
                '}';
    }

    public static class Exercise implements Serializable {
        public int id;
        public String stem;
        public String answer;
        public int time;
        public ArrayList<Item> items;

        public static class Item implements Serializable {
            public String option;
            public String optionCont;

            @Override
            public String toString() {
                return "Item{" +
                        "option='" + option + '\'' +
                        ", optionCont='" + optionCont + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "ExerciseResp{" +
                    "id=" + id +
                    ", stem='" + stem + '\'' +
                    ", answer='" + answer + '\'' +
                    ", time=" + time +
                    ", items=" + items +
                    '}';
        }
    }
}
