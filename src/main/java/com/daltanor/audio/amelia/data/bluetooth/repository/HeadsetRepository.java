/*
 * Declares operations on Headset objects: save and load, a presence check, removal of all, primary
 * and secondary slots with getters and setters, and two version-string getters.
 */
package com.daltanor.audio.amelia.data.bluetooth.repository;

import com.daltanor.audio.amelia.presentation.model.Headset;

public interface HeadsetRepository {
    void consumeHeadset(Headset headset);

    String getEyeFriendlyVersionFormat();

    Headset getHeadsetFromDB();

    String getHighestFirmwareVersion();

    Headset getPrimary();

    Headset getSecondary();

    boolean hasHeadset();

    void removeHeadsets();

    void saveHeadset(Headset headset);

    void setPrimary(Headset headset);

    void setSecondary(Headset headset);
}
