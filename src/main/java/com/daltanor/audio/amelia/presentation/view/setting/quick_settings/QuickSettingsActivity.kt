/*
 * Shows the quick settings choices as a selectable list and forwards the user's pick to a
 * hand-built QuickSettingsPresenter. onCreate sets up the toolbar, attaches the lazily injected
 * activity presenter and wires the RecyclerView adapter. Only then does it call onInit, so the
 * presenter's later onQuickSettingsReady callback finds the adapter ready. Resume, pause and
 * destroy are forwarded to the same presenter, and a disconnect closes the screen.
 */
package com.daltanor.audio.amelia.presentation.view.setting.quick_settings

import android.content.Context
import android.os.Bundle
import java.util.Locale

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.model.SettingsItem
import com.daltanor.audio.amelia.presentation.view.adapter.SettingsItemAdapter
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.setting.QuickSettingsPresenter
import com.daltanor.audio.amelia.presentation.view.setting.QuickSettingsView

import dagger.Lazy

import javax.inject.Inject

class QuickSettingsActivity : BaseActivity(), QuickSettingsView, QuickSettingsActivityView {

    @Inject
    lateinit var presenter: Lazy<QuickSettingsActivityPresenter>

    @Inject
    lateinit var deviceInteractor: DeviceInteractor

    @Inject
    lateinit var deviceRepository: HeadsetRepository

    lateinit var quickSettingsPresenter : QuickSettingsPresenter

    lateinit var adapter: SettingsItemAdapter

    override val layoutId: Int = R.layout.activity_anc

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built by hand rather than injected, so the injected interactor and repository must
        // already be set here; reading an unset lateinit throws.
        quickSettingsPresenter = QuickSettingsPresenter(deviceInteractor, deviceRepository,
            this)

        val title = getString(R.string.quick_settings)
        setUpToolBar(title)

        // Lazy defers obtaining the presenter until this first get().
        presenter.get().attachView(this, lifecycle)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = SettingsItemAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setSingleOnClickListener(object: SettingsItemAdapter.OnItemClick{
            override fun onItemClicked(item: SettingsItem) {
                // The cast holds because onQuickSettingsReady stores each QUICKSettings as the
                // item value; any other value type would throw ClassCastException.
                quickSettingsPresenter.setQuickSettings(item.value as QUICKSettings)
            }
        })

        // Called after the adapter is assigned: if onQuickSettingsReady ran earlier, the lateinit
        // adapter access would throw.
        quickSettingsPresenter.onInit(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Always refers to this activity instance.
     */
    override fun getContext(): Context = this

    private fun setUpToolBar(title: String) {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(true)
            this.title = title
        }
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {

    }

    override fun onConnectError() {

    }

    override fun onDisconnected() {
        // Ends this screen when the connection drops.
        finish()
    }

    override fun onResume() {
        super.onResume()
        quickSettingsPresenter.onResume()
    }

    override fun onQuickSettingsReady(available: List<QUICKSettings>, selectedSetting: QUICKSettings) {
        // Each choice becomes one item indexed by its position. For example, available [A, B, C]
        // with a selected setting equal in value to B gives indexes 0, 1 and 2, with only B
        // selected unless another choice shares B's value. A resourceNameDes of -1 means there is
        // no description, giving an empty nameDes.
        val list =  available.mapIndexed {
                index, quickSettings ->
            SettingsItem(
                isSelected = quickSettings.value == selectedSetting.value,
                name = getString(quickSettings.resourceName).uppercase(Locale.getDefault()),
                index = index,
                nameDes = if(quickSettings.resourceNameDes != -1) getString(quickSettings.resourceNameDes) else "",
                value = quickSettings
            )
        }
        adapter.replaceAll(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        quickSettingsPresenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        quickSettingsPresenter.onPause()
    }

    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    override fun permissionDialogActionClick(type: Int) {

    }

    override fun permissionEnabled() {

    }

    override fun showPermissionDialog(type: Int) {

    }

}
