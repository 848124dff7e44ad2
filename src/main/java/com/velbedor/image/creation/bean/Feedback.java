/*
 * Mutable record of a feedback submission: content, contact details, device and app identifiers,
 * and a numeric type. Each setter stores its argument unchanged, so null or empty strings pass
 * straight through.
 */
package com.velbedor.image.creation.bean;

public final class Feedback {

    /**
     * The string fields stay null until their setters are called.
     */
    private String appSource;
    private String appVersion;
    private String contactInformation;
    private String content;
    private String deviceId;
    /**
     * Starts at 1 rather than the int default of 0, so a Feedback whose type is never set reports
     * 1.
     */
    private int feedbackType = 1;

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getContactInformation() {
        return this.contactInformation;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final int getFeedbackType() {
        return this.feedbackType;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }
}
