/*
 * Decides whether the primary headset needs a firmware update and reports the result to the view
 * on the main thread. It first refreshes the available versions from the web. It then picks the
 * version list and highest version that match the headset's category and product ids, and compares
 * them with the installed images. Exceptions are printed, and the update flag keeps whatever value
 * it had reached.
 */
package com.daltanor.audio.amelia.presentation.view.main

import android.util.Log
import com.daltanor.audio.amelia.presentation.model.Firmware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivityPresenter.checkFirmwareBody() {
    // Returns before any view callback when there is no primary headset, or when none of the base,
    // Poke and T1Base version lists is loaded.
    if (headsetRepository.primary == null || firmwareRepostory.firmwareVersionsBase == null && firmwareRepostory.firmwareVersionsPoke == null && firmwareRepostory.firmwareVersionsT1Base == null) {
        return
    }
    var updateRequired = false
    try {
        firmwareRepostory.checkForFirmwareUpdateFromWeb()
        if (headsetRepository.primary == null) return
        var versions = firmwareRepostory.firmwareVersionsBase
        var highestVersion = firmwareRepostory.highestVersionBase
        // Category 7 uses the Poke lists when shiftedProductId is 2: Poke for productId 2, PokeInt
        // otherwise. Category 7 with productId 3 uses T1Base, category 10 uses Anzu, and anything
        // else keeps the base lists.
        if( headsetRepository.primary?.productCategory?.toInt() == 7){
            if(headsetRepository.primary?.shiftedProductId() == 2){
                if (headsetRepository.primary?.productId?.toInt() == 2)
                {
                    highestVersion = firmwareRepostory.highestVersionPoke
                    versions = firmwareRepostory.firmwareVersionsPoke
                }
                else
                {
                    highestVersion = firmwareRepostory.highestVersionPokeInt
                    versions = firmwareRepostory.firmwareVersionsPokeInt
                }
            }
            else if (headsetRepository.primary?.productId?.toInt() == 3)
            {
                highestVersion = firmwareRepostory.highestVersionT1Base;
                versions = firmwareRepostory.firmwareVersionsT1Base;
            }
            
        }
        else if(headsetRepository.primary?.productCategory?.toInt() == 10) {
            highestVersion = firmwareRepostory.highestVersionAnzu;
            versions = firmwareRepostory.firmwareVersionsAnzu;
        }
        val firmwares = headsetRepository.primary!!.firmwares
        val highestCurrentFwImageVersion = headsetRepository.highestFirmwareVersion
        // A newer overall version is enough on its own; if highestVersion is null, this throws and
        // skips the per-image check.
        updateRequired = highestVersion!! > highestCurrentFwImageVersion
        // When the headset has no installed firmware list, an update is always required.
        if (firmwares != null) {
            var i = 0
            // Compares each offered version with the installed image at the same index. An index
            // out of range throws inside the inner try, and the loop continues.
            for (version in versions!!) {
                try {
                    var message = ""
                    if (!updateRequired) {
                        // AD images never trigger an update.
                        if (firmwares[i].type != Firmware.TYPE.AD && version > firmwares[i].version) {
                            updateRequired = true
                            message =
                                "need update " + firmwares[i].type.toString() + " version:" + firmwares[i].version + "," + version
                        }
                    }
                    Log.e("firmware_update", "$message =$updateRequired")
                } catch (e: Exception) {
                }
                i++
            }
        } else updateRequired = true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if(updateRequired) {
        withContext(Dispatchers.Main) {
            view()?.onRequireUpdate()
        }
    } else {
        withContext(Dispatchers.Main) {
            view()?.onHideUpdate()
        }
    }

    // Touch mapping support is reported after either outcome.
    withContext(Dispatchers.Main) {
        view()?.onTouchMappingSupported()
    }
}

internal suspend fun checkFirmwareWork(presenter: MainActivityPresenter) = presenter.checkFirmwareBody()
