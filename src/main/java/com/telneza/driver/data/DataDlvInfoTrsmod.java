/*
 * Serializable code-and-description pair. ResultCreateDlvInfo uses it for three separate lists,
 * and both fields start null.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataDlvInfoTrsmod implements Serializable {
    String cd;
    String cd_descp;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getCd_descp() {
        return cd_descp;
    }

    public void setCd_descp(String cd_descp) {
        this.cd_descp = cd_descp;
    }
}
