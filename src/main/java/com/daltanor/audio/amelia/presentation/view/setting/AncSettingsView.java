/*
 * Callback a view implements to receive a list of AncSettings entries together with one
 * AncSettings value once they are ready.
 */
package com.daltanor.audio.amelia.presentation.view.setting;

import com.daltanor.audio.amelia.presentation.model.AncSettings;
import com.daltanor.commonbluetooth.base.BaseView;

import java.util.List;

public interface AncSettingsView extends BaseView {
    void onAncSettingsReady(List<AncSettings> ancSettingsList, AncSettings ancSettings);

}
