/*
 * Wraps a single DataEmployeeAttendanceStatement together with a code string, on top of
 * ResultBase; nothing here goes beyond getting and setting those two fields.
 */
package com.telneza.driver.data.employeeAttendanceStatement;

import com.telneza.driver.data.ResultBase;

public class ResultEmployeeAttendanceStatement extends ResultBase {
    private String code;
    private DataEmployeeAttendanceStatement data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataEmployeeAttendanceStatement getData() {
        return data;
    }

    public void setData(DataEmployeeAttendanceStatement data) {
        this.data = data;
    }
}
