/*
 * Equalizer screen that lists the available presets next to a band editor and forwards the user's
 * choices to an EqSettingsPresenter, which is built in onCreate after injection. Choosing a preset
 * fills the bands with its values and makes the editor non-adjustable. Choosing custom makes the
 * editor adjustable and shows the presenter's stored bands, which run from 0 to 10 and are
 * displayed shifted by −5. Whenever code sets the bands, band-change callbacks are ignored for 500
 * ms, so those moves are not sent back as user edits.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.EQSettings
import com.daltanor.commonbluetooth.base.BaseActivity
import com.daltanor.commonbluetooth.base.BasePresenter
import com.daltanor.commonbluetooth.base.BaseView
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.activity_eq_settings.*
import javax.inject.Inject

class EqSettingsActivity : BaseActivity(), EqView, EqListListener {
    /**
     * A setting that arrives this way goes straight to the presenter without updating the band
     * editor, unlike onEqClick.
     */
    override fun onListClick(item: EQSettings) {
        eqSettingsPresenter.setEQ(item)
    }

    override fun getPresenters(): Array<BasePresenter<out BaseView>>? {
        return arrayOf(eqSettingsPresenter)
    }

    @Inject
    lateinit var deviceIntIterator: DeviceInteractor
    @Inject
    lateinit var adapterRepo: RazerBleAdapterRepo
    @Inject
    lateinit var headsetRepository: HeadsetRepository

    var delayHander = Handler(Looper.getMainLooper())
    /**
     * False during the ignore window. eqAdjust drops band changes while it is false.
     */
    private var acceptEqBandUpdate = true

    lateinit var adapter: EqSettingsRecycerAdapter
    lateinit var eqSettingsPresenter: EqSettingsPresenter

    /**
     * Wires the list and reset callbacks, then shows either the stored custom bands or the
     * preset's values.
     */
    override fun onEqReady(availableEq: List<EQSettings>, selectedEq: EQSettings, customEqs: IntArray?) {
        rvEqSettings.addItems(availableEq,selectedEq)
        rvEqSettings.onItemClick = ::onEqClick
        audioEq.onResetMiddle = ::resetCustomEq
        audioEq.setAdjustable(selectedEq.value == EQSettings.CUSTOM.value)
        if(selectedEq.value == EQSettings.CUSTOM.value){
            onUpdateBands(customEqs)
        }else{
            setBandBySettings(selectedEq)
        }
    }

    override fun onStop() {
        super.onStop()
        eqSettingsPresenter.onStop()
    }
    override fun closeActivity() {
        this.finish()
    }

    // Suppresses band change callbacks for a short time while the bands are set programmatically
    fun ignoreBandUpdates(){
        acceptEqBandUpdate = false
        // Removing the pending runnable first restarts the 500 ms window, so an earlier post
        // cannot end it early.
        delayHander.removeCallbacks(acceptBandUpdates)
        delayHander.postDelayed(acceptBandUpdates,500)
    }

    private val acceptBandUpdates = Runnable {
        acceptEqBandUpdate = true
    }
    override fun onUpdateBands(customBandEqs: IntArray?){
        // The ignore window opens even when the array is null and no band changes.
        ignoreBandUpdates()
        customBandEqs?.let {
            for (i in it.indices){
                // Stored levels 0..10 are displayed as −5..5, for example 7 → 2.
                audioEq.setBandLevel(i,(customBandEqs[i].toFloat()-5))
            }
        }
    }
    fun setBandBySettings(eqSettings: EQSettings){
        ignoreBandUpdates()
        eqSettings.presets.withIndex().forEach {
            // Preset values are used as display levels directly, with no offset.
            audioEq.setBandLevel(it.index,it.value.toFloat())
        }

    }

    private fun onEqClick(eqSettings: EQSettings){
        if(eqSettings.value == EQSettings.CUSTOM.value) {
            ignoreBandUpdates()
            onUpdateBands(eqSettingsPresenter.getCurrentEqBands())
        }else {
            setBandBySettings(eqSettings)
        }
        audioEq.setAdjustable(eqSettings.value == EQSettings.CUSTOM.value)
        // The editor is updated before the presenter is told, so the band moves fall inside the
        // ignore window.
        eqSettingsPresenter.setEQ(eqSettings)
    }
    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        icon.visibility = View.GONE
        toolbar_title.visibility = View.VISIBLE
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.colorTitle))
        toolbar_title.text = getString(R.string.equalizer)



        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_back)
        DrawableCompat.setTint(
            drawable!!,
            ContextCompat.getColor(this, R.color.colorTitle)
        )
        toolbar.navigationIcon = drawable

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar?.navigationContentDescription = getString(R.string.back)
        menu_settings.visibility = View.GONE
    }

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        eqSettingsPresenter = EqSettingsPresenter(deviceIntIterator,adapterRepo,headsetRepository,this)
        setContentView(R.layout.activity_eq_settings)
        setUpToolbar()
        // The band-change listener is attached only after 1.5 s, so band changes before then are
        // not forwarded.
        delayHander.postDelayed({
            audioEq.onProgressChange = ::eqAdjust
        },1500)
    }
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
    fun eqAdjust(band:Int,value:Int){
        if(!acceptEqBandUpdate){
            return
        }
        Log.e("status:true","ui update ${value}")
        // Works on a copy so the presenter's array stays untouched until setCustomBands.
        val bands = eqSettingsPresenter.getCurrentEqBands().clone()
        // Converts back to the stored range and clamps it. For example, display 6 → 11 → 10 and
        // display −7 → −2 → 0.
        bands[band] = (value+5).coerceAtMost(10).coerceAtLeast(0)

        eqSettingsPresenter.setCustomBands(bands)
    }

    private fun resetCustomEq(){
        val bands = eqSettingsPresenter.getCurrentEqBands()!!.clone()
        for(i in bands.indices){
            // 5 is the stored level that is displayed as 0.
            bands[i] = 5
        }
        eqSettingsPresenter.setCustomBands(bands)
    }
}
