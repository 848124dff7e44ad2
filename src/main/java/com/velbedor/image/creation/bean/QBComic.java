/*
 * Mutable pair of a Long log_id and an image string. Both are null until set, and setters accept
 * any value.
 */
package com.velbedor.image.creation.bean;

public final class QBComic {
    private Long log_id;
    private String image;

    public final Long getLog_id() {
        return this.log_id;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setLog_id(Long log_id) {
        this.log_id = log_id;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
