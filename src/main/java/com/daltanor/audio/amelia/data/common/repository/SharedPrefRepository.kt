/*
 * Contract for persistent app state. It covers saved device addresses and id, first-run flags,
 * firmware install date, last-close time, a high-version connection flag, and per-side mapping
 * arrays with their last sync time.
 */
package com.daltanor.audio.amelia.data.common.repository

interface SharedPrefRepository {
    fun hasSavedAddress(): Boolean
    suspend fun saveDeviceAddresses(address: List<String>)
    suspend fun getDeviceAddresses() : List<String>
    suspend fun clearAddress()
    suspend fun diconnect()
    fun saveFirstScan():Boolean
    fun isFirstScanCheck():Boolean
    fun isFirstLaunchSave():Boolean
    fun isFirstFirsTutorial():Boolean
    suspend fun saveFwInstalledDate(date: Long)
    suspend fun getFwInstalledDate(): Long
    fun getDeviceId(): Int
    fun saveDeviceId(id: Int)
    suspend fun getLastClose(): Long
    fun saveLastClose()
    suspend fun beenConnectedToAHighVersionSave()
    fun beenConnectedToAHighVersion(): Boolean
    fun saveMapping(isLeft: Boolean, values: IntArray)
    fun retrieveMapping(isLeft: Boolean): IntArray
    fun lastMappingSync(): Long

}
