package com.gzh.base;

/**
 * Stand-in for the YSky entry of the com.gzh.base ad and attribution SDK (not served by any
 * registry). Holds the FID the SDK registers for this install; empty until one is registered.
 */
public final class YSky {
    public static String registerId = "";

    private YSky() {
    }
}
