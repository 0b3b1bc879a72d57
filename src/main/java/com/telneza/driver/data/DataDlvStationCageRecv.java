/*
 * Pairs an area name with three int counts: normalcage, lowtempcage and pallet. The counts are
 * primitives, so an unset count reads as 0 rather than null. No setter rejects a negative value.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * A station's counts for one detail area, as stored.
 */
public class DataDlvStationCageRecv implements Serializable {
    private String area_nm;
    private int normalcage;
    private int lowtempcage;
    private int pallet;

    public String getArea_nm() {
        return area_nm;
    }

    public void setArea_nm(String area_nm) {
        this.area_nm = area_nm;
    }

    public int getNormalcage() {
        return normalcage;
    }

    public void setNormalcage(int normalcage) {
        this.normalcage = normalcage;
    }

    public int getLowtempcage() {
        return lowtempcage;
    }

    public void setLowtempcage(int lowtempcage) {
        this.lowtempcage = lowtempcage;
    }

    public int getPallet() {
        return pallet;
    }

    public void setPallet(int pallet) {
        this.pallet = pallet;
    }
}
