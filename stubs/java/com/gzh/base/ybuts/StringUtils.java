package com.gzh.base.ybuts;

/**
 * Stand-in for the com.gzh.base SDK's string helper.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
