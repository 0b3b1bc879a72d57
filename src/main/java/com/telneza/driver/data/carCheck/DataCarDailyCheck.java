package com.telneza.driver.data.carCheck;

import java.io.Serializable;

/**
 * An item found abnormal in an earlier check, with the option chosen then.
 */
public class DataCarDailyCheck implements Serializable {
    private Long id;
    private Long error_id;
    private String remark;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getError_id() {
        return error_id;
    }

    public void setError_id(Long error_id) {
        this.error_id = error_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
