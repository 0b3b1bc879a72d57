/*
 * Room entity for one low-temperature cage check record, holding vehicle, station, cage condition
 * and error fields as plain columns with getters and setters. Room builds a table named after the
 * class, with one column per field. _copyToData turns a stored row into a
 * DataLowTempCageRecordDetail field for field, so the row's id travels with it. PhotoEntity rows
 * point back to a record through lowTempCageRecordEntityId, which PhotoDao uses to load, stamp or
 * delete that record's photos. No foreign key is declared, so removing a record leaves its photos
 * in place until deletePhotoByLowTempCageId runs.
 */
package com.telneza.driver.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telneza.driver.data.lowTempCageRecord.DataLowTempCageRecordDetail;

@Entity
public class LowTempCageRecordEntity {

    /**
     * With autoGenerate and a boxed Long, a null id on insert lets SQLite assign the next row id;
     * a non-null id is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    public Long getId(){
        return id;
    }
    public void setId(Long id){
        this.id = id;
    }

    /**
     * Boxed Integer, so the column is nullable and a record can carry no error flag at all;
     * callers that unbox it must check for null first.
     */
    private Integer has_error;
    public Integer getHas_error(){
        return has_error;
    }
    public void setHas_error(Integer has_error){
        this.has_error = has_error;
    }

    private String car_no;
    public String getCar_no(){
        return car_no;
    }
    public void setCar_no(String car_no){
        this.car_no = car_no;
    }

    private String type_cd;
    public String getType_cd(){
        return type_cd;
    }
    public void setType_cd(String type_cd){
        this.type_cd = type_cd;
    }

    private Long temperature;
    public Long getTemperature(){
        return temperature;
    }
    public void setTemperature(Long temperature){
        this.temperature = temperature;
    }

    private Long pallet_nums;
    public Long getPallet_nums(){
        return pallet_nums;
    }
    public void setPallet_nums(Long pallet_nums){
        this.pallet_nums = pallet_nums;
    }

    private String middle_partition;
    public String getMiddle_partition(){
        return middle_partition;
    }
    public void setMiddle_partition(String middle_partition){
        this.middle_partition = middle_partition;
    }

    private String waterproof_cloth;
    public String getWaterproof_cloth(){
        return waterproof_cloth;
    }
    public void setWaterproof_cloth(String waterproof_cloth){
        this.waterproof_cloth = waterproof_cloth;
    }

    private String water_leakage;
    public String getWater_leakage(){
        return water_leakage;
    }
    public void setWater_leakage(String water_leakage){
        this.water_leakage = water_leakage;
    }

    private String remark;
    public String getRemark(){
        return remark;
    }
    public void setRemark(String remark){
        this.remark = remark;
    }

    private String user;
    public String getUser(){
        return user;
    }
    public void setUser(String user){
        this.user = user;
    }

    /**
     * Kept as text, so any SQL sorting or comparison on this column is by string, not by time.
     */
    private String report_time;
    public String getReport_time(){
        return report_time;
    }
    public void setReport_time(String report_time){
        this.report_time = report_time;
    }

    private String station_cd;
    public String getStation_cd(){
        return station_cd;
    }
    public void setStation_cd(String station_cd){
        this.station_cd = station_cd;
    }

    private String station_name;
    public String getStation_name(){
        return station_name;
    }
    public void setStation_name(String station_name){
        this.station_name = station_name;
    }

    private String error_cd;
    public String getError_cd(){
        return error_cd;
    }
    public void setError_cd(String error_cd){
        this.error_cd = error_cd;
    }

    private String error_descp;
    public String getError_descp(){
        return error_descp;
    }
    public void setError_descp(String error_descp){
        this.error_descp = error_descp;
    }

    private String station_no;
    public String getStation_no(){
        return station_no;
    }
    public void setStation_no(String station_no){
        this.station_no = station_no;
    }

    /**
     * Copies every one of the 17 columns one to one into a new detail object, id included. A field
     * added to the entity stays out of the detail until a matching setter call is added here.
     */
    public DataLowTempCageRecordDetail _copyToData(){
        DataLowTempCageRecordDetail dataLowTempCageRecordDetail = new DataLowTempCageRecordDetail();
        dataLowTempCageRecordDetail.setId(this.getId());
        dataLowTempCageRecordDetail.setHas_error(this.getHas_error());
        dataLowTempCageRecordDetail.setCar_no(this.getCar_no());
        dataLowTempCageRecordDetail.setType_cd(this.getType_cd());
        dataLowTempCageRecordDetail.setTemperature(this.getTemperature());
        dataLowTempCageRecordDetail.setPallet_nums(this.getPallet_nums());
        dataLowTempCageRecordDetail.setMiddle_partition(this.getMiddle_partition());
        dataLowTempCageRecordDetail.setWaterproof_cloth(this.getWaterproof_cloth());
        dataLowTempCageRecordDetail.setWater_leakage(this.getWater_leakage());
        dataLowTempCageRecordDetail.setRemark(this.getRemark());
        dataLowTempCageRecordDetail.setUser(this.getUser());
        dataLowTempCageRecordDetail.setReport_time(this.getReport_time());
        dataLowTempCageRecordDetail.setStation_cd(this.getStation_cd());
        dataLowTempCageRecordDetail.setStation_name(this.getStation_name());
        dataLowTempCageRecordDetail.setError_cd(this.getError_cd());
        dataLowTempCageRecordDetail.setError_descp(this.getError_descp());
        dataLowTempCageRecordDetail.setStation_no(this.getStation_no());
        return dataLowTempCageRecordDetail;
    }
}
