/*
 * Serializable record of one announcement entry made of three strings: subject, detail and
 * updated_at.
 */
package com.telneza.driver.data.announce;

import java.io.Serializable;

public class DataAnnounceDetail implements Serializable {
    private String announce_subject;
    private String announce_detail;
    /**
     * Kept as an unparsed string, so sorting by this value compares text rather than time unless
     * the caller parses it first.
     */
    private String updated_at;

    public String getAnnounce_subject() {
        return announce_subject;
    }

    public void setAnnounce_subject(String announce_subject) {
        this.announce_subject = announce_subject;
    }

    public String getAnnounce_detail() {
        return announce_detail;
    }

    public void setAnnounce_detail(String announce_detail) {
        this.announce_detail = announce_detail;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
