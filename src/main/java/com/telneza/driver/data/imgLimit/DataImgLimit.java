/*
 * Holds two boxed Integer limits, imglimit and postwords. Either one can be null when it is
 * absent, and unboxing a null value into an int throws NullPointerException.
 */
package com.telneza.driver.data.imgLimit;

import java.io.Serializable;

public class DataImgLimit implements Serializable {
    private Integer imglimit;
    private Integer postwords;

    public Integer getImglimit() {
        return imglimit;
    }

    public void setImglimit(Integer imglimit) {
        this.imglimit = imglimit;
    }

    public Integer getPostwords() {
        return postwords;
    }

    public void setPostwords(Integer postwords) {
        this.postwords = postwords;
    }
}
