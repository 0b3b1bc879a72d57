package com.telneza.driver.data.item;

import java.io.Serializable;
import java.util.List;

/**
 * A choice of a check item; the abnormal one has options and a remark. In a stacker check it is
 * the item itself, with its id, and checked "Y" when found abnormal.
 */
public class DataItemLayer2 implements Serializable, Cloneable {
    private Long id;
    private String name;
    private String checked;
    private String m_olderror;
    private String remark;
    private String newremark;
    private String haveimg;
    private List<DataItemLayer3> options;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getM_olderror() {
        return m_olderror;
    }

    public void setM_olderror(String m_olderror) {
        this.m_olderror = m_olderror;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNewremark() {
        return newremark;
    }

    public void setNewremark(String newremark) {
        this.newremark = newremark;
    }

    public String getHaveimg() {
        return haveimg;
    }

    public void setHaveimg(String haveimg) {
        this.haveimg = haveimg;
    }

    public List<DataItemLayer3> getOptions() {
        return options;
    }

    public void setOptions(List<DataItemLayer3> options) {
        this.options = options;
    }

    /**
     * Shallow copy: a copy of a choice shares its options list until it is replaced.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
