/*
 * Describes one low temperature cage record. It holds identity and station fields, readings such
 * as temperature and pallet count, check answers stored as strings, error and processing details,
 * and three lists of image URLs. _copyToEntity builds a LowTempCageRecordEntity from a subset of
 * these fields. isShowDetail is a local flag that starts as false and is never copied into the
 * entity.
 */
package com.telneza.driver.data.lowTempCageRecord;

import com.telneza.driver.database.LowTempCageRecordEntity;

import java.io.Serializable;
import java.util.List;

public class DataLowTempCageRecordDetail implements Serializable {
    private Long id;
    /**
     * has_error is an Integer rather than a boolean, so it can be null. Its values are not checked
     * here and are passed to the entity as they are.
     */
    private Integer has_error;
    private String error_no;
    private String station_no;
    private String car_no;
    private String showbtn;
    private String type_cd;
    /**
     * temperature and pallet_nums are boxed Longs that may be null. They are copied into the
     * entity with no range check.
     */
    private Long temperature;
    private Long pallet_nums;
    /**
     * These three check answers are kept as free-form strings, not booleans, and are copied into
     * the entity unchanged.
     */
    private String middle_partition;
    private String waterproof_cloth;
    private String water_leakage;
    private String remark;
    private String status;
    private String status_descp;
    private String user;
    private String created_by_name;
    /**
     * report_time is a plain string; this class does no date parsing and no format check on it.
     */
    private String report_time;
    private String station_cd;
    private String station_name;
    private String error_cd;
    private String error_descp;
    private String process_remark;
    private String process_by;
    private String process_name;
    private String process_at;
    /**
     * error_type_kind is never copied by _copyToEntity, and neither are the image lists below.
     */
    private List<String> error_type_kind;

    /**
     * Three lists of image URLs, all kept by reference; none of them reaches the entity.
     */
    private List<String> imgurl;
    private List<String> postimgurl;
    private List<String> manage_imgurl;

    /**
     * Starts as false on every new object and is left out of _copyToEntity, so its value never
     * passes through the entity.
     */
    private boolean isShowDetail = false;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStation_no() {
        return station_no;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public Long getTemperature() {
        return temperature;
    }

    public void setTemperature(Long temperature) {
        this.temperature = temperature;
    }

    public Long getPallet_nums() {
        return pallet_nums;
    }

    public void setPallet_nums(Long pallet_nums) {
        this.pallet_nums = pallet_nums;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus_descp() {
        return status_descp;
    }

    public void setStatus_descp(String status_descp) {
        this.status_descp = status_descp;
    }

    public String getProcess_remark() {
        return process_remark;
    }

    public void setProcess_remark(String process_remark) {
        this.process_remark = process_remark;
    }

    public String getProcess_by() {
        return process_by;
    }

    public void setProcess_by(String process_by) {
        this.process_by = process_by;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public String getProcess_at() {
        return process_at;
    }

    public void setProcess_at(String process_at) {
        this.process_at = process_at;
    }

    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }

    public List<String> getPostimgurl() {
        return postimgurl;
    }

    public void setPostimgurl(List<String> postimgurl) {
        this.postimgurl = postimgurl;
    }

    public List<String> getManage_imgurl() {
        return manage_imgurl;
    }

    public void setManage_imgurl(List<String> manage_imgurl) {
        this.manage_imgurl = manage_imgurl;
    }

    /**
     * Because the accessor pair is named isShowDetail and setShowDetail, JavaBeans tooling sees a
     * boolean property named showDetail, not isShowDetail.
     */
    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getHas_error() {
        return has_error;
    }

    public void setHas_error(Integer has_error) {
        this.has_error = has_error;
    }

    public String getType_cd() {
        return type_cd;
    }

    public void setType_cd(String type_cd) {
        this.type_cd = type_cd;
    }

    public String getMiddle_partition() {
        return middle_partition;
    }

    public void setMiddle_partition(String middle_partition) {
        this.middle_partition = middle_partition;
    }

    public String getWaterproof_cloth() {
        return waterproof_cloth;
    }

    public void setWaterproof_cloth(String waterproof_cloth) {
        this.waterproof_cloth = waterproof_cloth;
    }

    public String getWater_leakage() {
        return water_leakage;
    }

    public void setWater_leakage(String water_leakage) {
        this.water_leakage = water_leakage;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public String getStation_cd() {
        return station_cd;
    }

    public void setStation_cd(String station_cd) {
        this.station_cd = station_cd;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getError_cd() {
        return error_cd;
    }

    public void setError_cd(String error_cd) {
        this.error_cd = error_cd;
    }

    public String getError_descp() {
        return error_descp;
    }

    public void setError_descp(String error_descp) {
        this.error_descp = error_descp;
    }

    public String getShowbtn() {
        return showbtn;
    }

    public void setShowbtn(String showbtn) {
        this.showbtn = showbtn;
    }

    public List<String> getError_type_kind() {
        return error_type_kind;
    }

    public void setError_type_kind(List<String> error_type_kind) {
        this.error_type_kind = error_type_kind;
    }

    /**
     * Builds a fresh entity and copies 17 fields into it through this object's getters. Not copied
     * are error_no, showbtn, status, status_descp, created_by_name, the four process_ fields,
     * error_type_kind, the three image lists and isShowDetail. Any field that should reach the
     * entity has to be set here explicitly, or it is dropped.
     */
    public LowTempCageRecordEntity _copyToEntity() {
        LowTempCageRecordEntity entity = new LowTempCageRecordEntity();
        // Values are handed over as they are: nulls stay null, and the same Long, Integer and
        // String objects are shared rather than duplicated.
        entity.setId(this.getId());
        entity.setHas_error(this.getHas_error());
        entity.setCar_no(this.getCar_no());
        entity.setType_cd(this.getType_cd());
        entity.setTemperature(this.getTemperature());
        entity.setPallet_nums(this.getPallet_nums());
        entity.setMiddle_partition(this.getMiddle_partition());
        entity.setWaterproof_cloth(this.getWaterproof_cloth());
        entity.setWater_leakage(this.getWater_leakage());
        entity.setRemark(this.getRemark());
        entity.setUser(this.getUser());
        entity.setReport_time(this.getReport_time());
        entity.setStation_cd(this.getStation_cd());
        entity.setStation_name(this.getStation_name());
        entity.setError_cd(this.getError_cd());
        entity.setError_descp(this.getError_descp());
        entity.setStation_no(this.getStation_no());
        // The returned entity is a new object each time, so later changes to this record do not
        // reach it through field reassignment.
        return entity;
    }
}
