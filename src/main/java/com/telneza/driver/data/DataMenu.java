/*
 * Serializable menu entry: a function label, an integer count and an enabled flag. The flag is
 * kept as a string rather than a boolean, so any test of it has to be a string comparison.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataMenu implements Serializable {
    private String  function;
    private int     num;
    private String  enabled;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
