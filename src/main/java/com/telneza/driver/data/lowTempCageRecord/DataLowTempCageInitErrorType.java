/*
 * Pairs an error code with its description text.
 */
package com.telneza.driver.data.lowTempCageRecord;

import java.io.Serializable;

public class DataLowTempCageInitErrorType implements Serializable {
    private String error_cd;
    private String error_descp;

    public String getError_cd() {
        return error_cd;
    }

    public void setError_cd(String error_cd) {
        this.error_cd = error_cd;
    }

    public String getError_descp() {
        return error_descp;
    }

    public void setError_descp(String error_descp) {
        this.error_descp = error_descp;
    }

    /**
     * Joins the code and the description with a slash, so code A1 and description x give "A1/x". A
     * field that was never set appears as the text null.
     */
    @Override
    public String toString() {
        return error_cd + "/" + error_descp;
    }
}
