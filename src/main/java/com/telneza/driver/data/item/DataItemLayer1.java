package com.telneza.driver.data.item;

import java.io.Serializable;
import java.util.List;

/**
 * A check item of a template: its detail holds the normal (0) and abnormal (1) choices; a done
 * check's item also has its photos' urls.
 */
public class DataItemLayer1 implements Serializable {
    private Long id;
    private String name;
    private List<String> imgurl;
    private List<DataItemLayer2> detail;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }

    public List<DataItemLayer2> getDetail() {
        return detail;
    }

    public void setDetail(List<DataItemLayer2> detail) {
        this.detail = detail;
    }
}
