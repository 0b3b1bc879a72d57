/*
 * Holds one response made of a code string and a DataCarList payload, on top of what ResultBase
 * carries; its methods only read and replace those two fields.
 */
package com.telneza.driver.data.carList;

import com.telneza.driver.data.ResultBase;

public class ResultCarList extends ResultBase {
    private String code;
    private DataCarList data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataCarList getData() {
        return data;
    }

    public void setData(DataCarList data) {
        this.data = data;
    }
}
