package com.velbedor.image.creation.model;

import com.velbedor.image.creation.model.base.BaseViewModel;

import app.data.common.base.repository.main.HsRepository;

public final class HsAiViewModel extends BaseViewModel {

    /**
     * The repository is fixed at construction and exposed directly to callers.
     */
    public final HsRepository hsRepository;

    public HsAiViewModel(HsRepository hsRepository) {
        this.hsRepository = hsRepository;
    }

}
