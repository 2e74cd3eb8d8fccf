/*
 * Lists the quick-setting choices, each with a label resource, a description resource and a
 * numeric value, and converts between them and int arrays or a boolean. getByOrdinalArray and
 * toIntArray are inverses based on declaration order, so reordering the constants changes what a
 * stored array decodes to.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.content.Context;

import com.daltanor.audio.R;

import java.util.ArrayList;
import java.util.List;

public enum QUICKSettings {

    /**
     * -1 stands where the other constants hold a description resource.
     */
    OFF(R.string.OFF,-1,0),
    GAMING_MODE_ON_QC_OFF(R.string.gaming_mode,R.string.gaming_mode_des,1),
    QC_ON_GAMING_MODE_OFF(R.string.quick_connect,R.string.quick_connect_des,2);

    QUICKSettings(int resourceName,int resourceNameDes,int value) {
        this.resourceName = resourceName;
        this.resourceNameDes = resourceNameDes;
        this.value = value;
    }

    public int resourceName;
    public int resourceNameDes;
    public int value;

    /**
     * Returns null rather than an empty list for null or empty input; an entry outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List<QUICKSettings> getByOrdinalArray(int[] quickSettings) {
        if (quickSettings == null || quickSettings.length <= 0) {
            return null;
        }
        List<QUICKSettings> quickSettingsList = new ArrayList<>();
        for (int i = 0; i < quickSettings.length; i++) {
            quickSettingsList.add(QUICKSettings.values()[quickSettings[i]]);
        }
        return quickSettingsList;
    }

    /**
     * Matches on value, not ordinal: true gives GAMING_MODE_ON_QC_OFF (value 1) and false gives
     * OFF (value 0), so QC_ON_GAMING_MODE_OFF with value 2 is never returned.
     */
    public static QUICKSettings getByBoolean(boolean value) {
        int value_num = value?1:0;
        for (QUICKSettings item : QUICKSettings.values()) {
            if (item.value == value_num) {
                return item;
            }
        }
        return null;
    }

    /**
     * Also returns null for null or empty input, mirroring getByOrdinalArray.
     */
    public static int[] toIntArray(List<QUICKSettings> quickSettingsList) {
        if (quickSettingsList == null || quickSettingsList.isEmpty()) {
            return null;
        }
        int[] quickSettings = new int[quickSettingsList.size()];
        for (int i = 0; i < quickSettingsList.size(); i++) {
            quickSettings[i] = quickSettingsList.get(i).ordinal();
        }
        return quickSettings;
    }


    /**
     * Uses only the label resource; resourceNameDes is not read here.
     */
    public String getString(Context context) {
        return context.getString(resourceName);
    }
}
