/*
 * Carries one photo from a screen into the upload queue. A screen fills the fields, and
 * copyToEntity then turns the object into a PhotoEntity row. The stacker check screen calls
 * copyToEntity only after stamping each photo with the error number the server returned. Because
 * the bitmap is transient and is not carried into the row, the stored copy keeps the picture only
 * as img text or as a url.
 */
package com.telneza.driver.data;

import android.graphics.Bitmap;

import com.telneza.driver.database.PhotoEntity;

import java.io.Serializable;

/**
 * A photo on screen: the decoded bitmap, its JPEG as Base64 text (img) or its server url, and the
 * record it belongs to. The bitmap is transient, so Gson and serialization skip it.
 */
public class DataPhoto implements Serializable, Cloneable {
    /**
     * Stays on this object only; copyToEntity never reads it.
     */
    private int id;
    private String filename;
    /**
     * copyToEntity skips this field, so a row built from this object has no decoded image, only
     * img or url.
     */
    private transient Bitmap bitmap;
    private String type;
    private String img;
    private String url;
    private String error_no;
    /**
     * Boxed Long, so it stays null when not set, and that null is copied into the row unchanged.
     */
    private Long error_id;
    private Long lowTempCageRecordEntityId;
    private String task;
    private String user_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public Long getError_id() {
        return error_id;
    }

    public void setError_id(Long error_id) {
        this.error_id = error_id;
    }

    public Long getLowTempCageRecordEntityId() {
        return lowTempCageRecordEntityId;
    }

    public void setLowTempCageRecordEntityId(Long lowTempCageRecordEntityId) {
        this.lowTempCageRecordEntityId = lowTempCageRecordEntityId;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Shallow copy: the clone shares the same bitmap.
     */
    public Object clone() throws CloneNotSupportedException {
        // Setting a field on the clone, such as error_no, leaves this object unchanged, because
        // only references are copied and the strings are immutable.
        return super.clone();
    }

    /**
     * The row to store for upload; the database gives it its id.
     */
    public PhotoEntity copyToEntity() {
        // Copies the nine fields other than id and bitmap, one to one. Anything set on this object
        // afterwards, such as a later error_no, does not reach the returned entity.
        PhotoEntity entity = new PhotoEntity();
        entity.setFilename(filename);
        entity.setType(type);
        entity.setImg(img);
        entity.setUrl(url);
        entity.setError_no(error_no);
        entity.setError_id(error_id);
        entity.setLowTempCageRecordEntityId(lowTempCageRecordEntityId);
        entity.setTask(task);
        entity.setUser_type(user_type);
        return entity;
    }
}
