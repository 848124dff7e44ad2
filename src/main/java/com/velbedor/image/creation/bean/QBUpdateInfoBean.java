/*
 * Mutable holder of update information: a download URL, a mustUpdate marker, a version body and a
 * version id.
 */
package com.velbedor.image.creation.bean;

public final class QBUpdateInfoBean {
    private String downloadUrl;
    /**
     * mustUpdate is a String rather than a boolean, so callers decide which text counts as
     * required; null means it was never set.
     */
    private String mustUpdate;
    private String versionBody;
    /**
     * versionId is also a String, so comparing versions needs explicit parsing by the caller.
     */
    private String versionId;

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final String getMustUpdate() {
        return this.mustUpdate;
    }

    public final String getVersionBody() {
        return this.versionBody;
    }

    public final String getVersionId() {
        return this.versionId;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public final void setVersionBody(String versionBody) {
        this.versionBody = versionBody;
    }

    public final void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
