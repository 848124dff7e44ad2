package com.gzh.base.mode;

/**
 * Stand-in for the com.gzh.base SDK's switch config: whether ads are on, for the channel and version
 * it was asked for. Filled by Gson.
 */
public class YLuckRelevantEntry {
    private boolean adSwitch;
    private String channel;
    private String version;
}
