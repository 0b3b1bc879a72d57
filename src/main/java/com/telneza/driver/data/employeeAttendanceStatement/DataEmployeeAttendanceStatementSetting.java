package com.telneza.driver.data.employeeAttendanceStatement;

import java.io.Serializable;

/**
 * Serializable type that declares no fields or methods of its own.
 */
public class DataEmployeeAttendanceStatementSetting implements Serializable {
}
