// Stand-in for AdvancedLuban's (me.shaohui.advancedluban, not served) compression callback.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
