/*
 * Pairs a string code with one DataDefaultCarNo payload on top of ResultBase, with plain getters
 * and setters; both fields are null until set.
 */
package com.telneza.driver.data.carCheck;

import com.telneza.driver.data.ResultBase;

public class ResultDefaultCarNo extends ResultBase {
    private String code;
    private DataDefaultCarNo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataDefaultCarNo getData() {
        return data;
    }

    public void setData(DataDefaultCarNo data) {
        this.data = data;
    }
}
