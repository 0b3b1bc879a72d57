/*
 * Holds one station cage result: six int counts, a remark, two string fields and a list of
 * DataDlvStationCageRecv rows, read and written through plain getters and setters with no checks
 * or derived values. It extends ResultBase, so whatever that base carries comes along with these
 * fields.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultDlvStationCage extends ResultBase  {
    /**
     * The six counts are primitive ints, so a count that is never set stays 0 and cannot be told
     * apart from a real zero. The three re_un_ fields mirror the three un_ fields by name but are
     * stored separately; nothing here keeps the two sets in step.
     */
    private int un_normalcage;
    private int un_lowtempcage;
    private int un_pallet;
    private int re_un_normalcage;
    private int re_un_lowtempcage;
    private int re_un_pallet;
    private String remark;
    /**
     * Stored and returned by reference, so a caller who edits the list from getData changes this
     * object; it stays null until setData is called.
     */
    private List<DataDlvStationCageRecv> data;
    private String detailcanedit;
    private String detailcanerror;

    public int getUn_normalcage() {
        return un_normalcage;
    }

    public void setUn_normalcage(int un_normalcage) {
        this.un_normalcage = un_normalcage;
    }

    public int getUn_lowtempcage() {
        return un_lowtempcage;
    }

    public void setUn_lowtempcage(int un_lowtempcage) {
        this.un_lowtempcage = un_lowtempcage;
    }

    public int getUn_pallet() {
        return un_pallet;
    }

    public void setUn_pallet(int un_pallet) {
        this.un_pallet = un_pallet;
    }

    public int getRe_un_normalcage() {
        return re_un_normalcage;
    }

    public void setRe_un_normalcage(int re_un_normalcage) {
        this.re_un_normalcage = re_un_normalcage;
    }

    public int getRe_un_lowtempcage() {
        return re_un_lowtempcage;
    }

    public void setRe_un_lowtempcage(int re_un_lowtempcage) {
        this.re_un_lowtempcage = re_un_lowtempcage;
    }

    public int getRe_un_pallet() {
        return re_un_pallet;
    }

    public void setRe_un_pallet(int re_un_pallet) {
        this.re_un_pallet = re_un_pallet;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<DataDlvStationCageRecv> getData() {
        return data;
    }

    public void setData(List<DataDlvStationCageRecv> data) {
        this.data = data;
    }

    public String getDetailcanedit() {
        return detailcanedit;
    }

    public void setDetailcanedit(String detailcanedit) {
        this.detailcanedit = detailcanedit;
    }

    public String getDetailcanerror() {
        return detailcanerror;
    }

    public void setDetailcanerror(String detailcanerror) {
        this.detailcanerror = detailcanerror;
    }
}
