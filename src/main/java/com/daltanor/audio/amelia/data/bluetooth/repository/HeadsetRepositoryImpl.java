/*
 * Persists headsets in an ObjectBox box and keeps primary and secondary Headset references in
 * memory only, so the two slots start empty on every new instance. consumeHeadset routes a headset
 * to one slot by its isPrimary flag, while the setters place it without that check. The firmware
 * version is read from the primary first, falling back to the secondary, and
 * getEyeFriendlyVersionFormat reformats that result. removeHeadsets clears both the box and the
 * two slots.
 */
package com.daltanor.audio.amelia.data.bluetooth.repository;

import android.content.Context;
import android.text.TextUtils;

import com.daltanor.audio.amelia.presentation.model.Headset;
import com.daltanor.audio.amelia.presentation.model.ObjectBox;

import io.objectbox.Box;

public class HeadsetRepositoryImpl implements HeadsetRepository {
    /**
     * The box is fetched from ObjectBox.get() during field initialisation, so that call runs each
     * time an instance is created.
     */
    private Box<Headset> headsetBox = ObjectBox.get().boxFor(Headset.class);
    private Headset primary;
    private Headset secondary;

    public HeadsetRepositoryImpl(Context context) {
    }

    @Override
    public Headset getPrimary() {
        return this.primary;
    }

    @Override
    public Headset getSecondary() {
        return this.secondary;
    }

    @Override
    public void consumeHeadset(Headset headset) {
        // A null headset is ignored, leaving both slots unchanged; otherwise it replaces whatever
        // was in the chosen slot.
        if (headset != null) {
            if (headset.isPrimary()) {
                this.primary = headset;
            } else {
                this.secondary = headset;
            }
        }
    }

    @Override
    public Headset getHeadsetFromDB() {
        // Unfiltered query, so the result is whichever stored headset comes first, or null when
        // the box is empty.
        return (Headset) this.headsetBox.query().build().findFirst();
    }

    @Override
    public void saveHeadset(Headset headset) {
        // macAddress is overwritten with address before every put, so the stored copy always
        // carries the current address in both fields.
        headset.macAddress = headset.address;
        this.headsetBox.put(headset);
    }

    @Override
    public boolean hasHeadset() {
        return !this.headsetBox.isEmpty();
    }

    @Override
    public void setSecondary(Headset headset) {
        this.secondary = headset;
    }

    @Override
    public void setPrimary(Headset headset) {
        this.primary = headset;
    }

    @Override
    public String getHighestFirmwareVersion() {
        Headset headset = this.primary;
        String currentVersion = "";
        if (headset != null) {
            currentVersion = headset.getHighestFirmwareVersion();
        }
        // TextUtils.isEmpty counts null as empty; e.g. primary missing or reporting "" with
        // secondary "1.2" returns "1.2", and with both missing the result stays "".
        if (this.secondary != null && TextUtils.isEmpty(currentVersion)) {
            return this.secondary.getHighestFirmwareVersion();
        }
        return currentVersion;
    }

    @Override
    public String getEyeFriendlyVersionFormat() {
        StringBuffer version = new StringBuffer();
        String currentVersion = getHighestFirmwareVersion();
        // An empty or null version yields "" without attempting to parse.
        if (TextUtils.isEmpty(currentVersion)) {
            return "";
        }
        try {
            // Strips leading zeros from each dotted part of the version
            for (String v : currentVersion.split("\\.")) {
                // Parsing each part as an int drops leading zeros, e.g. "01.02.003" builds
                // "1.2.3." before the trailing dot is cut.
                version.append(Integer.parseInt(v));
                version.append(".");
            }
            // Cuts at the last dot, which is always the one appended after the final part.
            return version.substring(0, version.lastIndexOf("."));
        } catch (Exception e) {
            // A non-numeric part such as "1.2a" makes parseInt throw, and the unformatted version
            // is returned by reading it again.
            return getHighestFirmwareVersion();
        }
    }

    @Override
    public void removeHeadsets() {
        this.headsetBox.removeAll();
        this.primary = null;
        this.secondary = null;
    }
}
