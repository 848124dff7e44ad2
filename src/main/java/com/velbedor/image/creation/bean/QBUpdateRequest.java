/*
 * Mutable request holder carrying three lookup fields, appSource, channelName and configKey, which
 * share names and types with the matching fields of QBUpdateBean.
 */
package com.velbedor.image.creation.bean;

public final class QBUpdateRequest {
    /**
     * All three fields stay null until set, and the setters accept any value.
     */
    private String appSource;
    private String channelName;
    private String configKey;

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
