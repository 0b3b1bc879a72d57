/*
 * Combines one DataDlvGet main record with a list of DataDlvDetail rows on top of ResultBase,
 * through plain accessors and with no code field.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultFullOrderData extends ResultBase {
    private DataDlvGet maindata;
    /**
     * Kept by reference and null until setDetail runs, so callers must check before iterating.
     */
    private List<DataDlvDetail> detail;

    public DataDlvGet getMaindata() {
        return maindata;
    }

    public void setMaindata(DataDlvGet maindata) {
        this.maindata = maindata;
    }

    public List<DataDlvDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<DataDlvDetail> detail) {
        this.detail = detail;
    }
}
