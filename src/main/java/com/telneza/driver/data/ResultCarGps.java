/*
 * Adds lat and lng, kept as strings, to the common reply fields. Callers must parse them, and
 * either may be null.
 */
package com.telneza.driver.data;

/**
 * The car's last GPS position, as text.
 */
public class ResultCarGps extends ResultBase {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
