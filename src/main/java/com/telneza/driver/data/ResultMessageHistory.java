/*
 * Reply whose data is a list of DataMessageHistory entries, next to the common status, message and
 * logout fields.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultMessageHistory extends ResultBase {
    private List<DataMessageHistory> data;

    public List<DataMessageHistory> getData() {
        return data;
    }

    public void setData(List<DataMessageHistory> data) {
        this.data = data;
    }
}
