/*
 * Pairs a string code with a single DataErrorNo record on top of ResultBase, using plain getters
 * and setters; both fields stay null until set.
 */
package com.telneza.driver.data;

public class ResultErrorNo  extends ResultBase{
    private String code;
    private DataErrorNo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataErrorNo getData() {
        return data;
    }

    public void setData(DataErrorNo data) {
        this.data = data;
    }
}
