/*
 * Callbacks a presenter uses to drive the equalizer screen: hand over the available presets with
 * the current selection, push new band values, and close the screen.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings;

import com.daltanor.audio.amelia.presentation.model.EQSettings;
import com.daltanor.commonbluetooth.base.BaseView;

import java.util.List;

import javax.annotation.Nullable;

public interface EqView extends BaseView {
    void onEqReady(List<EQSettings> availableEq, EQSettings selectedEq, @Nullable int[] eqValues);
    void closeActivity();
    void onUpdateBands(int[] eqValues);
}
