/*
 * Runs the main screen, where one container, R.id.container, switches between connect, landing and
 * device-selection fragments, while two lazily injected presenters handle scanning, connecting and
 * navigation. Presenter callbacks for battery, device state, ANC and firmware are passed on only
 * when the fragment now in the container has the expected type; otherwise the update is dropped.
 * The lifecycle order matters: onCreate binds both presenters before onInit, and onResume either
 * runs the first-time flow after a recreate or checks for a rating prompt. onPause closes
 * connections only when the activity is finishing. A static flag carries a "forget" restart across
 * recreate(), and a broadcast on "amelia.kill.forget" closes the activity.
 */
package com.daltanor.audio.amelia.presentation.view.main

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.common.constant.AncState
import com.daltanor.audio.amelia.data.common.exception.Failure
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.DeviceState
import com.daltanor.audio.amelia.presentation.model.FwOtaUpdate
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragment
import com.daltanor.audio.amelia.presentation.view.main.connect.ConnectFragmentListener
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragmentListener
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragment
import com.daltanor.audio.amelia.presentation.view.main.landing.LandingFragmentListener
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityPresenter
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivityView
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogListener
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import com.daltanor.common.extensions.getFragment
import dagger.Lazy
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Fragments and dialogs reach this one activity through these listener and view contracts, and
 * most of the methods hand the work to the presenter.
 */
