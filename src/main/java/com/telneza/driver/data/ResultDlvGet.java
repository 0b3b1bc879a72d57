/*
 * Wraps a list of DataDlvGet records, which may be null, in the common reply fields.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultDlvGet extends ResultBase {
    private List<DataDlvGet> data;

    public List<DataDlvGet> getData() {
        return data;
    }

    public void setData(List<DataDlvGet> data) {
        this.data = data;
    }
}
