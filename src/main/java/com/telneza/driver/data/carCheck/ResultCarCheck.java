/*
 * Pairs a string code with one DataCarCheck payload on top of ResultBase; getData returns the
 * stored payload by reference rather than a copy.
 */
package com.telneza.driver.data.carCheck;

import com.telneza.driver.data.ResultBase;

public class ResultCarCheck extends ResultBase {
    private String code;
    private DataCarCheck data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataCarCheck getData() {
        return data;
    }

    public void setData(DataCarCheck data) {
        this.data = data;
    }
}
