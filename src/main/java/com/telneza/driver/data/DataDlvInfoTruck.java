/*
 * Carries two strings, cust_no and cname, through plain getters and setters. Nothing validates
 * them, so either may be null until set.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * Truck company.
 */
public class DataDlvInfoTruck implements Serializable {
    private String cust_no;
    private String cname;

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
}
