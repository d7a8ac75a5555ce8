/*
 * Course pictures wrapped one level deep: each Picture holds a single picture string, reached
 * through getList and then getPicture.
 */
package com.edu.owlclass.data;

import java.util.List;

/**
 * CoursepicReq 的返回: 课程图片
 */
public class CoursepicResp {
    private List<Picture> list;

    public List<Picture> getList() {
        return list;
    }

    public static class Picture {
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
