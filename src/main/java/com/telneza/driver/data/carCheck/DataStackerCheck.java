/*
 * Serializable, cloneable holder with the same fields and accessors as DataCarCheck except
 * totallimit: three lists, car number, two Long limits, BigDecimal mileage readings, the reporter,
 * a Boolean view switch and car type. Nothing here checks values or relates fields to one another.
 */
package com.telneza.driver.data.carCheck;

import com.telneza.driver.data.item.DataItemLayer1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DataStackerCheck implements Serializable, Cloneable {
    private List<String> lasterror;
    private List<DataItemLayer1> finishcheckdata;
    private List<DataCarDailyCheck> dailycheck;
    private String car_no;
    /**
     * These Long limits may be null, and auto-unboxing a null Long throws NullPointerException.
     */
    private Long milagelimit;
    private Long imglimit;
    /**
     * Compare these BigDecimal values with compareTo, since equals treats 5.0 and 5.00 as
     * different because their scales differ.
     */
    private BigDecimal milagebefore;
    private BigDecimal milageafter;
    private String report_by;
    /**
     * A boxed Boolean, so null is possible and must be handled before it is used in a condition.
     */
    private Boolean showcheckview;
    private String cartype;

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public Long getImglimit() {
        return imglimit;
    }

    public void setImglimit(Long imglimit) {
        this.imglimit = imglimit;
    }

    public List<String> getLasterror() {
        return lasterror;
    }

    public void setLasterror(List<String> lasterror) {
        this.lasterror = lasterror;
    }

    public BigDecimal getMilagebefore() {
        return milagebefore;
    }

    public void setMilagebefore(BigDecimal milagebefore) {
        this.milagebefore = milagebefore;
    }

    public BigDecimal getMilageafter() {
        return milageafter;
    }

    public void setMilageafter(BigDecimal milageafter) {
        this.milageafter = milageafter;
    }

    public Boolean getShowcheckview() {
        return showcheckview;
    }

    public void setShowcheckview(Boolean showcheckview) {
        this.showcheckview = showcheckview;
    }

    public List<DataItemLayer1> getFinishcheckdata() {
        return finishcheckdata;
    }

    public void setFinishcheckdata(List<DataItemLayer1> finishcheckdata) {
        this.finishcheckdata = finishcheckdata;
    }

    public List<DataCarDailyCheck> getDailycheck() {
        return dailycheck;
    }

    public void setDailycheck(List<DataCarDailyCheck> dailycheck) {
        this.dailycheck = dailycheck;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public Long getMilagelimit() {
        return milagelimit;
    }

    public void setMilagelimit(Long milagelimit) {
        this.milagelimit = milagelimit;
    }

    public String getReport_by() {
        return report_by;
    }

    public void setReport_by(String report_by) {
        this.report_by = report_by;
    }

    /**
     * Shallow copy: the clone points at the same three lists as the original, so copy each list
     * first if the two objects must change independently.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
