/*
 * Serializable, cloneable holder for one car check record: lists of last error strings,
 * DataItemLayer1 items and DataCarDailyCheck entries, plus car number, mileage readings, limits,
 * the reporter, a view switch and the car type. Every member is a plain getter or setter without
 * validation, and clone gives a shallow copy.
 */
package com.telneza.driver.data.carCheck;

import com.telneza.driver.data.item.DataItemLayer1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DataCarCheck implements Serializable, Cloneable {
    private List<String> lasterror;
    private List<DataItemLayer1> finishcheckdata;
    private List<DataCarDailyCheck> dailycheck;
    private String car_no;
    /**
     * These boxed Long limits may be null, and unboxing a null into a long throws
     * NullPointerException, so check them before any arithmetic or comparison.
     */
    private Long milagelimit;
    private Long imglimit;
    /**
     * Mileage is held as BigDecimal; compare readings with compareTo, because equals also compares
     * scale and treats 100 and 100.0 as different.
     */
    private BigDecimal milagebefore;
    private BigDecimal milageafter;
    private String report_by;
    /**
     * A Boolean rather than a boolean, so it has three states; using it directly in an if throws
     * when it is null.
     */
    private Boolean showcheckview;
    private BigDecimal totallimit;
    private String cartype;

    public BigDecimal getTotallimit() {
        return totallimit;
    }

    public void setTotallimit(BigDecimal totallimit) {
        this.totallimit = totallimit;
    }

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
     * Object.clone copies the fields one by one, so the copy shares the same three lists with the
     * original, and adding to a list through either object shows in both. Implementing Cloneable
     * is what keeps super.clone from throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
