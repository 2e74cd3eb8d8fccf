/*
 * Gates the app on Bluetooth being on and, when no device address is saved, on the location
 * provider and location permission, and relays BLE connection and data callbacks to subclasses.
 * onInit attaches listeners to the device interactor and location repository, starts firmware
 * initialisation on IO and registers a Bluetooth adapter state receiver; onDestroy undoes these
 * steps. checkRequiredPermissions reports each failed check by a type number (1, 2 or 3) to both
 * the subclass hook and the view, and permissionActionClick maps the same numbers to a remedy. The
 * enablingBluetooth flag is shared between enabling the adapter and those checks.
 */
package com.daltanor.audio.amelia.presentation.view.common.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment
import com.daltanor.common.extensions.getFragment
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The presenter registers itself as both connection and data listener on deviceInteractor; of
 * those callbacks only onDisconnected does any work here, and subclasses supply the abstract
 * permission, GPS and connection hooks.
 */
abstract class BaseActivityPresenter<View : BaseActivityView> constructor(
    open val context: Context,
    private val navigator: Navigator,
    val locationProviderRepository: LocProviderRepository,
    open val razerBleAdapterRepo: RazerBleAdapterRepo,
    open val razerBleScanner: RazerBleScanner,
    open val deviceInteractor: DeviceInteractor,
    private val contextProvider: CoroutineContextProvider,
    open val firmwareRepostory: FirmwareRepostory

) : BasePresenter<View>(contextProvider), RazerBleConnectionListener,
    RazerBleDataListener {


    /**
     * A saved address counts as paired; the same check lets checkRequiredPermissions skip both
     * location checks.
     */
    fun hasPairedDevice(): Boolean {
        return deviceInteractor.hasSavedAddress()
    }

    fun closeConnections() {

        deviceInteractor.closeConnections()
    }

    fun closeOnly() {
        deviceInteractor.closeOnly()

    }

    open fun onResume() {

    }


    open fun onPause() {

    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * for example if onInit did not run, so that case is only logged and teardown continues.
     */
    open fun onDestroy() {
        detachListeners()
        try {
            context.unregisterReceiver(mReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.w(e)
        }
        locationProviderRepository.onDestroy()
    }

    override fun onConnected(gatt: BluetoothGatt?) {

    }

    /**
     * Every disconnect is recorded through the interactor, whichever device or GATT instance
     * reports it.
     */
    override fun onDisconnected(gatt: BluetoothGatt?) {
        deviceInteractor.savelastClose()
    }

    override fun onServicesDiscovered() {
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, data: ByteArray) {

    }

    override fun onCharacteristicNotify(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        data: ByteArray?
    ) {

    }


    override fun onException(e: Exception) {

    }

    override fun onLogs(logs: String, major: Boolean) {

    }

    override fun onMtuChange(gatt: BluetoothGatt, mtu: Int) {

    }

    suspend fun startScan(): List<Pair<Headset, Headset>> {
        return deviceInteractor.scanDevices()
    }

    /**
     * Pairs with onDestroy: the listeners and the receiver registered here are the ones removed
     * there.
     */
    open fun onInit() {
        attachListeners()
        launch(Dispatchers.IO) { firmwareRepostory.init() }
        val mReceiverIntentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(mReceiver, mReceiverIntentFilter)

    }

    /**
     * Turning the adapter on is asynchronous, so enablingBluetooth stays true for about 400 ms to
     * keep checkRequiredPermissions from showing the Bluetooth dialog again while the adapter is
     * still off.
     */
    private fun enableBluetooth() {
        val mBluetoothManager = context!!.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter
        mBluetoothAdapter?.enable()
        enablingBluetooth = true
        // Handler() binds to the calling thread's Looper, so enableBluetooth must run on a thread
        // that has one, such as the main thread.
        Handler().postDelayed({
            enablingBluetooth = false;
        }, 400)

    }

    var enablingBluetooth: Boolean = false

    /**
     * Reacts only when the adapter reaches STATE_ON, re-running the permission checks so that the
     * next missing requirement is shown.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val mState = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                when (mState) {
                    BluetoothAdapter.STATE_TURNING_OFF -> System.out.println("");
                    BluetoothAdapter.STATE_ON -> {
                        checkRequiredPermissions()

                    }
                    BluetoothAdapter.STATE_TURNING_ON -> System.out.println("");
                }
            }
        }
    }

    /**
     * Request code 20 is what the activity's onRequestPermissionsResult receives for this request.
     */
    private fun requestLocationPermission(context: AppCompatActivity) {
        ActivityCompat.requestPermissions(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            20
        )
    }

    /**
     * Casts to AppCompatActivity, so any other Context throws ClassCastException.
     */
    fun getCurrentFragment(context: Context): Fragment? {
        return (context as AppCompatActivity).getFragment(R.id.container)
    }

    fun showWebPage(context: Context, bundle: Bundle) {
        navigator.showWebView(context, bundle)
    }

    fun showOpenSource(context: Context) {
        navigator.showOpenSource(context)
    }

    fun lunchLocationSettings(context: Context) {
        navigator.showLocationSettings(context)

    }

    // type 1: Bluetooth off, 2: location permission missing, 3: location provider off
    fun permissionActionClick(context: AppCompatActivity, type: Int) {
        // Type numbers match those passed to onShowPermissionDialog; any other value does nothing.
        when (type) {
            1 -> {
                enableBluetooth()
                // GlobalScope is not tied to the presenter, so this recheck still runs about 400
                // ms later even if the presenter has been destroyed by then.
                GlobalScope.launch(Dispatchers.Default) {
                    kotlinx.coroutines.delay(400)
                    withContext(Dispatchers.Main) {
                        checkRequiredPermissions()

                    }
                }
            }
            2 -> {
                requestLocationPermission(context)
            }
            3 -> {
                lunchLocationSettings(context)
            }
        }

    }

    fun showPermissionDialog(
        type: Int,
        listener: PermissionDialogFragment.PermissionDialogFragmentListener,
        supportFragmentManager: FragmentManager,
        themeResource: Int
    ) {
        navigator.showPermissionDialog(
            type,
            listener, supportFragmentManager, themeResource
        )
    }

    fun hidePermissionDialog() {
        navigator.hidePermissionDialog()
    }


    /**
     * Collects GPS provider state on Default and forwards each event to the main thread, first to
     * the subclass hook and then to the view.
     */
    protected fun attachListeners() {
        launch(Dispatchers.Default) {
            locationProviderRepository.onCreate()
            val events = locationProviderRepository.gpsProviderState().openSubscription()

            try {
                for (it in events) {
                    when (it) {
                        GpsProviderState.ENABLED -> Timber.i("Permission: Location is ON!")
                        GpsProviderState.DISABLED -> Timber.i("Permission: Location is OFF!")
                    }
                    withContext(Dispatchers.Main) {
                        onGpsLocationStateChanged(it)
                        view()?.onGpsLocationStateChanged(it)
                    }
                }
            } finally {
                // Runs when the collecting coroutine is cancelled or the channel closes, releasing
                // the subscription.
                events.cancel()
            }

        }
        // Registration happens synchronously, right after the location coroutine is launched,
        // without waiting for it.
        deviceInteractor.addConnectionListener(this)
        deviceInteractor.addDataListener(this)
        launch(Dispatchers.Default) {
        }

    }

    /**
     * Reverses only the interactor registrations; the GPS subscription ends with the presenter's
     * coroutine scope.
     */
    protected fun detachListeners() {
        deviceInteractor.removeConnectionLIstener(this)
        deviceInteractor.removeDataListener(this)

    }

    private fun isLocationProviderEnabled(): Boolean {
        return locationProviderRepository.isLocationProviderEnabled()
    }

    private fun isLocationPermissionGranted(): Boolean {
        return locationProviderRepository.isLocationPermissionGranted()

    }

    private fun isBluetoothEnabled(): Boolean {
        return razerBleAdapterRepo.adapter.isAdapterEnabled
    }


    open fun checkForUpdates() {

    }

    abstract fun onShowPermissionDialog(type: Int)

    abstract fun onGpsLocationStateChanged(state: GpsProviderState)

    /**
     * Every failed check is reported, not just the first. Example: Bluetooth off, no saved
     * address, location provider off and permission denied gives dialogs 1, 3 and 2 in that order,
     * then checkForUpdates runs and the method returns false. With a saved address, only Bluetooth
     * is checked.
     */
    fun checkRequiredPermissions(): Boolean {
        var state = true

        // While enablingBluetooth is set, a still-disabled adapter is not reported but does not
        // count as a failure either.
        if (!isBluetoothEnabled() && !enablingBluetooth) {
            onShowPermissionDialog(1)
            view()?.onShowPermissionDialog(1)
            state = false
        }
        if (!deviceInteractor.hasSavedAddress()) {
            if (!isLocationProviderEnabled()) {
                state = false
                onShowPermissionDialog(3)
                view()?.onShowPermissionDialog(3)

            }
        }
        if (!deviceInteractor.hasSavedAddress()) {
            if (!isLocationPermissionGranted()) {
                state = false
                onShowPermissionDialog(2)
                view()?.onShowPermissionDialog(2)

            }
        }

        // onPermissionEnabled is called only when all applicable checks pass.
        if (state) {
            onPermissionEnabled()
        } else {
            checkForUpdates()
        }
        return state

    }
    fun isDeviceConnected():Boolean{
        return false
    }

    abstract fun onPermissionEnabled()
    abstract fun onConnectionStateChanged(state: ConnectionState)
}
