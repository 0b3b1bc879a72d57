/*
 * Holds the display fields of a mission's header, all as Strings, in a Serializable bean with
 * getters and setters and no logic. Field names double as JSON keys when Gson reads or writes it,
 * so a key the reply leaves out leaves its field null.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * The mission's header in a cage detail reply.
 */
public class DataDlvCageHeader implements Serializable {
    /**
     * Only names and descriptions (nm, desc) are carried here. The matching codes, such as
     * pick_cust_no or car_type, appear only in DataDlvGet.
     */
    private String pick_cust_nm;
    private String dlv_cust_nm;
    private String trips_no;
    private String trips_nm;
    /**
     * Plate or car number as text; the same car_no appears in DataDlvGet.
     */
    private String car_no;
    private String driver;
    private String car_type_nm;
    private String truck_cmp_nm;
    private String trs_mode_desc;
    private String cntr_no;
    private String temperate_desc;
    /**
     * Also present in DataDlvGet; it is kept as an uninterpreted String, so callers compare its
     * raw value.
     */
    private String button_type;

    public String getPick_cust_nm() {
        return pick_cust_nm;
    }

    public void setPick_cust_nm(String pick_cust_nm) {
        this.pick_cust_nm = pick_cust_nm;
    }

    public String getDlv_cust_nm() {
        return dlv_cust_nm;
    }

    public void setDlv_cust_nm(String dlv_cust_nm) {
        this.dlv_cust_nm = dlv_cust_nm;
    }

    public String getTrips_no() {
        return trips_no;
    }

    public void setTrips_no(String trips_no) {
        this.trips_no = trips_no;
    }

    public String getTrips_nm() {
        return trips_nm;
    }

    public void setTrips_nm(String trips_nm) {
        this.trips_nm = trips_nm;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCar_type_nm() {
        return car_type_nm;
    }

    public void setCar_type_nm(String car_type_nm) {
        this.car_type_nm = car_type_nm;
    }

    public String getTruck_cmp_nm() {
        return truck_cmp_nm;
    }

    public void setTruck_cmp_nm(String truck_cmp_nm) {
        this.truck_cmp_nm = truck_cmp_nm;
    }

    public String getTrs_mode_desc() {
        return trs_mode_desc;
    }

    public void setTrs_mode_desc(String trs_mode_desc) {
        this.trs_mode_desc = trs_mode_desc;
    }

    public String getCntr_no() {
        return cntr_no;
    }

    public void setCntr_no(String cntr_no) {
        this.cntr_no = cntr_no;
    }

    public String getTemperate_desc() {
        return temperate_desc;
    }

    public void setTemperate_desc(String temperate_desc) {
        this.temperate_desc = temperate_desc;
    }

    /**
     * Returns null when the reply had no button_type.
     */
    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }
}
