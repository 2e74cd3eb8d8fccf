/*
 * Settings-titled screen that drives a presenter through device scanning and connection. onCreate
 * attaches itself as the presenter's view, sets up the toolbar and then starts a scan. The
 * device-selection callbacks map user choices back to presenter calls, and a disconnect closes the
 * screen. Most listener and permission hooks are kept empty.
 */
package com.daltanor.audio.amelia.presentation.view.paired

import android.os.Bundle
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.common.exception.Failure
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.main.device_selection.DeviceSelectionFragmentListener
import dagger.Lazy
import javax.inject.Inject
import kotlin.Pair
import timber.log.Timber

class PairedActivity : BaseActivity(), PairedActivityView, DeviceSelectionFragmentListener {

    /**
     * Injected lazily. The presenter is created on the first get(), and later get() calls return
     * that same instance.
     */
    @Inject
    lateinit var presenter: Lazy<PairedActivityPresenter>

    /**
     * Reuses the settings layout for this screen.
     */
    override val layoutId: Int
        get() = R.layout.activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before scanDevice so that scan results have an attached view and lifecycle to
        // report to.
        presenter.get().attachView(this, this.lifecycle)
        setUpToolBar(getString(R.string.settings))
        presenter.get().scanDevice()
    }

    private fun setUpToolBar(title: String) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle(title)
    }

    override fun permissionEnabled() {
    }

    override fun onSupportNavigateUp(): Boolean {
        // Handles the toolbar up arrow as a back press before deferring to the default up
        // handling.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Device selection fragment listener
     */

    override fun rescan() {

    }

    override fun showError() {

    }

    /**
     * Flattens the pair into a two-element list in the order first, then second, for the
     * presenter.
     */
    override fun deviceSelected(device: Pair<Headset, Headset>) {
        presenter.get().connect(listOf(device.first, device.second))
    }

    override fun onMultipleDeviceFound(earphones: List<Pair<Headset, Headset>>) {
        Timber.i("Scan devices = $earphones | count: ${earphones.size}")
    }

    override fun onNoDeviceFound() {

    }

    override fun onScanError(failure: Failure) {
        Timber.i("Scan error = $failure")
    }

    override fun onConnectError() {

    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {

    }

    /**
     * Any disconnect ends this activity.
     */
    override fun onDisconnected() {
        finish()
    }

    /**
     * Always reports that the required permissions are not satisfied.
     */
    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    override fun showPermissionDialog(type: Int) {
    }

    override fun permissionDialogActionClick(type: Int) {
    }

}
