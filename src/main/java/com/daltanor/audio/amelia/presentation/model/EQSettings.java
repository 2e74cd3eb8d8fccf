/*
 * Lists equalizer presets, each with a label resource, a device value and a ten-entry gain array
 * taken from EqConstants. getByOrdinalArray and toIntArray convert between constant lists and
 * ordinal arrays, and both map null or empty input to null.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.audio.R;

import java.util.ArrayList;
import java.util.List;

public enum EQSettings {
    DEFAULT(R.string.default_eq, 0, EqConstants.THX),
    AMELIA_T2_BASS_BOOST(R.string.bass_boost, 1, EqConstants.BASS),
    AMELIA_T2_TREBLE_B00ST(R.string.treble_boost, 2, EqConstants.TREBBLE_BOOST),
    /**
     * Values are not unique: the T2 and T1 entries both use 1 and 2, so a value alone cannot
     * identify a constant, while an ordinal can.
     */
    AMELIA_T1_AMPLIFIED(R.string.eq_amplified, 1, EqConstants.AMPLIFIED),
    AMELIA_T1_VOCAL(R.string.eq_vocal, 2, EqConstants.VOCAL),
    AMELIA_T1_ENHANCED_BASS(R.string.eq_enhanced_bass, 3, EqConstants.BASS),
    AMELIA_T1_ENHANCED_CLARITY(R.string.eq_enhanced_clarity, 4, EqConstants.ENHANCED_CLARITY),
    CUSTOM(R.string.custom, 255, EqConstants.THX);
    
    public int resourceName;
    public int[] presets;
    public int value;

    /**
     * The arrays are public, mutable and shared by reference. DEFAULT and CUSTOM both point at
     * THX, and the two bass entries both point at BASS, so writing into one constant's presets
     * changes the others.
     */
    public static class EqConstants {
        public static int[] AMPLIFIED = {-2, 2, 3, 4, 5, 5, 5, 4, 2, -2};
        public static int[] BASS = {5, 5, 5, 2, 0, 0, 0, 2, 2, 2};
        public static int[] ENHANCED_CLARITY = {-5, -4, -2, -1, 0, 0, 0, 2, 2, 2};
        public static int[] THX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        public static int[] TREBBLE_BOOST = {2, 2, 2, 2, 0, 0, 0, 5, 5, 5};
        public static int[] VOCAL = {3, 3, 2, 1, -2, -2, -2, 1, 2, 4};
    }

    private EQSettings(int resourceName, int value, int[] presets) {
        this.resourceName = resourceName;
        this.value = value;
        this.presets = presets;
    }

    /**
     * Indexes by ordinal, not value: {0, 7} gives [DEFAULT, CUSTOM]. Any element outside 0..7
     * throws ArrayIndexOutOfBoundsException.
     */
    public static List<EQSettings> getByOrdinalArray(int[] array) {
        if (array == null || array.length <= 0) {
            return null;
        }
        List<EQSettings> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(values()[array[i]]);
        }
        return list;
    }

    public static int[] toIntArray(List<EQSettings> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).ordinal();
        }
        return array;
    }
}
