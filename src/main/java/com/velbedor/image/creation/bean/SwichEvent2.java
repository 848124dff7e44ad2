/*
 * Empty marker type, distinguished from SwichEvent and SwichEvent3 only by its class.
 */
package com.velbedor.image.creation.bean;

public final class SwichEvent2 {
}
