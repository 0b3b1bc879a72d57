/*
 * Reply whose data is a DataStackerCheck holding a daily and a monthly check, beside the common
 * status fields.
 */
package com.telneza.driver.data.stackerCheck;

import com.telneza.driver.data.ResultBase;

public class ResultStackerCheck extends ResultBase {
    private DataStackerCheck data;

    public DataStackerCheck getData() {
        return data;
    }

    public void setData(DataStackerCheck data) {
        this.data = data;
    }
}
