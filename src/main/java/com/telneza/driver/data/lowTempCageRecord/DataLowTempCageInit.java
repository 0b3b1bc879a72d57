/*
 * Holds two lists that are set together: DataLowTempCageInitStation entries in come_from_station
 * and DataLowTempCageInitErrorType entries in error_data. Both are kept by reference and stay null
 * until they are set.
 */
package com.telneza.driver.data.lowTempCageRecord;

import java.io.Serializable;
import java.util.List;

public class DataLowTempCageInit implements Serializable {
    private List<DataLowTempCageInitStation> come_from_station;
    private List<DataLowTempCageInitErrorType> error_data;

    public List<DataLowTempCageInitStation> getCome_from_station() {
        return come_from_station;
    }

    public void setCome_from_station(List<DataLowTempCageInitStation> come_from_station) {
        this.come_from_station = come_from_station;
    }

    public List<DataLowTempCageInitErrorType> getError_data() {
        return error_data;
    }

    public void setError_data(List<DataLowTempCageInitErrorType> error_data) {
        this.error_data = error_data;
    }
}
