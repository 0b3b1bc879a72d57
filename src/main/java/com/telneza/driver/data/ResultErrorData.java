/*
 * Reply carrying a list of DataError codes alongside the common status, message and logout.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultErrorData extends ResultBase {
    private List<DataError> data;

    public List<DataError> getData() {
        return data;
    }

    public void setData(List<DataError> data) {
        this.data = data;
    }
}
