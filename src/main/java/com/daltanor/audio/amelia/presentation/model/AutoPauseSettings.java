/*
 * Offers the two auto-pause choices, each with a label resource and an int value, and converts
 * between constant lists and int arrays. Declaration order gives ON ordinal 0 with value 1 and OFF
 * ordinal 1 with value 0, so ordinal-based and value-based lookups do not agree.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.content.Context;

import com.daltanor.audio.R;

import java.util.ArrayList;
import java.util.List;

public enum AutoPauseSettings {
    ON(R.string.ON, 1),
    OFF(R.string.OFF, 0);
    
    public int resourceName;
    public int value;

    private AutoPauseSettings(int resourceName, int value) {
        this.resourceName = resourceName;
        this.value = value;
    }

    /**
     * Indexes by ordinal: {0} gives [ON]. An element other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException, and null or empty input gives null.
     */
    public static List<AutoPauseSettings> getByOrdinalArray(int[] array) {
        if (array == null || array.length <= 0) {
            return null;
        }
        List<AutoPauseSettings> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(values()[array[i]]);
        }
        return list;
    }

    /**
     * Matches on value, not ordinal, so true finds value 1, which is ON. With the two current
     * constants, the null return is unreachable.
     */
    public static AutoPauseSettings getByBoolean(boolean on) {
        for (AutoPauseSettings entries : values()) {
            if (entries.value == (on ? 1 : 0)) {
                return entries;
            }
        }
        return null;
    }

    /**
     * Stores ordinals, so [ON, OFF] becomes {0, 1} rather than the values {1, 0}.
     */
    public static int[] toIntArray(List<AutoPauseSettings> list) {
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
