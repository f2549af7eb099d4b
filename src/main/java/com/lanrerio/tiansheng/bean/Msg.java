/*
 * Plain message record whose date, title and content are set through setters. toString prints all
 * three on one line, and a null field appears as the text "null".
 */
package com.lanrerio.tiansheng.bean;

/**
 * 消息
 */
public class Msg {
    /**日期*/
    private String date;
    /**标题*/
    private String title;
    /**内容*/
    private String content;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "Msg{" +
                "date=" + date + ", " +
                "title=" + title + ", " +
                "content=" + content +
                "}";
    }
}
