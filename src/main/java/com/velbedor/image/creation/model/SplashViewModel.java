package com.velbedor.image.creation.model;

import com.velbedor.image.creation.model.base.BaseViewModel;

import app.data.common.base.repository.main.WmSplashRepository;

public final class SplashViewModel extends BaseViewModel{

    /**
     * Set once in the constructor; callers read the repository through this field.
     */
    public final WmSplashRepository wmSplashRepository;

    public SplashViewModel(WmSplashRepository wmSplashRepository) {
        this.wmSplashRepository = wmSplashRepository;
    }
}
