/*
 * Holds three strings, title, notice_time and content, each with a plain getter and setter.
 * notice_time is kept as text and never parsed, so its format is whatever the source supplies.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataMessageHistory implements Serializable {
    private String title;
    private String notice_time;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
