/*
 * Serializable holder of a picture URL and a picture time, both kept as plain strings with no
 * parsing or checks.
 */
package com.velbedor.image.creation.bean;

import java.io.Serializable;

public final class QBMinePicBean implements Serializable {
    private String picUrl;
    /**
     * The time is a string, so its format is whatever the caller supplies.
     */
    private String picTime;

    public final String getPicUrl() {
        return this.picUrl;
    }

    public final String getPicTime() {
        return this.picTime;
    }

    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public final void setPicTime(String picTime) {
        this.picTime = picTime;
    }
}
