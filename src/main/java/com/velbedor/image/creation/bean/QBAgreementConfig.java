/*
 * Mutable holder for an agreement entry: the app source and channel it belongs to, a protocol type
 * and a protocol URL. Setters store values with no checks.
 */
package com.velbedor.image.creation.bean;

public final class QBAgreementConfig {
    private String appSource;
    private String channel;
    /**
     * Boxed Integer, so it is null when no type was set, and any caller that unboxes it must
     * handle that.
     */
    private Integer protocolType;
    private String protocolUrl;

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final Integer getProtocolType() {
        return this.protocolType;
    }

    public final String getProtocolUrl() {
        return this.protocolUrl;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setProtocolType(Integer protocolType) {
        this.protocolType = protocolType;
    }

    public final void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
