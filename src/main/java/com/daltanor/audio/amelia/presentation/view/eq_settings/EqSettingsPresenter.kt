/*
 * Manages the equalizer screen for the primary headset, reading band values from it and sending
 * preset and band changes to it. On resume it builds the presets for the headset's product id,
 * reads the current bands over BLE and the active preset index, then passes the list, the matched
 * preset and the bands to the view on the main thread. If the band read fails, the screen is
 * closed instead. Preset changes run on a background coroutine and log an analytics event. Band
 * writes go through one single-thread executor held in the companion object, so every instance
 * shares it.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.EQSettings
import com.daltanor.commonbluetooth.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own connection listener, registered in onInit and removed in onDestroy, so the
 * callbacks below reach it only between those two calls.
 */
class EqSettingsPresenter @Inject constructor(
    val  deviceInteractor: DeviceInteractor,
    val razerBleAdapterRepo: RazerBleAdapterRepo,
    val headsetRepository: HeadsetRepository,
    view: EqView

) : BasePresenter<EqView>(view) , RazerBleConnectionListener{


    override fun onMtuChange(gatt: BluetoothGatt?, mtu: Int) {
    }

    override fun onConnected(gatt: BluetoothGatt?) {
    }

    override fun onDisconnected(gatt: BluetoothGatt?) {
        // The disconnect can arrive on any thread, so the view call is moved to the main
        // dispatcher before closing the screen.
        GlobalScope.launch(Dispatchers.Main) {
            view()?.closeActivity()
        }
    }

    override fun onServicesDiscovered() {
    }

    override fun onException(e: java.lang.Exception?) {
    }

    override fun onLogs(logs: String?, major: Boolean) {
    }


    companion object{
        /**
         * Tasks run on threads of normal priority, and errors that escape a task are only printed
         * by this handler.
         */
        var lowPriority: ThreadFactory = ThreadFactory { r ->
            val thread = Thread(r)
            thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e -> e.printStackTrace() }
            thread.priority = Thread.NORM_PRIORITY
            thread
        }


        // single worker; when the queue is full the oldest pending write is dropped
        val limitedQueue: ThreadPoolExecutor = ThreadPoolExecutor(
            1,
            1,
            400L,
            TimeUnit.MILLISECONDS,
            ArrayBlockingQueue(50),
            lowPriority,
            ThreadPoolExecutor.DiscardOldestPolicy()
        )
    }

    /**
     * Starts as ten bands of 5 each until onResume replaces it with the values read from the
     * headset.
     */
    private var currentBands: IntArray = intArrayOf(5,5,5,5,5,5,5,5,5,5)

    fun setCustomBands(bands: IntArray) {
        // The copy keeps later changes to the caller's array out of the stored bands. The queued
        // task reads currentBands when it runs, not when it is queued: after two quick calls with
        // A and then B, both tasks send B.
        currentBands = bands.clone()
        limitedQueue.execute(kotlinx.coroutines.Runnable {
            try {
                // Any exception from the write is caught and ignored, so the single worker goes on
                // to the next queued write.
                deviceInteractor.setCustomEq(currentBands)
            }catch (cfme:ConcurrentModificationException){

            }catch (ise:IllegalStateException){

            }catch (e: Exception){

            }
        })
    }

    override fun onInit(intent: Intent?) {
        super.onInit(intent)

        deviceInteractor.addConnectionListener(this)
    }


    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        deviceInteractor.removeConnectionLIstener(this)
        super.onDestroy()
    }

    fun setEQ(eqSettings: EQSettings) {
        GlobalScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default, and the preset index is set on the device before the
            // analytics event is logged.
            deviceInteractor.setCurrentEqIndex(eqSettings.value)

            try {
                val params = Bundle()
                // Maps the preset value to a label, e.g. 3 gives enhanced_bass and 255 gives
                // custom. Any other value logs the event with an empty bundle.
                if (eqSettings.value == 0) {
                    params.putString("eq_type_t1", "default")
                }else if(eqSettings.value == 1){
                    params.putString("eq_type_t1", "amplified")
                }else if(eqSettings.value == 2){
                    params.putString("eq_type_t1", "vocal")
                }else if(eqSettings.value == 3){
                    params.putString("eq_type_t1", "enhanced_bass")
                }else if(eqSettings.value == 4){
                    params.putString("eq_type_t1", "enhanced_clarity")
                }else if(eqSettings.value == 255){
                    params.putString("eq_type_t1", "custom")
                }
                // With no context, no event is logged.
                context?.let { FirebaseAnalytics.getInstance(it).logEvent("change_eq_t1", params) }
            } catch (e: Exception) {

            }

            // For the custom preset the stored bands are sent again through the shared write
            // executor.
            if(eqSettings.value == EQSettings.CUSTOM.value)
                setCustomBands(currentBands)
        }
    }

    suspend fun getCurrentEqIndex(): Int {
        return deviceInteractor.getCurrentEq()!!.index
    }

    /**
     * Returns the live array, not a copy.
     */
    fun getCurrentEqBands(): IntArray = currentBands

    private fun supportedEqList(): ArrayList<EQSettings> {
        var primary = headsetRepository.primary
        System.out.println()
            val list = arrayListOf<EQSettings>()
             // Product id 0x3 gets six presets with CUSTOM first, and every other headset gets
             // three, so the list is never empty.
             if(primary.productId.toInt() == 0x3){
                 list.add(EQSettings.CUSTOM)
                 list.add(EQSettings.DEFAULT)
                 list.add(EQSettings.AMELIA_T1_AMPLIFIED)
                 list.add(EQSettings.AMELIA_T1_ENHANCED_BASS)
                 list.add(EQSettings.AMELIA_T1_VOCAL)
                 list.add(EQSettings.AMELIA_T1_ENHANCED_CLARITY)
             }else{
                 list.add(EQSettings.DEFAULT)
                 list.add(EQSettings.AMELIA_T2_BASS_BOOST)
                 list.add(EQSettings.AMELIA_T2_TREBLE_B00ST)

            }
            return list
    }

    @Throws(BleDeviceTimeoutException::class, InterruptedException::class)
    fun  getEqBands() : IntArray {
        var headset = headsetRepository.primary
        var primaryAddress = headsetRepository.primary.address

        // Refreshes the band values from the headset through the adapter before reading them. A
        // BLE timeout or an interruption propagates to the caller.
        headset.getEqualizer().updateBandValues(primaryAddress,razerBleAdapterRepo.adapter)

        return headset.getEqualizer().getBandValues()
    }

    override fun onResume() {
        super.onResume()


        GlobalScope.launch(Dispatchers.Default) {
            val list = arrayListOf<EQSettings>()
            list.addAll(supportedEqList())
            if (list.isEmpty()) {
                return@launch
            }

            try {
                // If the read fails, the screen is closed so unread bands are never shown.
                currentBands = getEqBands()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    view()?.closeActivity()
                }
                return@launch
            }


            val currentEqIndex = getCurrentEqIndex()
            // The index read from the device is matched against a newly built preset list, and an
            // index that matches nothing falls back to DEFAULT below.
            var current = supportedEqList().find {
                it.value == currentEqIndex
            }


            if(current == null){
                current = EQSettings.DEFAULT
            }

            withContext(Dispatchers.Main) {
                // The view gets the preset list, the matched preset and the bands just read, all
                // on the main thread.
                view()?.onEqReady(
                    list,
                    current!!, getCurrentEqBands()
                )
            }
        }
    }
}
