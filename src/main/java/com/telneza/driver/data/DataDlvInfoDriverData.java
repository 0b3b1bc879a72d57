/*
 * Serializable holder for one driver entry: a driver code and name, an area code with its name, a
 * truck company number with its name, a phone, and a selected flag. Every field is
 * package-private, so classes in this package can read or write them without going through the
 * accessors.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataDlvInfoDriverData implements Serializable {
    String  driver_cd;
    String  name;
    String  area_type_cd;
    String  area_type_nm;
    String  truck_cmp_no;
    String  truck_cmp_nm;
    String  phone;
    /**
     * Unlike the other fields this one is a primitive, so a fresh object starts unselected (false)
     * and the value can never be null; nothing in this class ties it to the other fields.
     */
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDriver_cd() {
        return driver_cd;
    }

    public void setDriver_cd(String driver_cd) {
        this.driver_cd = driver_cd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_type_cd() {
        return area_type_cd;
    }

    public void setArea_type_cd(String area_type_cd) {
        this.area_type_cd = area_type_cd;
    }

    public String getArea_type_nm() {
        return area_type_nm;
    }

    public void setArea_type_nm(String area_type_nm) {
        this.area_type_nm = area_type_nm;
    }

    public String getTruck_cmp_no() {
        return truck_cmp_no;
    }

    public void setTruck_cmp_no(String truck_cmp_no) {
        this.truck_cmp_no = truck_cmp_no;
    }

    public String getTruck_cmp_nm() {
        return truck_cmp_nm;
    }

    public void setTruck_cmp_nm(String truck_cmp_nm) {
        this.truck_cmp_nm = truck_cmp_nm;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
