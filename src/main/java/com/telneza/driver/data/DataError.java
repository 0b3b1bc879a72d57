/*
 * Holds a pair of strings, cd and cd_descp, with plain accessors. Being Serializable, the whole
 * object can be passed between screens or written to a stream.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * An error code of a delivery error report.
 */
public class DataError implements Serializable {
    private String cd;
    private String cd_descp;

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
}
