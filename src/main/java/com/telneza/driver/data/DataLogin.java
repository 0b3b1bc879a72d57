package com.telneza.driver.data;

import java.io.Serializable;

/**
 * Login data as the server returns it; LocalSet keeps it as JSON.
 */
public class DataLogin implements Serializable {
    private DataOriginal original;

    public DataOriginal getOriginal() {
        return original;
    }

    public void setOriginal(DataOriginal original) {
        this.original = original;
    }
}
