/*
 * Serializable record that pairs an order number, an area code and its name with a type string and
 * three counts: pallets, low-temperature cages and normal cages.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataDlvStationCageSend implements Serializable {
    String ord_no;
    String area_cd;
    String area_nm;
    String type;
    /**
     * The three counts are primitive ints, so an object that was never filled in reports 0 for
     * each, and a 0 set on purpose looks the same.
     */
    int    pallet;
    int    lowtempcage;
    int    normalcage;

    public String getOrd_no() {
        return ord_no;
    }

    public void setOrd_no(String ord_no) {
        this.ord_no = ord_no;
    }

    public String getArea_cd() {
        return area_cd;
    }

    public void setArea_cd(String area_cd) {
        this.area_cd = area_cd;
    }

    public String getArea_nm() {
        return area_nm;
    }

    public void setArea_nm(String area_nm) {
        this.area_nm = area_nm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPallet() {
        return pallet;
    }

    public void setPallet(int pallet) {
        this.pallet = pallet;
    }

    public int getLowtempcage() {
        return lowtempcage;
    }

    public void setLowtempcage(int lowtempcage) {
        this.lowtempcage = lowtempcage;
    }

    public int getNormalcage() {
        return normalcage;
    }

    public void setNormalcage(int normalcage) {
        this.normalcage = normalcage;
    }
}
