/*
 * Runs an earbud fit test and reports bud wear state. It registers with DeviceInteractor as a BLE
 * data listener, starts or cancels the test on button clicks, and passes results and wear state to
 * the view. The first click only reads bud state and shows the pre-test screen; later clicks
 * alternate between starting and cancelling. Starting schedules checkResult after 7500 ms. Packets
 * tagged 81 collect results while testing, and packets tagged 80 update wear state and abort the
 * test if a bud comes out. Every view call is launched on the main dispatcher.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.FitTest
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FitTestPresenter @Inject constructor(
        val context: Context,
        contextProvider: CoroutineContextProvider,
        val deviceInteractor: DeviceInteractor
) : BasePresenter<FitTestView>(contextProvider), RazerBleDataListener {
    var razerBleAdapter: RazerBleAdapter? = null
    /**
     * True from a start request until cancel, interruption, start failure or checkResult; only
     * while it is true are fit packets kept.
     */
    private var isTesting = false
    var lastFitTestResult: FitTest? = null
    var result: Boolean = false
    private var hasResult: Boolean = false
    /**
     * Stays true until the first click; while true, wear packets are ignored and clicks do not
     * start a test.
     */
    private var initial = true


    /**
     * Runs checkResultRunnable on the looper of the thread that built the presenter.
     */
    var deleyhandler: Handler = Handler(Looper.myLooper())
    var checkResultRunnable: Runnable = Runnable { checkResult() }

    init {
        initial  =true
        // Undone in onCleared, so notifications reach this presenter only until it is cleared.
        deviceInteractor.addDataListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        deviceInteractor.removeDataListener(this)
    }

    fun cancelFitTest(){
        GlobalScope.launch(Dispatchers.Default){
            deviceInteractor.cancelFitTest()
        }
    }


    fun checkBudState() {
        GlobalScope.launch(Dispatchers.Default) {
            try{
                // A failure of the status read is swallowed, leaving the view's bud display
                // unchanged.
                var fit = deviceInteractor.getFitStatus()
                GlobalScope.launch(Dispatchers.Main) {
                    view()?.budsInEar(fit!!.isLeftBudOn, fit!!.isRightBudOn)
                }
            }catch (e : Exception){

            }
        }
    }

    fun buttonClicked(tag: Int) {
        // The first click only prepares the screen; a test can start from the second click onward.
        if(initial){
            initial =false
            GlobalScope.launch(Dispatchers.Main) {
                view()?.disableButton()
            }
            checkBudState()
            GlobalScope.launch(Dispatchers.Main) {
                view()?.beforeTest()
            }
        }else {
            if (isTesting) {
                isTesting = false
                // cancel
                GlobalScope.launch(Dispatchers.Default) {
                    deviceInteractor.cancelFitTest()
                }
                GlobalScope.launch(Dispatchers.Main) {
                    view()?.cancel()
                }
                // Removing the pending runnable keeps checkResult from reporting a result after
                // the user cancels.
                deleyhandler.removeCallbacks(checkResultRunnable)
            } else {
                lastFitTestResult = null
                isTesting = true
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        // Sets a 7500 ms collection window; the timer is posted before the start
                        // command, so it runs even if startFitTest is slow.
                        deleyhandler.postDelayed(checkResultRunnable, 7500)
                        GlobalScope.launch(Dispatchers.Main) {
                            view()?.doTest()
                        }
                        deviceInteractor.startFitTest()
                        FirebaseAnalytics.getInstance(context).logEvent("fittest_start",null)
                    } catch (e: Exception) {
                        // Rolls back the flag and the timer, so the next click tries to start
                        // again instead of cancelling.
                        isTesting = false
                        deleyhandler.removeCallbacks(checkResultRunnable)
                        GlobalScope.launch(Dispatchers.Main) {
                            view()?.cancel()
                        }
                    }
                }
            }
        }

    }


    fun checkResult() {
       isTesting = false
        // If no fit packet arrived within the window, the test ends with no testFinish call to the
        // view.
        if(lastFitTestResult != null){
            GlobalScope.launch(Dispatchers.Main) {
                view()?.let { it.testFinish(lastFitTestResult!!.isLeftGoodFit(), lastFitTestResult!!.isRightGoodFit()) }
                // Cleared after reporting, so a later checkResult does not report the same result
                // again.
                lastFitTestResult = null
            }
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt?, data: ByteArray?) {
        // nothing
    }

    override fun onCharacteristicNotify(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray?) {
        // 81: fit test data, 80: wear state data
        if (data!![0] == 81.toByte()) {
            // Each packet replaces the previous one, so only the newest result received before the
            // timer fires is reported.
            if (isTesting){
                var fit = FitTest()
                fit.setFitData(data)
                lastFitTestResult = fit
            }
        } else if (data[0] == 80.toByte() && !initial) {
            var fit = FitTest()
            fit.setWearData(data)
            // A wear packet with a bud out during a test reaches testInterrupted and also
            // cancels the test and its timer.
            if(isTesting) {
                // A test is interrupted only when at least one bud reports not being worn.
                if (!fit.isLeftBudOn || !fit.isRightBudOn) {
                    deleyhandler.removeCallbacks(checkResultRunnable)
                    GlobalScope.launch(Dispatchers.IO) {
                        deviceInteractor.cancelFitTest()
                    }
                    isTesting = false
                    GlobalScope.launch(Dispatchers.Main) {
                        view()?.testInterrupted()
                    }
                }
            }
            // Wear state is forwarded after the first click, whether or not a test is running.
            GlobalScope.launch(Dispatchers.Main) {
                view()?.budsInEar(fit.isLeftBudOn, fit.isRightBudOn)
            }
        }
    }

    companion object {
        /**
         * Shows the dialog under its class name as the fragment tag.
         */
        fun showFitTestDialog(supportFragmentManager: FragmentManager,
                              themeId: Int) {
            FitTestFragment.newInstance(themeId)
                    .show(supportFragmentManager, FitTestFragment::class.java.name)
        }
    }
}
