/*
 * Reply whose data is a list of DataMenu entries, beside the common status fields.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultMenu extends ResultBase {
    private List<DataMenu> data;

    public List<DataMenu> getData() {
        return data;
    }

    public void setData(List<DataMenu> data) {
        this.data = data;
    }
}
