/*
 * Groups two DataCarCheck objects with plain accessors; either may be null when unset. Being
 * Serializable, the pair can go into a Bundle the way the stacker screens pass a single
 * DataCarCheck.
 */
package com.telneza.driver.data.stackerCheck;

import com.telneza.driver.data.carCheck.DataCarCheck;

import java.io.Serializable;

/**
 * A stacker's checks: the daily one and the monthly one.
 */
public class DataStackerCheck implements Serializable {
    private DataCarCheck daily;
    private DataCarCheck monthly;

    public DataCarCheck getDaily() {
        return daily;
    }

    public void setDaily(DataCarCheck daily) {
        this.daily = daily;
    }

    public DataCarCheck getMonthly() {
        return monthly;
    }

    public void setMonthly(DataCarCheck monthly) {
        this.monthly = monthly;
    }
}
