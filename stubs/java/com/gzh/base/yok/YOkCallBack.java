package com.gzh.base.yok;

/**
 * Stand-in for the com.gzh.base SDK's callback of the ad-plan poll: finish() once the install is
 * attributed to an ad.
 */
public interface YOkCallBack {
    void finish();
}
