/*
 * A Serializable type with no fields or methods, so it carries no data of its own.
 */
package com.telneza.driver.data;

import java.io.Serializable;

public class DataDlvDetail implements Serializable {
}
