/*
 * Wraps a string code and one DataDlvGet record on top of ResultBase; both fields are plain
 * get/set pairs with no checks and start as null.
 */
package com.telneza.driver.data;

public class ResultDlvStore extends ResultBase {
    private String code;
    private DataDlvGet data;    // 配送資訊

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataDlvGet getData() {
        return data;
    }

    public void setData(DataDlvGet data) {
        this.data = data;
    }
}
