/*
 * Holds a score as a double and a content String, set and read through plain accessors with no
 * checks.
 */
package com.jalvazo.logistics.data.bean.info;

public class CommentBean {

    private double score;
    private String content;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
