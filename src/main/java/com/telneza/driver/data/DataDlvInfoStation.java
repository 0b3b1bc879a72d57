/*
 * Serializable holder for one station row: a customer number and name plus two type strings. The
 * fields are package-private and stay null until set, so readers must handle missing values.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataDlvInfoStation implements Serializable {
    String cust_no;
    String cname;
    String cust_type;
    String area_type;

    public String getCust_no() {
        return cust_no;
    }

    public void setCust_no(String cust_no) {
        this.cust_no = cust_no;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCust_type() {
        return cust_type;
    }

    public void setCust_type(String cust_type) {
        this.cust_type = cust_type;
    }

    public String getArea_type() {
        return area_type;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }
}
