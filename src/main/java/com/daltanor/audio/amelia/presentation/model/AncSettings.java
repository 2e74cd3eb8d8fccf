/*
 * Lists the ANC modes, each with a string resource for its label and an int value; every
 * constant's ordinal equals its value. The two static helpers convert between constant lists and
 * ordinal arrays, and both map null or empty input to null.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.content.Context;

import com.daltanor.audio.R;

import java.util.ArrayList;
import java.util.List;

public enum AncSettings {
    ANC_0FF(R.string.OFF, 0),
    ANC_ON(R.string.ON, 1),
    ANC_AMBIENT(R.string.ANC_MODE_AMBIENT, 2);
    
    public int resourceName;
    public int value;

    private AncSettings(int resourceName, int value) {
        this.resourceName = resourceName;
        this.value = value;
    }

    /**
     * Each int is used as an ordinal, and order and duplicates are kept: {2, 0} gives
     * [ANC_AMBIENT, ANC_0FF]. Any element outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public static List<AncSettings> getByOrdinalArray(int[] array) {
        if (array == null || array.length <= 0) {
            return null;
        }
        List<AncSettings> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(values()[array[i]]);
        }
        return list;
    }

    /**
     * This is the inverse of getByOrdinalArray. A null element in the list throws
     * NullPointerException at ordinal().
     */
    public static int[] toIntArray(List<AncSettings> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).ordinal();
        }
        return array;
    }

    public String getString(Context context) {
        return context.getString(this.resourceName);
    }
}
