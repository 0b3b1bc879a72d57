/*
 * Wraps one DataLowTempCageRecord, with its grouped record lists and counts, together with a code
 * string, on top of ResultBase.
 */
package com.telneza.driver.data.lowTempCageRecord;

import com.telneza.driver.data.ResultBase;

public class ResultLowTempCageRecord extends ResultBase {
    private String code;
    private DataLowTempCageRecord data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataLowTempCageRecord getData() {
        return data;
    }

    public void setData(DataLowTempCageRecord data) {
        this.data = data;
    }
}
