/*
 * Wraps one DataFinalUpdate together with a code string, on top of ResultBase; it only stores and
 * returns those two fields.
 */
package com.telneza.driver.data.finalUpdate;

import com.telneza.driver.data.ResultBase;

public class ResultFinalUpdate extends ResultBase {
    private String code;
    private DataFinalUpdate data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataFinalUpdate getData() {
        return data;
    }

    public void setData(DataFinalUpdate data) {
        this.data = data;
    }
}
