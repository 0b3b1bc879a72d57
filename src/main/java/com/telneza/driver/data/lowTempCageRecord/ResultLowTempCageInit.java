/*
 * Wraps one DataLowTempCageInit, with its station and error type lists, together with a code
 * string, on top of ResultBase.
 */
package com.telneza.driver.data.lowTempCageRecord;

import com.telneza.driver.data.ResultBase;

public class ResultLowTempCageInit extends ResultBase {
    private String code;
    private DataLowTempCageInit data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataLowTempCageInit getData() {
        return data;
    }

    public void setData(DataLowTempCageInit data) {
        this.data = data;
    }
}
