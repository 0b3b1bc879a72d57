/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.telneza.driver.data.lowTempCageRecord;

import java.io.Serializable;

public class DataLowTempCageInitStation implements Serializable {
}