class MainActivity :
    BaseActivity(), MainActivityView, ConnectFragmentListener,
    LandingFragmentListener, PairedActivityView, DeviceSelectionFragmentListener, TutorialDialogListener {
    override val layoutId = R.layout.activity_main

    /**
     * Because they are dagger Lazy, each presenter is created on the first get() and the same
     * instance is returned after that.
     */
    @Inject
    lateinit var presenter: Lazy<MainActivityPresenter>

    @Inject
    lateinit var settingsPresenter: Lazy<PairedActivityPresenter>

    /**
     * Counts taps on the toolbar icon. The first tap posts resetRunnable to run 5 s later, and
     * that runnable reads the count and then sets it back to zero.
     */
    var clicksCount = 0
    val resetHandler = Handler()
    val resetRunnable: Runnable = MainActivityResetRunnable(this)

    /**
     * Joins three highest-version values with commas, for example "a,b,c". If any exception is
     * raised while reading them, an empty string is returned instead.
     */
    override fun getFirmwareVersionOnMemory(): String {
        return try {
            "${presenter.get().firmwareRepostory.highestVersionT1Base},${presenter.get().firmwareRepostory.highestVersionBase},${presenter.get().firmwareRepostory.highestVersionPoke}"
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    override fun isTouchMappingSupported(): Boolean {
        return presenter.get().isTouchMappingSupported()
    }

    override fun supportFirmwareTutorial(): Boolean {
        return presenter.get().isFirmwareTutorialCompatible()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Only LandingFragment can show the mapping, so the call is ignored while any other fragment
     * is in the container.
     */
    override fun onTouchMappingSupported() {
        val fragment = getFragment(R.id.container)
        if (fragment is LandingFragment) {
            fragment.showMapping()
        }
    }

    override fun getMainFragment(): FragmentManager {
        return supportFragmentManager
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkIntent(intent)
    }

    /**
     * Returns true when the intent carries fromForget=true. The shared flag is set before
     * recreate(), so the onResume of the new instance sees it.
     */
    fun checkIntent(intent: Intent): Boolean {
        if(fromRecreate) {
        }
        if (intent.getBooleanExtra("fromForget", false)) {
            // recreate activity
            fromRecreate = true
            recreate()
            System.out.println("")
            return true
        }
        return false
    }

    companion object {
        public @Volatile var fromRecreate: Boolean = false
    }

    /**
     * The transition window feature is requested before super.onCreate, because window features
     * must be requested before content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementsUseOverlay = false
        super.onCreate(savedInstanceState)
        launchIncrement()

        setSupportActionBar(toolbar)
        // Both presenters are bound to this view and to its lifecycle before onInit starts the
        // main presenter's work.
        settingsPresenter.get().attachView(this, lifecycle)
        presenter.get().attachView(this, lifecycle)

        presenter.get().onInit()

        // Button Click
        menu_settings.setSingleOnClickListener {
            // An open EQ panel is closed first, so it is not left open behind the settings screen.
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is LandingFragment) {
                if (fragment.isEqShowing()) {
                    fragment.closeEQ()
                }
            }
            presenter.get().showSettings(this)
        }

        // Only the first tap in a round posts the runnable. Later taps just raise the count that
        // MainActivityResetRunnable checks when it runs.
        toolbar.findViewById<AppCompatImageView>(R.id.icon).setOnClickListener {
            if (clicksCount == 0) {
                resetHandler.postDelayed(resetRunnable, 5000)
            }
            clicksCount++
        }
        // Unregistered in onDestroy, where any exception from unregisterReceiver is swallowed.
        registerReceiver(broadcastReceiver, IntentFilter("amelia.kill.forget"))
    }

    var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Finishes with no exit animation.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /**
     * A ConnectFragment that is already shown goes back into its searching state. Any other
     * fragment makes the presenter put a connect screen in its place.
     */
    private fun showConnectingScreen() {
        dismissRetry()
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment !is ConnectFragment) {
            presenter.get().showConnectingScreen(this)
        } else {
            fragment.searching()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.get().onResume()
        // The flag is used once: it is cleared before showfirstTime, so later resumes take the
        // rating check path.
        if (MainActivity.fromRecreate) {
            MainActivity.fromRecreate = false
            showfirstTime()
        } else {
            checkIfCanAskForRating()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the pending tap-reset runnable from running while the activity is paused.
        resetHandler.removeCallbacks(resetRunnable)
        presenter.get().onPause()

        // Connections are torn down only when the activity is actually finishing, not when it is
        // simply sent to the background. An exception from cancelSearchJob is ignored.
        if (isFinishing) {
            presenter.get().cancelPendingOperations()
            presenter.get().closeConnections()
            try {

                presenter.get().cancelSearchJob()
            } catch (e: java.lang.Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(broadcastReceiver)
        } catch (e: java.lang.Exception) {
        }
        presenter.get().onDestroy()
    }

    /**
     * The retry option appears only when a ConnectFragment is on screen.
     */
    override fun onConnectError() {
        (getFragment(R.id.container) as? ConnectFragment)?.let {
            it.showRetry()
        }
    }

    /**
     * These forwarding callbacks do nothing when the container is empty or holds something other
     * than LandingFragment.
     */
    override fun onGetInitData(audioDevice: Headset, fwOtaUpdate: FwOtaUpdate) {
        getFragment(R.id.container)?.let {
            if (it is LandingFragment) {
                it.setAudioDevice(audioDevice)
            }
        }
    }

    override fun onGetFwUpdate(isLatest: Boolean) {
        getFragment(R.id.container)?.let {
            if (it is LandingFragment) {
                it.setFwUpdate(isLatest)
            }
        }
    }

    override fun onDeviceStateChanged(deviceState: DeviceState) {
        getFragment(R.id.container)?.let {
            if (it is LandingFragment) {
                it.setDeviceState(deviceState)
            }
        }
    }

    override fun onBatteryChanged(battery: Battery) {
        getFragment(R.id.container)?.let {
            if (it is LandingFragment) {
                it.setBattery(battery)
            }
        }
    }

    override fun onAncStateChanged(ancState: AncState) {
        getFragment(R.id.container)?.let {
            if (it is LandingFragment) {
                it.setAncState(ancState)
            }
        }
    }

    private fun onShowDeviceSelection(results: List<Pair<Headset, Headset>>) {
        presenter.get().replaceDeviceSelectionFragment(this, results)
    }

    override fun reconnect() {
        // The current connection is closed first, so the retry starts from a closed state.
        presenter.get().closeOnly()
        presenter.get().retryScanOrReconect()
    }

    /**
     * Every read is guarded with isInitialized, because reading a lateinit property before it is
     * assigned throws.
     */
    lateinit var disconnectedSnackbar: Snackbar
    /**
     * Nothing happens if the activity is destroyed or finishing, if the container is empty, or if
     * a ConnectFragment is already showing. An adapter that is present but disabled brings up
     * permission dialog type 1. An enabled adapter, or no adapter at all, leads to a retried scan
     * or reconnect.
     */
    override fun onDisconnected() {
        if (this@MainActivity.isDestroyed==false&&this@MainActivity.isFinishing==false) {
            val fragment = getFragment(R.id.container)

            if (fragment == null) return
            if (fragment !is ConnectFragment) {
                if (BluetoothAdapter.getDefaultAdapter() != null) {
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                        showPermissionDialog(1)
                    } else {
                        presenter.get().retryScanOrReconect()
                    }
                } else {
                    presenter.get().retryScanOrReconect()
                }
            }
        }
    }

    override fun showSettings() {
        presenter.get().showSettings(this)
    }

    override fun showRemap() {
        useFeature()
        presenter.get().showRemap(this)
    }

    override fun permissionDialogActionClick(type: Int) {
        presenter.get().permissionActionClick(this, type)
    }

    override fun showPermissionDialog(type: Int) {
        presenter.get().showPermissionDialog(type, this, supportFragmentManager, themeId)
    }

    override fun permissionEnabled() {
        presenter.get().hidePermissionDialog()
    }

    override fun checkRequiredPermissions(): Boolean {
        return presenter.get().checkRequiredPermissions()
    }

    override fun cancel() {
        presenter.get().cancel()
    }

    override fun isShowingRetryButton(): Boolean {
        val fragment = getFragment(R.id.container)
        // Returns false whenever the container holds anything other than a ConnectFragment.
        return if (fragment is ConnectFragment) fragment.retryButtonVisible() else false
    }

    override fun onStartScanConnectStart() {
    }
    override fun disableUIForScan() {
        onStartScanConnectStart()
    }

    override fun onEndScanConnect() {
        // Only an adapter that exists but is disabled opens the Bluetooth screen. A device with no
        // adapter gets nothing here.
        if (BluetoothAdapter.getDefaultAdapter() != null)
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                showBluetoothScreen()
            }
    }

    override fun onSettingsClick() = presenter.get().showSettings(this)

    override fun scan() {
        presenter.get().scanDevices()
    }

    override fun onScanError(failure: Failure) {
    }

    override fun onMenu() {
        presenter.get().showSettings(this)
    }

    override fun setMenu(visible: Boolean) {
        // Does nothing if the synthetic menu_settings lookup returns null.
        if (menu_settings != null)
            menu_settings.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun firstlaunchSaveStartScannning() {
        // The first-scan check is saved only when the presenter reports no paired device.
        if (presenter.get().hasPairedDevice()) {
        } else {
            presenter.get().saveFirstScanCheck()
        }
    }

    override fun isFirstTimeCheck(): Boolean =
        presenter.get().isFirstScanCheck()

    override fun getBattery(): Battery {
        // Reads the battery of the primary headset straight from the presenter's repository.
        return presenter.get().headsetRepository.primary.battery
    }

    override fun isFirsLaunchAndSave() =
        presenter.get().isFirstlaunchAndSave()

    override fun selectEqIndex(index: Int) {
        presenter.get().setEqHeadsetIndex(index)
        useFeature()
    }

    override fun gotoSettingsScreen() {
        presenter.get().showSettings(this)
    }

    override fun onConnected() {
        // Dismisses the disconnect snackbar if it was ever created and is visible.
        if (this::disconnectedSnackbar.isInitialized) {
            if (disconnectedSnackbar.isShown) {
                disconnectedSnackbar.dismiss()
            }
        }
        // When the container is empty and the presenter has a connected pair, this leads to the
        // landing screen through onConnected(pair).
        if (getFragment(R.id.container) == null) {
            presenter.get().getCurrentConnectedHeadset()?.let {
                onConnected(it)
            }
        }
    }

    override fun onClose() {
    }

    override fun getHeadset(): Pair<Headset, Headset>? {
        return presenter.get().getCurrentConnectedHeadset()
    }

    override fun setTouchFunction(touchFunction: TouchFunction) {
    }

    override fun showError() {
    }

    override fun onHideUpdate() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is LandingFragment) {
            fragment.hideFirwareUpdateText()
        }
    }

    override fun onRequireUpdate() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is LandingFragment) {
            fragment.needsFirmwareUpdate()
        }
    }

    override fun showFirmwareUpdate() {
        presenter.get().showUpdateActivity(this)
    }


    /**
     * Asks the presenter to replace the container with the landing fragment for this headset pair.
     */
    override fun onConnected(headsets: Pair<Headset, Headset>) {
        presenter.get().replaceLandingFragment(this, headsets)
    }

    override fun showConnecting(isFirstTimestamp: Boolean) {
        onHideUpdate()
        showConnectingScreen()
    }

    /**
     * Hides the firmware-update text on LandingFragment and any visible disconnect snackbar.
     */
    private fun dismissRetry() {
        onHideUpdate()
        if (this::disconnectedSnackbar.isInitialized) {
            if (disconnectedSnackbar.isShown) {
                disconnectedSnackbar.dismiss()
            }
        }
    }

    override fun showfirstTime() {
        dismissRetry()
        // Does not show the first-time connect screen again if a ConnectFragment is already in the
        // container.
        if (supportFragmentManager.findFragmentById(R.id.container) !is ConnectFragment)
            presenter.get().showFirstTimeConnect(this)
    }

    override fun rescan() {
        // popBackStack is applied asynchronously. The 500 ms delay below gives the pop time to
        // take effect before the container is checked for a ConnectFragment.
        supportFragmentManager.popBackStack()
        GlobalScope.launch(Dispatchers.Main) {
            presenter.get().retryScanOrReconect()
            delay(500)
            val fragment = getFragment(R.id.container)
            if (fragment is ConnectFragment) {
                fragment.showFirstTimeSearchLayout()
            }
        }
    }

    override fun deviceSelected(device: Pair<Headset, Headset>) {
        // The connecting screen is shown before the presenter starts connecting to the chosen
        // pair.
        showConnecting(false)
        presenter.get().newConnection(device)
    }


    override fun onNoDeviceFound() {
        (getFragment(R.id.container) as? ConnectFragment)?.let {
            it.showRetry()
        }
        // After the retry option is shown, this may also open the Bluetooth screen if the adapter
        // is disabled.
        onEndScanConnect()
    }

    override fun onMultipleDeviceFound(earphones: List<Pair<Headset, Headset>>) {
        onShowDeviceSelection(earphones)
    }

    override fun showFirstTimePairing() {
        onShowFirsTimePairingDialog()
    }

    override fun hasBeenConnectedToHighVersion(): Boolean {
        return presenter.get().hasBeenConnectedToHighVersion()
    }

    /**
     * The first back press only closes an open EQ panel. Back then acts normally once the panel is
     * closed, or when another fragment is showing.
     */
    override fun onBackPressed() {

        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is LandingFragment) {
            if (fragment.isEqShowing()) {
                fragment.closeEQ()
            } else {
                return super.onBackPressed()
            }
        } else {
            return super.onBackPressed()
        }
    }

    /**
     * Reuses the battery alert layout. It shows the batteryLowUI card, hides the batteryContent
     * group and puts the first-time pairing texts into its two labels.
     */
    private fun onShowFirsTimePairingDialog() {
        // Content
        val view = layoutInflater.inflate(
            R.layout.layout_battery_alert,
            null
        )
        view.findViewById<CardView>(R.id.batteryLowUI).visibility = View.VISIBLE
        view.findViewById<Group>(R.id.batteryContent).visibility = View.GONE

        // Message
        view.findViewById<AppCompatTextView>(
            R.id.tvBatteryLevel
        ).text =
            getString(R.string.first_time_pairing)

        view.findViewById<AppCompatTextView>(
            R.id.tvBatteryMinimum
        ).text =
            getString(R.string.make_sure_your_razer_hammerhead_true_wireless_earbuds_are_not_in_use_before_connecting_to_this_app)

        // Button
        view.findViewById<RazerButton>(R.id.btCloseAlert).visibility = View.VISIBLE
        view.findViewById<RazerButton>(R.id.btCloseAlert).text =
            getString(R.string.understood)
        val alertDialog = AlertDialog.Builder(this, R.style.AlertDialog)
            .setView(view)
            .show()

        // With cancel turned off, back presses and outside taps do not close the dialog, so only
        // the button dismisses it.
        alertDialog.setCancelable(false)

        // Button Click
        view.findViewById<RazerButton>(R.id.btCloseAlert).setSingleOnClickListener {
            alertDialog.dismiss()
        }
        // Each dismissal, including the one from the button, goes through
        // firstlaunchSaveStartScannning.
        alertDialog.setOnDismissListener {
            firstlaunchSaveStartScannning()
        }
    }

    override fun onResetToInitialUi() {
        val fragment = getFragment(R.id.container)
        if (fragment is ConnectFragment) {
            // A ConnectFragment is set back to its idle layout, and then the Bluetooth check runs.
            fragment.setIdleLayout()
        }
        onEndScanConnect()
    }

    override fun refreshuiforSkins() {
        val typedValue = TypedValue()
        // Resolves the ct_logo_header attribute from the current theme to a resource id, so the
        // toolbar logo follows the active skin.
        theme.resolveAttribute(R.attr.ct_logo_header, typedValue, true)
        findViewById<AppCompatImageView>(R.id.icon).setImageResource(typedValue.resourceId)

    }

    override fun scanOrReconnect() {
        // Runs on the IO dispatcher, so these presenter calls happen off the main thread. With a
        // paired device it closes the connection and reconnects; otherwise it starts a fresh scan.
        GlobalScope.launch(Dispatchers.IO) {
            if(presenter.get().hasPairedDevice()){
                presenter.get().closeOnly()
                presenter.get().retryScanOrReconect()
                }else{
                presenter.get().scanDevices()
            }
        }
    }

    override fun showBluetoothScreen() {
        // Opens the same type-1 permission dialog that onDisconnected uses.
        showPermissionDialog(1)
    }

}
