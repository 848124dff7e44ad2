package com.gzh.base.yok;

import com.gzh.base.mode.YLuckRelevantEntry;

/**
 * Stand-in for the com.gzh.base SDK's callback of the switch config request.
 */
public interface YSwitchCallBack {
    void success(YLuckRelevantEntry entry);

    void fail();
}
