/*
 * Plain holder for answer events. Gson fills its public fields from event payloads and serializes
 * them back when an answer is sent, and toString prints every field.
 */
package com.edu.owlclass.business.live.whiteboard;

/**
 * 白板房间的答题事件: type 为 start(开始做题)、end(答题时间到)、stop(老师停止)、submit(学生提交);
 * id 为题目 id, submit 时 username 为提交者, answer 为所选选项
 */
public class Answer {
    public String type;
    public int id;
    public String username;
    public String answer;

    @Override
    public String toString() {
        return "Answer{" +
                "type='" + type + '\'' +
                ", id=" + id +
                ", username='" + username + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
