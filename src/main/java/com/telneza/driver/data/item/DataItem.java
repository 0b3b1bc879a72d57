/*
 * Holds a list of DataItemLayer1 entries, a separate error list of the same type and a car type
 * string. The class supports cloning through Object.clone.
 */
package com.telneza.driver.data.item;

import java.io.Serializable;
import java.util.List;

public class DataItem implements Serializable, Cloneable {
    private List<DataItemLayer1> item;
    private List<DataItemLayer1> errorlist;
    private String carType;

    public List<DataItemLayer1> getItem() {
        return item;
    }

    public void setItem(List<DataItemLayer1> item) {
        this.item = item;
    }

    public List<DataItemLayer1> getErrorlist() {
        return errorlist;
    }

    public void setErrorlist(List<DataItemLayer1> errorlist) {
        this.errorlist = errorlist;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Object.clone makes a shallow copy: the clone shares the same item and errorlist list
     * objects, so editing a list through one copy also changes the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
