package com.gzh.base.data;

/**
 * Stand-in for the com.gzh.base SDK's configuration: the app source, version and channel that the
 * app hands the SDK and that its requests carry.
 */
public final class YConfig {
    private static final YConfig INSTANCE = new YConfig();

    private String appSource = "";
    private String version = "";
    private String channel = "";

    public static YConfig getInstance() {
        return INSTANCE;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
