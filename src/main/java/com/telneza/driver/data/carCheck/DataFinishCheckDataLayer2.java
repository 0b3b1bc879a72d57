/*
 * Serializable, cloneable item holding cd, name, an optional error_id, olderror text and a checked
 * value that is kept as a String rather than a boolean.
 */
package com.telneza.driver.data.carCheck;

import java.io.Serializable;

public class DataFinishCheckDataLayer2 implements Serializable, Cloneable {
    private String cd;
    private String name;
    private Long error_id;
    /**
     * Because checked is text it may be null or any string; nothing here maps it to true or false,
     * so callers decide how to read it.
     */
    private String checked;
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

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getOlderror() {
        return olderror;
    }

    public void setOlderror(String olderror) {
        this.olderror = olderror;
    }

    /**
     * Object.clone copies all five fields, and each is an immutable String or Long, so the shallow
     * copy cannot be changed through the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
