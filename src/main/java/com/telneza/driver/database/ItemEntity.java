package com.telneza.driver.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One check template from the server: its category (cate, such as "daily" or "error_report"), the
 * vehicle type it is for (its code and description) and the item tree as JSON (a DataItem).
 */
@Entity
public class ItemEntity {

    @PrimaryKey(autoGenerate = true)
    private Long id;
    public Long getId(){ return id; }
    public void setId(Long id){ this.id = id; }

    private String cate;
    public String getCate(){ return cate; }
    public void setCate(String cate){ this.cate = cate; }

    private String type;
    public String getType(){ return type; }
    public void setType(String type){ this.type = type; }

    private String type_descp;
    public String getType_descp(){ return type_descp; }
    public void setType_descp(String type_descp){ this.type_descp = type_descp; }

    private String item;
    public String getItem(){ return item; }
    public void setItem(String item){ this.item = item; }

    @Override
    public String toString(){
        return "ItemEntity : {id = " + id + ",cate = " + cate + ",type = " + type + "}";
    }
}
