/*
 * Serializable holder for a list of DataAnnounceDetail entries plus the string showannounce, which
 * is stored as given and never parsed.
 */
package com.telneza.driver.data.announce;

import java.io.Serializable;
import java.util.List;

public class DataAnnounce implements Serializable {

    private String showannounce;
    /**
     * Java serialization of this object succeeds only if the list instance and each element are
     * serializable; DataAnnounceDetail implements Serializable.
     */
    private List<DataAnnounceDetail> announce;

    public String getShowannounce() {
        return showannounce;
    }

    public void setShowannounce(String showannounce) {
        this.showannounce = showannounce;
    }

    public List<DataAnnounceDetail> getAnnounce() {
        return announce;
    }

    public void setAnnounce(List<DataAnnounceDetail> announce) {
        this.announce = announce;
    }
}
