/*
 * View model that only stores the SplashRepository passed to its constructor in a public final
 * field that callers read directly.
 */
package com.velbedor.image.creation.model;

import com.velbedor.image.creation.model.base.BaseViewModel;

import com.velbedor.image.creation.model.repository.SplashRepository;

public final class SplashViewModel extends BaseViewModel{

    public final SplashRepository wmSplashRepository;

    public SplashViewModel(SplashRepository wmSplashRepository) {
        this.wmSplashRepository = wmSplashRepository;
    }
}
