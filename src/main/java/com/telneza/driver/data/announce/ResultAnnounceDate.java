/*
 * Pairs a string code with one DataAnnounceDate payload on top of ResultBase; the getters return
 * exactly what the setters stored, and both fields start as null.
 */
package com.telneza.driver.data.announce;

import com.telneza.driver.data.ResultBase;

public class ResultAnnounceDate extends ResultBase {
    private String code;
    private DataAnnounceDate data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataAnnounceDate getData() {
        return data;
    }

    public void setData(DataAnnounceDate data) {
        this.data = data;
    }
}
