/*
 * Wraps a list of attendance statement entries with a code, a list of plain strings in data2 and
 * one DataEmployeeAttendanceStatementSetting in data3, on top of ResultBase. Unlike the
 * single-entry result, this class is Serializable.
 */
package com.telneza.driver.data.employeeAttendanceStatement;

import com.telneza.driver.data.ResultBase;

import java.io.Serializable;
import java.util.List;

public class ResultEmployeeAttendanceStatementList extends ResultBase implements Serializable {
    private String code;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list. Changes
     * made to it elsewhere therefore show through here, and the field is null until it is set.
     */
    private List<DataEmployeeAttendanceStatement> data;
    private List<String> data2;
    private DataEmployeeAttendanceStatementSetting data3;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataEmployeeAttendanceStatement> getData() {
        return data;
    }

    public void setData(List<DataEmployeeAttendanceStatement> data) {
        this.data = data;
    }

    public List<String> getData2() {
        return data2;
    }

    public void setData2(List<String> data2) {
        this.data2 = data2;
    }

    public DataEmployeeAttendanceStatementSetting getData3() {
        return data3;
    }

    public void setData3(DataEmployeeAttendanceStatementSetting data3) {
        this.data3 = data3;
    }
}
