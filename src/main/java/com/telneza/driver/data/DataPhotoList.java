/*
 * Serializable, cloneable group of photos, tagged with a type string and an optional error id.
 */
package com.telneza.driver.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class DataPhotoList implements Serializable, Cloneable {
    /**
     * A boxed Long, so a missing id is null rather than 0.
     */
    private Long                error_id;
    private String              type;
    /**
     * Starts as an empty ArrayList, so getPhotoList is non-null unless setPhotoList(null) is
     * called.
     */
    private List<DataPhoto>     photoList = new ArrayList<DataPhoto>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getError_id() {
        return error_id;
    }

    public void setError_id(Long error_id) {
        this.error_id = error_id;
    }

    public List<DataPhoto> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<DataPhoto> photoList) {
        this.photoList = photoList;
    }

    /**
     * Object.clone makes a shallow copy. The clone shares this photoList instance, so adding a
     * photo through either object changes both.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
