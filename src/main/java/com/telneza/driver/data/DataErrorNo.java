/*
 * Serializable wrapper around a single error number kept as a string, which starts null.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataErrorNo implements Serializable {
    private String    error_no;

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }
}
