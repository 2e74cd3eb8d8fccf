/*
 * Declares firmware lookups by device family: single highest-version strings, arrays of version
 * strings, and two-dimensional FirmwareFile arrays, plus getVersionByType keyed by Firmware.TYPE.
 * It also declares init, cleanup, switchLanguage and checkForFirmwareUpdateFromWeb, whose
 * behaviour is left to implementing classes.
 */
package com.daltanor.audio.amelia.data.common.repository;

import com.daltanor.audio.amelia.presentation.model.Firmware;
import com.daltanor.audio.amelia.presentation.model.FirmwareFile;

public interface FirmwareRepostory {
    void init();

    void cleanup();

    String getHighestVersionBase();

    String getHighestVersionPoke();

    String getHighestVersionPokeInt();

    String getHighestVersionAnzu();

    String getHighestVersionT1Base();

    /**
     * Single lookup keyed by Firmware.TYPE, alongside the per-family getters above.
     */
    String getVersionByType(Firmware.TYPE type);

    void switchLanguage(String language);

    void checkForFirmwareUpdateFromWeb();

    FirmwareFile[][] getFirmwareFilesPoke();

    FirmwareFile[][] getFirmwareFilesPokeInt();

    FirmwareFile[][] getFirmarreFilesT1Base();

    FirmwareFile[][] getFirmwareFilesAnzu();

    FirmwareFile[][] getFirmwareFilesT2Base();

    String[] getFirmwareVersionsBase();

    String[] getFirmwareVersionsPoke();

    String[] getFirmwareVersionsPokeInt();

    String[] getFirmwareVersionsAnzu();

    String[] getFirmwareVersionsT1Base();
}
