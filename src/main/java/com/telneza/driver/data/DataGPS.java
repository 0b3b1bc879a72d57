/*
 * Holds a timestamp as text, latitude and longitude as doubles, and speed as a float, each with
 * plain accessors. The numeric fields are primitives, so an unset one reads as 0. Nothing checks
 * coordinate ranges or parses the timestamp.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * One GPS fix, kept in GpsLog and uploaded with updateGps.
 */
public class DataGPS implements Serializable {
    private String timestamp;
    private double lat;
    private double lng;
    private float speed;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
