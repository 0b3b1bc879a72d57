/*
 * A Serializable bean of mission fields with their getters and setters, and no logic.
 * HttpAdapter.dlvedit posts a whole instance as its request body, so every field name here becomes
 * a JSON key of that request. With Gson's defaults, null fields are left out, while id, an int, is
 * always sent, as 0 if never set. Renaming a field therefore changes the wire key, both when the
 * object is read and when it is sent.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * A delivery mission (order) as the server lists it.
 */
public class DataDlvGet implements Serializable {
    /**
     * Numeric id, distinct from ord_no, the order number that dlvCar, sendCar and dlvFail take.
     */
    private int id;
    private String ord_no;
    /**
     * Raw status code; status_desc carries its display text. Several fields come in such pairs:
     * code plus _nm or _desc.
     */
    private String status;
    private String status_desc;
    /**
     * Date and time are kept as two separate unparsed Strings in whatever format the server sends.
     */
    private String departure_date;
    private String departure_time;
    private String finish_date;
    private String pick_cust_no;
    private String pick_cust_nm;
    private String dlv_cust_no;
    private String dlv_cust_nm;
    /**
     * Driver and phone are plain text fields, carried and sent back as received.
     */
    private String driver;
    private String phone;
    private String car_no;
    private String car_type;
    private String car_type_nm;
    /**
     * Container number; dlvStore takes a cntr_no argument of the same name.
     */
    private String cntr_no;
    private String temperate;
    private String temperate_desc;
    private String trips_no;
    private String trips_nm;
    private String trs_mode;
    private String trs_mode_desc;
    private String truck_cmp_no;
    private String truck_cmp_nm;
    /**
     * Same name as the sn_no argument of HttpAdapter.sendCar; sn_flag beside it is likewise an
     * uninterpreted String.
     */
    private String sn_no;
    private String sn_flag;
    private String start_by;
    private String remark;
    /**
     * These five flags share their names with dlvStore's arguments and are Strings, not booleans,
     * so any value the server uses passes through unchanged.
     */
    private String exchangecar;
    private String nightcarryon;
    private String lastcar;
    private String oneday_arrive;
    private String overtimebill;
    /**
     * Also carried by DataDlvCageHeader; nothing here interprets it.
     */
    private String button_type;

    /**
     * 0 when the mission came without an id or was built locally without setId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrd_no() {
        return ord_no;
    }

    public void setOrd_no(String ord_no) {
        this.ord_no = ord_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public void setDeparture_date(String departure_date) {
        this.departure_date = departure_date;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public String getPick_cust_no() {
        return pick_cust_no;
    }

    public void setPick_cust_no(String pick_cust_no) {
        this.pick_cust_no = pick_cust_no;
    }

    public String getPick_cust_nm() {
        return pick_cust_nm;
    }

    public void setPick_cust_nm(String pick_cust_nm) {
        this.pick_cust_nm = pick_cust_nm;
    }

    public String getDlv_cust_no() {
        return dlv_cust_no;
    }

    public void setDlv_cust_no(String dlv_cust_no) {
        this.dlv_cust_no = dlv_cust_no;
    }

    public String getDlv_cust_nm() {
        return dlv_cust_nm;
    }

    public void setDlv_cust_nm(String dlv_cust_nm) {
        this.dlv_cust_nm = dlv_cust_nm;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_type_nm() {
        return car_type_nm;
    }

    public void setCar_type_nm(String car_type_nm) {
        this.car_type_nm = car_type_nm;
    }

    public String getCntr_no() {
        return cntr_no;
    }

    public void setCntr_no(String cntr_no) {
        this.cntr_no = cntr_no;
    }

    /**
     * Temperature code; temperate_desc holds its display text.
     */
    public String getTemperate() {
        return temperate;
    }

    public void setTemperate(String temperate) {
        this.temperate = temperate;
    }

    public String getTemperate_desc() {
        return temperate_desc;
    }

    public void setTemperate_desc(String temperate_desc) {
        this.temperate_desc = temperate_desc;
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

    public String getTrs_mode() {
        return trs_mode;
    }

    public void setTrs_mode(String trs_mode) {
        this.trs_mode = trs_mode;
    }

    public String getTrs_mode_desc() {
        return trs_mode_desc;
    }

    public void setTrs_mode_desc(String trs_mode_desc) {
        this.trs_mode_desc = trs_mode_desc;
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

    public String getSn_no() {
        return sn_no;
    }

    public void setSn_no(String sn_no) {
        this.sn_no = sn_no;
    }

    /**
     * Returns null when the reply did not include sn_flag.
     */
    public String getSn_flag() {
        return sn_flag;
    }

    public void setSn_flag(String sn_flag) {
        this.sn_flag = sn_flag;
    }

    public String getStart_by() {
        return start_by;
    }

    public void setStart_by(String start_by) {
        this.start_by = start_by;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExchangecar() {
        return exchangecar;
    }

    public void setExchangecar(String exchangecar) {
        this.exchangecar = exchangecar;
    }

    public String getNightcarryon() {
        return nightcarryon;
    }

    public void setNightcarryon(String nightcarryon) {
        this.nightcarryon = nightcarryon;
    }

    public String getLastcar() {
        return lastcar;
    }

    public void setLastcar(String lastcar) {
        this.lastcar = lastcar;
    }

    public String getOneday_arrive() {
        return oneday_arrive;
    }

    public void setOneday_arrive(String oneday_arrive) {
        this.oneday_arrive = oneday_arrive;
    }

    public String getOvertimebill() {
        return overtimebill;
    }

    public void setOvertimebill(String overtimebill) {
        this.overtimebill = overtimebill;
    }

    /**
     * Returns the raw value; any decision based on it is made by the caller.
     */
    public String getButton_type() {
        return button_type;
    }

    /**
     * A changed value reaches the server only when the whole object is posted, for example through
     * HttpAdapter.dlvedit.
     */
    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }
}
