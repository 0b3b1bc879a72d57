/*
 * Holds a single car_no string with a plain getter and setter; it is null until set.
 */
package com.telneza.driver.data.carCheck;

import java.io.Serializable;

public class DataDefaultCarNo implements Serializable {
    private String car_no;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }
}
