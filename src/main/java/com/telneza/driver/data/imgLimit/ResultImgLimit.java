/*
 * Wraps one DataImgLimit together with a code string, on top of ResultBase, with plain getters and
 * setters only.
 */
package com.telneza.driver.data.imgLimit;

import com.telneza.driver.data.ResultBase;

public class ResultImgLimit extends ResultBase {
    private String code;
    private DataImgLimit data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataImgLimit getData() {
        return data;
    }

    public void setData(DataImgLimit data) {
        this.data = data;
    }
}
