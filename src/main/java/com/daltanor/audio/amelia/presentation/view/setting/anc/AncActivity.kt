/*
 * Screen that lists the active noise cancellation modes of the connected headset and lets the user
 * pick one. Dagger injects a lazily created AncActivityPresenter, plus the interactor and
 * repository used to build the screen's own AncSettingsPresenter, which does the ANC work and
 * reports back through AncSettingsView. onCreate creates that presenter first and starts it last,
 * and the lifecycle's resume, pause and destroy events are forwarded to it. Reported settings
 * become list items that replace the adapter contents, and a disconnect finishes the activity.
 */
package com.daltanor.audio.amelia.presentation.view.setting.anc

import android.content.Context
import android.os.Bundle
import java.util.Locale

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.AncSettings
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.SettingsItem
import com.daltanor.audio.amelia.presentation.view.adapter.SettingsItemAdapter
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.setting.AncSettingsPresenter
import com.daltanor.audio.amelia.presentation.view.setting.AncSettingsView

import dagger.Lazy

import javax.inject.Inject

class AncActivity : BaseActivity(),AncSettingsView,AncActivityView {
    override val layoutId: Int = R.layout.activity_anc

    /**
     * Lazy delays building the presenter until get() is called in onCreate, after injection has
     * run.
     */
    @Inject
    lateinit var presenter: Lazy<AncActivityPresenter>

    @Inject
    lateinit var deviceInteractor: DeviceInteractor

    @Inject
    lateinit var deviceRepository: HeadsetRepository


    /**
     * Built by hand in onCreate rather than injected, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ancSettingsPresenter: AncSettingsPresenter
    lateinit var adapter:SettingsItemAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ancSettingsPresenter = AncSettingsPresenter(deviceInteractor, deviceRepository,this)
        setUpToolBar(getString(R.string.active_noise_cancellation))
        presenter.get().attachView(this, lifecycle)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = SettingsItemAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        // Items built in onAncSettingsReady carry an AncSettings as their value, which makes the
        // cast hold for them.
        adapter.setSingleOnClickListener(object :SettingsItemAdapter.OnItemClick{
            override fun onItemClicked(item: SettingsItem) {
                ancSettingsPresenter.setAnc(item.value as AncSettings)
            }
        })
        // Called last so the adapter and click listener already exist if the presenter reports
        // settings right away.
        ancSettingsPresenter.onInit(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    private fun setUpToolBar(title: String) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = title
    }

    override fun onDisconnected() {
        finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onResume() {

        super.onResume()
        ancSettingsPresenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        ancSettingsPresenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        ancSettingsPresenter.onPause()
    }

    /**
     * Builds one item per available setting, in order. index counts up from 0, name is the
     * setting's string resource upper-cased in the default locale, and an item is selected when
     * its value equals the current setting's value. For example, with three modes and the second
     * one active, the items get indexes 0, 1 and 2, and only index 1 is selected.
     */
    override fun onAncSettingsReady(availableSettings: List<AncSettings>, ancSettings: AncSettings) {
        val ancSettingList= arrayListOf<SettingsItem>()
        var idx=0
        availableSettings.forEach {
            val setting = SettingsItem()
            setting.isSelected=ancSettings.value==it.value
            setting.name = getString(it.resourceName).uppercase(Locale.getDefault())
            setting.index = idx
            setting.value=it
            idx++
            ancSettingList.add(setting)
        }

        adapter.replaceAll(ancSettingList)
    }

    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    /**
     * The remaining connection and permission callbacks have no effect on this screen.
     */
    override fun onConnectError() {
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {
    }

    override fun permissionDialogActionClick(type: Int) {
    }

    override fun permissionEnabled() {
    }

    override fun showPermissionDialog(type: Int) {
    }
}
