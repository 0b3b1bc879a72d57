/*
 * Holds one entry as three strings, cd, cd_descp and cd_type. Each has a plain getter and setter,
 * and nothing checks or converts the values, so null and empty text pass through unchanged.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * Detail area of a station's cages.
 */
public class DataDlvInfoDetailArea implements Serializable {
    private String cd;
    private String cd_descp;
    private String cd_type;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getCd_descp() {
        return cd_descp;
    }

    public void setCd_descp(String cd_descp) {
        this.cd_descp = cd_descp;
    }

    public String getCd_type() {
        return cd_type;
    }

    public void setCd_type(String cd_type) {
        this.cd_type = cd_type;
    }
}
