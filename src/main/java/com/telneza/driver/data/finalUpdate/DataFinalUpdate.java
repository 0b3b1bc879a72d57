/*
 * Groups a type code and its description text with the list of DataFinalUpdateDetail items that
 * belong under that type.
 */
package com.telneza.driver.data.finalUpdate;

import java.io.Serializable;
import java.util.List;

public class DataFinalUpdate implements Serializable {
    private String type;
    private String type_descp;
    /**
     * Stored by reference and null until set, so code that loops over getAllitem must handle null.
     */
    private List<DataFinalUpdateDetail> allitem;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_descp() {
        return type_descp;
    }

    public void setType_descp(String type_descp) {
        this.type_descp = type_descp;
    }

    public List<DataFinalUpdateDetail> getAllitem() {
        return allitem;
    }

    public void setAllitem(List<DataFinalUpdateDetail> allitem) {
        this.allitem = allitem;
    }
}
