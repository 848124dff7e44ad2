/*
 * View model that only holds the HsAiRepository it is given, exposed as a public final field for
 * direct use.
 */
package com.velbedor.image.creation.model;

import com.velbedor.image.creation.model.base.BaseViewModel;

import com.velbedor.image.creation.model.repository.HsAiRepository;

public final class HsAiViewModel extends BaseViewModel {

    public final HsAiRepository hsRepository;

    public HsAiViewModel(HsAiRepository hsRepository) {
        this.hsRepository = hsRepository;
    }

}
