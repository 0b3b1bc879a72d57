/*
 * Carries one attendance statement entry as four strings: an id, a work date, a reason and a link
 * to a sign file. It is Serializable, so a whole entry can be passed along through Java
 * serialization.
 */
package com.telneza.driver.data.employeeAttendanceStatement;

import java.io.Serializable;

public class DataEmployeeAttendanceStatement implements Serializable {
    private String id;
    private String work_date;
    private String reason;
    private String sign_file_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWork_date() {
        return work_date;
    }

    public void setWork_date(String work_date) {
        this.work_date = work_date;
    }

    /**
     * Returns only work_date, so anywhere this object is turned into text it shows as its date
     * alone; if the date was never set, the result is null.
     */
    @Override
    public String toString() {
        return work_date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSign_file_link() {
        return sign_file_link;
    }

    public void setSign_file_link(String sign_file_link) {
        this.sign_file_link = sign_file_link;
    }
}
