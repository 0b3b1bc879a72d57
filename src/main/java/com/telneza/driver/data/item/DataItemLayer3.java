package com.telneza.driver.data.item;

import java.io.Serializable;

/**
 * An option of an abnormal choice.
 */
public class DataItemLayer3 implements Serializable, Cloneable {
    private Long error_id;
    private String name;
    private String checked;
    private String olderror;

    public Long getError_id() {
        return error_id;
    }

    public void setError_id(Long error_id) {
        this.error_id = error_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * Shallow copy: a copy of a choice shares its options list until it is replaced.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
