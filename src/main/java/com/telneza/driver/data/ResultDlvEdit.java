/*
 * Wraps a single DataDlvGet record in the common reply fields.
 */
package com.telneza.driver.data;

public class ResultDlvEdit extends ResultBase {
    private DataDlvGet data;

    public DataDlvGet getData() {
        return data;
    }

    public void setData(DataDlvGet data) {
        this.data = data;
    }
}
