/*
 * Mutable holder pairing an image string with a fusion flag; setters store values as given.
 */
package com.velbedor.image.creation.bean;

public final class FaceBean {

    private String image;
    /**
     * Defaults to false until setFusion is called.
     */
    private boolean isFusion;

    public final String getImage() {
        return this.image;
    }

    public final boolean isFusion() {
        return this.isFusion;
    }

    public final void setFusion(boolean fusion) {
        this.isFusion = fusion;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
