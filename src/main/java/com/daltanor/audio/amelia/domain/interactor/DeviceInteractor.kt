/*
 * Declares the operations the app uses to drive a pair of wireless earbuds: connection state and
 * lifecycle, per-side touch-gesture mappings, equalizer, quick and ANC settings, fit and wear
 * checks, the tutorial, low-latency mode, and listener registration. Callers pick a side with an
 * isLeft flag, and connections are handled as pairs of Headset values. Most device reads and
 * writes are suspend functions. The few blocking ones declare InterruptedException or
 * BleDeviceTimeoutException, so Java callers must handle them and Kotlin callers should keep them
 * off the main thread.
 */
package com.daltanor.audio.amelia.domain.interactor

import com.daltanor.audio.amelia.presentation.model.AncSettings
import com.daltanor.audio.amelia.presentation.model.Equalizer
import com.daltanor.audio.amelia.presentation.model.FitTest
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener

interface DeviceInteractor {

    fun isConnected(): Boolean
    val deviceId: Int
    fun getLastSync(): Long

    fun savelastClose()
    fun hasSavedAddress(): Boolean

    /**
     * Each setter assigns one StreamFunction to a single gesture on one side only, so giving both
     * earbuds the same action takes two calls.
     */
    fun setCommonSingleTap(single: TouchFunction.StreamFunction, isLeft: Boolean)
    fun setCommonTrippleTap(tripple: TouchFunction.StreamFunction, isLeft: Boolean)
    fun setCommonHold2Sec(hold2Sec: TouchFunction.StreamFunction, isLeft: Boolean)
    fun setCommonHold4Sec(hold4Sec: TouchFunction.StreamFunction, isLeft: Boolean)
    fun setCommonTrippleHold2Sec(single: TouchFunction.StreamFunction, isLeft: Boolean)
    fun setCommonDoubleTap(doubleTap: TouchFunction.StreamFunction, isLeft: Boolean)

    /**
     * Returns the StreamFunction assignments for one side as an array, which reads back what the
     * common setters above write.
     */
    fun getCommonFuntions(isLeft: Boolean): Array<TouchFunction.StreamFunction>
    fun getTouchFunction(isLeft: Boolean): TouchFunction

    /**
     * These mirror the common setters but take CallFunction values, so call-time gestures are
     * mapped separately from the stream-time gestures.
     */
    fun setCallSingleTap(single: TouchFunction.CallFunction, isLeft: Boolean)
    fun setCallTrippleTap(single: TouchFunction.CallFunction, isLeft: Boolean)
    fun setCallHold4Sec(single: TouchFunction.CallFunction, isLeft: Boolean)
    fun setCallTrippleHold2Sec(single: TouchFunction.CallFunction, isLeft: Boolean)
    fun setCallDoubleTap(single: TouchFunction.CallFunction, isLeft: Boolean)
    fun setCallHold2Sec(single: TouchFunction.CallFunction, isLeft: Boolean)

    fun getCallFunctions(isLeft: Boolean): Array<TouchFunction.CallFunction>

    /**
     * A null result means no equalizer could be produced, and callers have to handle that case.
     */
    suspend fun getCurrentEq(): Equalizer?
    suspend fun setCurrentEqIndex(index: Int): Boolean
    /**
     * This is not a suspend function and declares InterruptedException, so the call can block the
     * thread it runs on.
     */
    @Throws(CloneNotSupportedException::class, InterruptedException::class)
    fun setCustomEq(values: IntArray): Boolean

    fun getCurrentLanguageIndex(): Int
    /**
     * Auto-connect is nullable, unlike the non-null auto-pause value below, so callers must handle
     * a missing answer.
     */
    suspend fun getAutoConnect(): Boolean?
    suspend fun getAutoPauseValue(): Boolean
    suspend fun setAutoPause(enabled: Boolean)

    val isAncSupported: Boolean
    suspend fun updateQuickSettings(): QUICKSettings?
    @Throws(InterruptedException::class)
    suspend fun getFitStatus(): FitTest
    @Throws(InterruptedException::class)
    suspend fun getWearStatus(): FitTest
    @Throws(InterruptedException::class)
    suspend fun startFitTest(): Boolean
    suspend fun cancelFitTest(): Boolean
    suspend fun startTutorial(): Boolean
    @Throws(BleDeviceTimeoutException::class, InterruptedException::class)
    suspend fun endTutorial(): Boolean

    val isLowLatencyToggleSupported: Boolean
    /**
     * A stored value that can be read without going to the device, while getLowLatencyMode below
     * is a function call.
     */
    val lowLatencyModeCached: Boolean
    fun getLowLatencyMode(): Boolean
    /**
     * This is a blocking, non-suspend call that can fail with BleDeviceTimeoutException when the
     * device does not answer in time.
     */
    @Throws(BleDeviceTimeoutException::class, InterruptedException::class)
    fun setLowLatencyMode(value: Boolean)

    suspend fun setAncSettings(ancSettings: AncSettings)
    suspend fun setQuickSettings(value: QUICKSettings)

    suspend fun createHeadsetObject()

    suspend fun disconnect(): Boolean
    /**
     * Can throw on timeout or return null, so a caller needs to handle both outcomes separately.
     */
    @Throws(BleDeviceTimeoutException::class, InterruptedException::class)
    suspend fun resumeConnection(): Pair<Headset, Headset>?
    suspend fun newConnection(devices: Pair<Headset, Headset>): Pair<Headset, Headset>?
    suspend fun scanDevices(): List<Pair<Headset, Headset>>

    fun getHeadset(isLeft: Boolean): Headset?
    suspend fun saveHeadset(device: Headset)

    fun resetMapping()
    suspend fun saveAddress(devices: List<String>)
    suspend fun saveDeviceId(id: Int)

    fun closeOnly()
    fun closeConnections()

    /**
     * Each add method has a matching remove method, so a caller that registers a listener can take
     * the same instance off again.
     */
    fun addDataListener(dataListener: RazerBleDataListener)
    fun removeDataListener(dataListener: RazerBleDataListener)
    fun addConnectionListener(connectionListener: RazerBleConnectionListener)
    fun removeConnectionLIstener(connectionListener: RazerBleConnectionListener)

    fun cancelPendingOperations()

}
