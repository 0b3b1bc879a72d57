/*
 * Result that extends ResultBase with a list of DataDlvCageDetail rows, a DataDlvCageHeader and
 * two flags.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultDlvCageDetail extends ResultBase {
    List<DataDlvCageDetail> data;
    /**
     * Both flags are strings rather than booleans, so any check on them is a text comparison, and
     * null means the value was never set.
     */
    String                  dlvcanedit;
    String                  dlvcanfail;
    DataDlvCageHeader       headerdata;

    public DataDlvCageHeader getHeaderdata() {
        return headerdata;
    }

    public void setHeaderdata(DataDlvCageHeader headerdata) {
        this.headerdata = headerdata;
    }

    public String getDlvcanedit() {
        return dlvcanedit;
    }

    public void setDlvcanedit(String dlvcanedit) {
        this.dlvcanedit = dlvcanedit;
    }

    public String getDlvcanfail() {
        return dlvcanfail;
    }

    public void setDlvcanfail(String dlvcanfail) {
        this.dlvcanfail = dlvcanfail;
    }

    public List<DataDlvCageDetail> getData() {
        return data;
    }

    public void setData(List<DataDlvCageDetail> data) {
        this.data = data;
    }
}
