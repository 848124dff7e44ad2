package com.gzh.base.data.makemoneybean;

/**
 * Stand-in for the com.gzh.base SDK's IP-region answer: flag is true when the device's IP lies in a
 * restricted region, ts the server's time of the answer.
 */
public class IpRegion {
    private boolean flag;
    private long ts;

    public boolean getFlag() {
        return flag;
    }

    public long getTs() {
        return ts;
    }
}
