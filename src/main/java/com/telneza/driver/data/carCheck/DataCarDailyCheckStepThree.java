/*
 * Serializable, cloneable item holding cd, name, an optional error_id, a boolean check and
 * olderror text, all through plain accessors.
 */
package com.telneza.driver.data.carCheck;

import java.io.Serializable;

public class DataCarDailyCheckStepThree implements Serializable, Cloneable {
    private String cd;
    private String name;
    private Long error_id;
    /**
     * A primitive boolean set to false, so a new entry starts unchecked; its getter is isCheck,
     * not getCheck.
     */
    private boolean check = false;
    private String olderror;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getError_id() {
        return error_id;
    }

    public void setError_id(Long error_id) {
        this.error_id = error_id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getOlderror() {
        return olderror;
    }

    public void setOlderror(String olderror) {
        this.olderror = olderror;
    }

    /**
     * Shallow copy via Object.clone; the fields are Strings, a Long and a boolean, so the copy
     * shares only immutable values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
