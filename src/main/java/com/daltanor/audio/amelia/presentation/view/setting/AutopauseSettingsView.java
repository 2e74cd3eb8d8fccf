/*
 * Callback a view implements to receive the full list of AutoPauseSettings together with a single
 * AutoPauseSettings item, on top of the shared BaseView contract.
 */
package com.daltanor.audio.amelia.presentation.view.setting;

import com.daltanor.audio.amelia.presentation.model.AutoPauseSettings;
import com.daltanor.commonbluetooth.base.BaseView;

import java.util.List;

public interface AutopauseSettingsView  extends BaseView {

    void onAutoPauseSettingsReady(List<AutoPauseSettings> autoPauseSettingsList, AutoPauseSettings autoPauseSettings);

}
