package com.telneza.driver.data.finalUpdate;

import com.telneza.driver.data.item.DataItem;

import java.io.Serializable;

/**
 * A check template: its category (cate) and the item tree (a DataItem).
 */
public class DataFinalUpdateDetail implements Serializable {
    private String cate;
    private DataItem item;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public DataItem getItem() {
        return item;
    }

    public void setItem(DataItem item) {
        this.item = item;
    }
}
