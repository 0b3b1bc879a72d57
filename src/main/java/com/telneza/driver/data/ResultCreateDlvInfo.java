/*
 * Result that extends ResultBase with one user record and seven lists. Three of them (trsmod,
 * cartype, temperate) hold code-and-description pairs; the others hold trucks, detail areas,
 * drivers and stations. PickerSet saves an object of this type as JSON and rebuilds it on load, so
 * every field here becomes part of that saved form. Each list starts null, and the setters keep
 * the caller's list itself rather than a copy.
 */
package com.telneza.driver.data;

import java.util.List;

public class ResultCreateDlvInfo extends ResultBase {
    private DataDlvInfoUser user;
    /**
     * These three fields share the DataDlvInfoTrsmod type, so each entry holds only a cd and a
     * cd_descp.
     */
    private List<DataDlvInfoTrsmod> trsmod;
    private List<DataDlvInfoTrsmod> cartype;
    private List<DataDlvInfoTrsmod> temperate;
    private List<DataDlvInfoTruck> truck;
    private List<DataDlvInfoDetailArea> detailarea;
    private List<DataDlvInfoDriverData> driverdata;
    private List<DataDlvInfoStation> station;
    public DataDlvInfoUser getUser() {
        return user;
    }

    public void setUser(DataDlvInfoUser user) {
        this.user = user;
    }

    public List<DataDlvInfoTrsmod> getTrsmod() {
        return trsmod;
    }

    public void setTrsmod(List<DataDlvInfoTrsmod> trsmod) {
        this.trsmod = trsmod;
    }

    public List<DataDlvInfoTrsmod> getCartype() {
        return cartype;
    }

    public void setCartype(List<DataDlvInfoTrsmod> cartype) {
        this.cartype = cartype;
    }

    public List<DataDlvInfoTrsmod> getTemperate() {
        return temperate;
    }

    public void setTemperate(List<DataDlvInfoTrsmod> temperate) {
        this.temperate = temperate;
    }

    public List<DataDlvInfoTruck> getTruck() {
        return truck;
    }

    public void setTruck(List<DataDlvInfoTruck> truck) {
        this.truck = truck;
    }

    public List<DataDlvInfoDetailArea> getDetailarea() {
        return detailarea;
    }

    public void setDetailarea(List<DataDlvInfoDetailArea> detailarea) {
        this.detailarea = detailarea;
    }

    public List<DataDlvInfoDriverData> getDriverdata() {
        return driverdata;
    }

    public void setDriverdata(List<DataDlvInfoDriverData> driverdata) {
        this.driverdata = driverdata;
    }

    public List<DataDlvInfoStation> getStation() {
        return station;
    }

    public void setStation(List<DataDlvInfoStation> station) {
        this.station = station;
    }
}
