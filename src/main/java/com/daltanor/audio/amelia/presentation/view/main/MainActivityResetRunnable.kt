/*
 * Runs 5 s after the first tap on the toolbar icon. If more than ten taps were counted, it flips
 * the "staging" preference and shows which mode is now active. It then deletes the cached t2_base
 * and t2_pokemon directories and zips and clears the two map preferences. After 3 s it finishes
 * the activity and ends the process. In every case the tap count is set back to zero.
 */
package com.daltanor.audio.amelia.presentation.view.main

import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils
import java.io.File
import kotlin.system.exitProcess

internal class MainActivityResetRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // At least 11 taps are needed; exactly 10 only resets the count.
        if (activity.clicksCount > 10) {

            val isStaging = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("staging", false)
            val newStaging = !isStaging
            // commit() writes the flip synchronously, so it is stored before the process exits.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
                "staging",
                newStaging
            ).commit()

            if (newStaging) {
                Toast.makeText(activity, "Switching to STAGING", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, "Switching to PROD", Toast.LENGTH_LONG).show()
            }

            GlobalScope.launch(Dispatchers.IO) {
                var file = File(activity.cacheDir, "t2_base")
                FileUtils.deleteDirectory(file)
                Log.e("firmware", "deleting" + file.absolutePath)

                file = File(activity.cacheDir, "t2_base.zip")
                file.delete()

                file = File(activity.cacheDir, "t2_pokemon")
                FileUtils.deleteDirectory(file)
                Log.e("firmware", "deleting" + file.absolutePath)

                file = File(activity.cacheDir, "t2_pokemon.zip")
                file.delete()

                PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("pokemon_map")
                    .commit()
                PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("base_map")
                    .commit()
                // The 3 s pause leaves the toast on screen before exitProcess(1) ends the whole
                // app.
                delay(3000)
                withContext(Dispatchers.Main) {
                    activity.finish()
                    exitProcess(1)
                }
            }

            activity.clicksCount = 0

        } else {
            activity.clicksCount = 0;
        }
    }
}
