package com.telneza.driver.data;

/**
 * Version check reply: status false with a message and the download url for an outdated version.
 */
public class ResultAppCheck extends ResultBase {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
