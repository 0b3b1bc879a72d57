/*
 * Pairs a string code with one DataAnnounce payload on top of ResultBase, through plain getters
 * and setters; both fields start null.
 */
package com.telneza.driver.data.announce;

import com.telneza.driver.data.ResultBase;

public class ResultAnnouce extends ResultBase {
    private String code;
    private DataAnnounce data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataAnnounce getData() {
        return data;
    }

    public void setData(DataAnnounce data) {
        this.data = data;
    }
}
