/*
 * A data holder with only fields and their getters and setters, and no logic. Being Serializable,
 * it can be written or passed as a whole. Its field names double as JSON keys when Gson reads or
 * writes it: a key that is missing leaves a String field null and a count at 0.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * One station of a mission with its cage, low-temperature cage and pallet counts: delivered, unloaded (un_) and returned (re_un_).
 */
public class DataDlvCageDetail implements Serializable {
    /**
     * Numeric row id, separate from the string order number ord_no.
     */
    private int id;
    private String ord_no;
    private String station_cd;
    private String station_nm;
    private String remark;
    /**
     * Kept as a raw String; nothing here reads or checks its value.
     */
    private String sendcar_enabled;
    /**
     * The upper-case name has to match the JSON key exactly, because Gson matches field names case
     * by case.
     */
    private String TS_FLAG;
    /**
     * Counts are ints, so a reply that omits one, or sends JSON null, leaves it at 0 rather than
     * null; callers cannot tell "absent" from zero.
     */
    private int normalcage;
    private int un_normalcage;
    private int re_un_normalcage;
    /**
     * Low-temperature cages are counted as their own set of three, separate from normal cages.
     */
    private int lowtempcage;
    private int un_lowtempcage;
    private int re_un_lowtempcage;
    /**
     * Pallets follow the same pattern: a delivered count, then un_ and re_un_ counts.
     */
    private int pallet;
    private int un_pallet;
    private int re_un_pallet;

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

    public String getStation_cd() {
        return station_cd;
    }

    public void setStation_cd(String station_cd) {
        this.station_cd = station_cd;
    }

    public String getStation_nm() {
        return station_nm;
    }

    public void setStation_nm(String station_nm) {
        this.station_nm = station_nm;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendcar_enabled() {
        return sendcar_enabled;
    }

    public void setSendcar_enabled(String sendcar_enabled) {
        this.sendcar_enabled = sendcar_enabled;
    }

    /**
     * Returns the flag exactly as received, or null when the reply has none.
     */
    public String getTS_FLAG() {
        return TS_FLAG;
    }

    public void setTS_FLAG(String TS_FLAG) {
        this.TS_FLAG = TS_FLAG;
    }

    public int getNormalcage() {
        return normalcage;
    }

    public void setNormalcage(int normalcage) {
        this.normalcage = normalcage;
    }

    public int getUn_normalcage() {
        return un_normalcage;
    }

    public void setUn_normalcage(int un_normalcage) {
        this.un_normalcage = un_normalcage;
    }

    public int getRe_un_normalcage() {
        return re_un_normalcage;
    }

    public void setRe_un_normalcage(int re_un_normalcage) {
        this.re_un_normalcage = re_un_normalcage;
    }

    public int getLowtempcage() {
        return lowtempcage;
    }

    public void setLowtempcage(int lowtempcage) {
        this.lowtempcage = lowtempcage;
    }

    public int getUn_lowtempcage() {
        return un_lowtempcage;
    }

    public void setUn_lowtempcage(int un_lowtempcage) {
        this.un_lowtempcage = un_lowtempcage;
    }

    public int getRe_un_lowtempcage() {
        return re_un_lowtempcage;
    }

    public void setRe_un_lowtempcage(int re_un_lowtempcage) {
        this.re_un_lowtempcage = re_un_lowtempcage;
    }

    public int getPallet() {
        return pallet;
    }

    public void setPallet(int pallet) {
        this.pallet = pallet;
    }

    public int getUn_pallet() {
        return un_pallet;
    }

    public void setUn_pallet(int un_pallet) {
        this.un_pallet = un_pallet;
    }

    public int getRe_un_pallet() {
        return re_un_pallet;
    }

    /**
     * Setters change only this object; nothing here sends a changed count anywhere.
     */
    public void setRe_un_pallet(int re_un_pallet) {
        this.re_un_pallet = re_un_pallet;
    }
}
