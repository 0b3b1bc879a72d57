/*
 * Sorts cage records into three lists, unfinished, hasfinished and errorlist, each with its own
 * Long count, plus a history list and a daylimit value. The counts are set separately from the
 * lists, so nothing here keeps a count equal to the size of its list.
 */
package com.telneza.driver.data.lowTempCageRecord;

import java.io.Serializable;
import java.util.List;

public class DataLowTempCageRecord implements Serializable {
    private Long daylimit;
    /**
     * These counts are boxed Longs and may be null; no code in this class derives them from the
     * lists below.
     */
    private Long unfinishedNum;
    private Long hasfinishedNum;
    private Long errorlistNum;
    private List<DataLowTempCageRecordDetail> unfinished;
    private List<DataLowTempCageRecordDetail> hasfinished;
    private List<DataLowTempCageRecordDetail> errorlist;
    /**
     * history uses the same element type as the other three lists, so one
     * DataLowTempCageRecordDetail class serves all four lists.
     */
    private List<DataLowTempCageRecordDetail> history;

    public Long getDaylimit() {
        return daylimit;
    }

    public void setDaylimit(Long daylimit) {
        this.daylimit = daylimit;
    }

    public Long getUnfinishedNum() {
        return unfinishedNum;
    }

    public void setUnfinishedNum(Long unfinishedNum) {
        this.unfinishedNum = unfinishedNum;
    }

    public Long getHasfinishedNum() {
        return hasfinishedNum;
    }

    public void setHasfinishedNum(Long hasfinishedNum) {
        this.hasfinishedNum = hasfinishedNum;
    }

    public Long getErrorlistNum() {
        return errorlistNum;
    }

    public void setErrorlistNum(Long errorlistNum) {
        this.errorlistNum = errorlistNum;
    }

    public List<DataLowTempCageRecordDetail> getUnfinished() {
        return unfinished;
    }

    public void setUnfinished(List<DataLowTempCageRecordDetail> unfinished) {
        this.unfinished = unfinished;
    }

    public List<DataLowTempCageRecordDetail> getHasfinished() {
        return hasfinished;
    }

    public void setHasfinished(List<DataLowTempCageRecordDetail> hasfinished) {
        this.hasfinished = hasfinished;
    }

    public List<DataLowTempCageRecordDetail> getErrorlist() {
        return errorlist;
    }

    public void setErrorlist(List<DataLowTempCageRecordDetail> errorlist) {
        this.errorlist = errorlist;
    }

    public List<DataLowTempCageRecordDetail> getHistory() {
        return history;
    }

    public void setHistory(List<DataLowTempCageRecordDetail> history) {
        this.history = history;
    }
}
