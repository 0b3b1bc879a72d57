/*
 * Holds name, email, station_nm and s_key as plain strings with getters and setters. Nothing sets
 * defaults, so any of them may be null until filled, and callers check before use.
 */
package com.telneza.driver.data;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class DataOriginalData implements Serializable {
    private String name;
    private String email;
    private String station_nm;
    private String s_key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStation_nm() {
        return station_nm;
    }

    public void setStation_nm(String station_nm) {
        this.station_nm = station_nm;
    }

    public String getS_key() {
        return s_key;
    }

    public void setS_key(String s_key) {
        this.s_key = s_key;
    }
}
