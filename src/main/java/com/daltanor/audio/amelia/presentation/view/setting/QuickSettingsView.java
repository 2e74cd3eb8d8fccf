/*
 * Callback a view implements to receive a list of QUICKSettings entries and one QUICKSettings item
 * when they are ready.
 */
package com.daltanor.audio.amelia.presentation.view.setting;

import com.daltanor.audio.amelia.presentation.model.QUICKSettings;
import com.daltanor.commonbluetooth.base.BaseView;

import java.util.List;

public interface QuickSettingsView extends BaseView {

    void onQuickSettingsReady(List<QUICKSettings> quickSettingsList, QUICKSettings quickSettings);

}
