/*
 * Serializable holder for a single string, final_time, kept as raw text with no date parsing or
 * format check.
 */
package com.telneza.driver.data.announce;

import java.io.Serializable;

public class DataAnnounceDate implements Serializable {
    private String final_time;

    public String getFinal_time() {
        return final_time;
    }

    public void setFinal_time(String final_time) {
        this.final_time = final_time;
    }
}
