/*
 * Wraps one DataLogin object in the common status, message and logout fields.
 */
package com.telneza.driver.data;

public class ResultLogin extends ResultBase {
    private DataLogin data;

    public DataLogin getData() {
        return data;
    }

    public void setData(DataLogin data) {
        this.data = data;
    }
}
