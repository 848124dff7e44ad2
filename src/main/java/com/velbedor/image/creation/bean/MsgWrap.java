/*
 * Immutable wrapper around one message string, created only through the static factory
 * getInstance.
 */
package com.velbedor.image.creation.bean;

public class MsgWrap {
    public final String message;

    public static MsgWrap getInstance(String message) {
        return new MsgWrap(message);
    }

    private MsgWrap(String message) {
        this.message = message;
    }
}
