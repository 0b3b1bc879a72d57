package com.telneza.driver.data.carList;

import java.io.Serializable;

/**
 * Serializable type that declares no fields or methods of its own.
 */
public class DataCarList implements Serializable {
}
