/*
 * Implements the preference store on one private SharedPreferences file, and the companion helpers
 * perform every typed read, write, removal and key test. Writes use commit, so each save blocks
 * the calling thread until the file is written, including in the suspend members. Several flags
 * are presence-only: the key is written with 1 and only its existence is read back. The
 * read-and-set methods consume their flag on the first call. diconnect and clearAddress remove
 * overlapping but different sets of keys.
 */
package com.daltanor.audio.amelia.data.common.repository

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray

@Singleton
class SharedPrefRepositoryImpl @Inject constructor(
    private val context: Context
) : SharedPrefRepository {

    /**
     * Stores the array as JSON text under a side-specific key, e.g. [3,1,2] for the left side is
     * saved as the text [3,1,2] under PREF_MAPPING_SYNCleft; it then stamps one sync time shared
     * by both sides.
     */
    override fun saveMapping(isLeft: Boolean, values: IntArray) {
        val jsonArray = JSONArray()
        values.forEach {
            jsonArray.put(it)
        }
        savePrefData(context, "${PREF_MAPPING_SYNC}${if (isLeft) "left" else "right"}", jsonArray.toString())
        savePrefData(context, PREF_LAST_MAPPING_SYNC, Date().time)
    }

    override fun retrieveMapping(isLeft: Boolean): IntArray {
        val jsonString = getPrefeString(context, "${PREF_MAPPING_SYNC}${if (isLeft) "left" else "right"}")
        // A missing key or unparsable text lands in the catch and yields an empty array instead of
        // an error.
        return try {
            val jsonArray = JSONArray(jsonString)
            val list = IntArray(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                list[i] = jsonArray.getInt(i)
            }
            list
        } catch (e: Exception) {
            IntArray(0)
        }
    }

    /**
     * Returns 0 until a mapping has been saved.
     */
    override fun lastMappingSync(): Long {
        return getPrefLong(context, PREF_LAST_MAPPING_SYNC)
    }

    override suspend fun beenConnectedToAHighVersionSave() {
        savePrefData(context, PREF_CONNECTED_TO_NEW_DEVICE, 1)
    }

    /**
     * Presence-only, so the stored 1 is never read.
     */
    override fun beenConnectedToAHighVersion(): Boolean {

        return hasKey(context, PREF_CONNECTED_TO_NEW_DEVICE)
    }

    override fun isFirstScanCheck(): Boolean {

        // True until saveFirstScan writes the key.
        return !hasKey(context, PREF_FIRST_SCAN)
    }

    override fun saveFirstScan(): Boolean {
        savePrefData(context, PREF_FIRST_SCAN, 1)
        return true
    }

    override fun isFirstLaunchSave(): Boolean {
        // Reads the flag and then sets it, so only the first call after install or after diconnect
        // returns true; calling it just to check consumes it.
        val flag=!hasKey(context, PREF_FIRST_LAUNCH)
        savePrefData(context, PREF_FIRST_LAUNCH, 1)
        return flag
    }


    override suspend fun saveFwInstalledDate(date: Long) {
        savePrefData(context, PREF_FIRMWARE_INSTALLED_DATE, date)
    }

    override suspend fun getFwInstalledDate() = getPrefLong(context, PREF_FIRMWARE_INSTALLED_DATE)

    /**
     * Saved as a string set, so duplicate addresses collapse into one and order is not kept.
     */
    override suspend fun saveDeviceAddresses(address: List<String>) {
        savePrefData(context, PREF_DEVICE_ADDRESS, address)
    }

    override suspend fun getLastClose(): Long {
        return getPrefLong(context, PREF_LAST_CLOSE)
    }

    /**
     * Returns 0 when no id has been saved.
     */
    override fun getDeviceId() = getPrefInt(context, PREF_DEVICE_TYPE)

    override fun saveDeviceId(id: Int) {
        savePrefData(context, PREF_DEVICE_TYPE, id)
    }

    override fun saveLastClose() {
        savePrefData(context, PREF_LAST_CLOSE, System.currentTimeMillis())
    }

    /**
     * The order of the returned list is unspecified, and an unset key gives an empty list.
     */
    override suspend fun getDeviceAddresses(): List<String> =
        getPrefStringList(context, PREF_DEVICE_ADDRESS)

    override fun hasSavedAddress(): Boolean = hasKey(context, PREF_DEVICE_ADDRESS)

    /**
     * Removes both the device id and the address, whereas diconnect keeps the id but clears the
     * first-run flags.
     */
    override suspend fun clearAddress() {
        removePref(context, PREF_DEVICE_TYPE)
        removePref(context, PREF_DEVICE_ADDRESS)
    }

    override suspend fun diconnect() {
        removePref(context, PREF_FIRST_SCAN)
        removePref(context, PREF_FIRST_LAUNCH)
        removePref(context, PREF_FIRST_TUTORIAL)
        removePref(context, PREF_DEVICE_ADDRESS)
    }

    /**
     * Follows the same read-then-set pattern as isFirstLaunchSave, so it returns true only once
     * per clear.
     */
    override fun isFirstFirsTutorial(): Boolean {
        val flag=!hasKey(context, PREF_FIRST_TUTORIAL)
        savePrefData(context, PREF_FIRST_TUTORIAL, 1)
        return flag
    }


    companion object {

        private const val PREF_FILE_NAME = "AMELIA_PREFS"
        private const val PREF_DEVICE_ADDRESS = "${PREF_FILE_NAME}_DEVICE_ADDRESS"
        private const val PREF_FIRMWARE_INSTALLED_DATE = "${PREF_FILE_NAME}_FW_INSTALLED_DATE"
        private const val PREF_DEVICE_TYPE = "PREF_DEVICE_TYPE"
        private const val PREF_FIRST_SCAN = "key_first_scan"
        private const val PREF_FIRST_LAUNCH="key_first_launch"
        private const val PREF_FIRST_TUTORIAL="key_FIRST_TUTORIAL"
        private const val PREF_LAST_CLOSE="LAST_ClOSE"
        private const val PREF_CONNECTED_TO_NEW_DEVICE="PREF_CONNECTED_TO_NEW_DEVICE2"
        private const val PREF_MAPPING_SYNC = "PREF_MAPPING_SYNC"
        private const val PREF_LAST_MAPPING_SYNC = "PREF_LAST_MAPPING_SYNC"

        fun savePrefData(context: Context, key: String, data: Long) {
            // commit writes synchronously, and its success result is ignored.
            sharedPref(context).edit().putLong(key, data).commit()
        }

        fun getPrefLong(context: Context, key: String): Long {
            return sharedPref(context).getLong(key, 0)
        }


        fun getPrefInt(context: Context, key: String): Int {
            return sharedPref(context).getInt(key, 0)
        }

        fun savePrefData(context: Context, key: String, data: String) {
            sharedPref(context).edit().putString(key, data).commit()
        }

        fun savePrefData(context: Context, key: String, data: Int) {
            sharedPref(context).edit().putInt(key, data).commit()
        }

        fun savePrefData(context: Context, key: String, data: List<String>) {
            sharedPref(context).edit().putStringSet(key, data.toSet()).commit()
        }

        /**
         * toList copies the set, so callers never hold the instance that getStringSet returned.
         */
        fun getPrefStringList(context: Context, key: String): List<String> =
            sharedPref(context).getStringSet(key, mutableSetOf())!!.toList()

        fun getPrefeString(context: Context, key: String): String? {
            return sharedPref(context).getString(key, "")
        }

        fun removePref(context: Context, key: String) {
            sharedPref(context).edit().remove(key).commit()
        }

        fun hasKey(context: Context, key: String): Boolean {
            return sharedPref(context).contains(key)
        }

        /**
         * Every helper opens the same private file, and the file name also prefixes two of the
         * keys.
         */
        private fun sharedPref(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
        }

    }

}
