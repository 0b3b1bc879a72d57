/*
 * Carries an image lookup result on top of ResultBase: a string code, three error strings and a
 * list of DataPhoto entries. Each field is held through a plain getter and setter with no
 * validation.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultImgGet extends ResultBase {
    private String code;
    private String error_cd;
    private String error_remark;
    private String error_nm;
    /**
     * Held by reference and null until set; an empty list and a null one are separate states that
     * callers must each handle.
     */
    private List<DataPhoto> imgdata;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError_cd() {
        return error_cd;
    }

    public void setError_cd(String error_cd) {
        this.error_cd = error_cd;
    }

    public String getError_remark() {
        return error_remark;
    }

    public void setError_remark(String error_remark) {
        this.error_remark = error_remark;
    }

    public String getError_nm() {
        return error_nm;
    }

    public void setError_nm(String error_nm) {
        this.error_nm = error_nm;
    }

    public List<DataPhoto> getImgdata() {
        return imgdata;
    }

    public void setImgdata(List<DataPhoto> imgdata) {
        this.imgdata = imgdata;
    }
}
