package com.telneza.driver.data;

import java.io.Serializable;

/**
 * Common part of every server reply: status, its message, and logout when the token is no longer valid.
 */
public class ResultBase implements Serializable {
    private boolean status;
    private String message;
    private boolean logout;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
