/*
 * Screen for choosing an equalizer preset and, for the custom preset, dragging per-band levels on
 * an AudioEQ view. EqSettingsPresenter is built in onCreate and calls back through EqView:
 * onEqReady fills the list and sets whether the custom panel's MotionLayout transition is enabled,
 * and onUpdateBands moves the sliders. Picking a row or moving a slider sends data the other way,
 * into setEQ or setCustomBands. Band values held by the presenter run 0 to 10, while slider
 * positions sit 5 lower, so a stored 5 is a flat band.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings.latest

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.card.MaterialCardView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.EQSettings
import com.daltanor.audio.amelia.presentation.view.custom.AudioEQ
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqSettingsPresenter
import com.daltanor.audio.amelia.presentation.view.eq_settings.EqView
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import com.daltanor.commonbluetooth.base.BaseActivity
import com.daltanor.commonbluetooth.base.BasePresenter
import com.daltanor.commonbluetooth.base.BaseView

import dagger.android.AndroidInjection

import javax.inject.Inject

class EQSettingsActivityLatest : BaseActivity(), EqView {
    @Inject
    lateinit var deviceIntIterator: DeviceInteractor

    @Inject
    lateinit var adapterRepo: RazerBleAdapterRepo

    @Inject
    lateinit var headsetRepository: HeadsetRepository

    lateinit var eqSettingsPresenter: EqSettingsPresenter

    /**
     * Holds the custom bands from the last onEqReady. Only that callback assigns it, and
     * onEQSelected redraws these bands when the custom row is picked.
     */
    var lastCustomBands: IntArray? = null
    override fun getPresenters(): Array<BasePresenter<out BaseView>> =
        arrayOf(eqSettingsPresenter)

    override fun getContext(): Context = this
    override fun onEqReady(
        availableEq: List<EQSettings>?,
        selectedEq: EQSettings?,
        customBandEqs: IntArray?
    ) {
        availableEq?.let {
            // Falls back to the first setting as the highlighted row when nothing is selected.
            val eqAdapter = EqSettingAdapter(this, availableEq as ArrayList<EQSettings>, selectedEq ?: availableEq[0])
            eqAdapter.onItemItemClick = { _pos, item ->
                onEQSelected(_pos, item)
            }
            findViewById<RecyclerView>(R.id.rvEqualizer).adapter = eqAdapter
        }

        lastCustomBands = customBandEqs

        // Only the custom preset gets its saved bands drawn and the panel transition enabled, and
        // presets are compared by value rather than by identity.
        if (selectedEq != null && selectedEq.value == EQSettings.CUSTOM.value) {
            onUpdateBands(customBandEqs)
            setEnableTransition(true)
        } else {
            setEnableTransition(false)
        }
    }
    private fun onEQSelected(position: Int, item: EQSettings) {

            if (item.value == EQSettings.CUSTOM.value) {
                // Presets are drawn first so the sliders have values even when lastCustomBands is
                // null; saved bands that are not null then overwrite them.
                setBandBySettings(item)
                showOrHideEq(View.VISIBLE)
                onUpdateBands(lastCustomBands)
            } else {
               showOrHideEq(View.GONE)
            }

            eqSettingsPresenter.setEQ(item)

    }

    private fun showOrHideEq(visible: Int) {
        if(visible == View.VISIBLE){
           findViewById<MotionLayout>(R.id.clEqLayout).transitionToEnd()
        }else{
            findViewById<MotionLayout>(R.id.clEqLayout).transitionToStart()
        }
        // Keeps the transition usable only while the panel is open for the custom preset.
        setEnableTransition(visible == View.VISIBLE)
    }

    private fun setEnableTransition(enable :Boolean) {
        findViewById<MotionLayout>(R.id.clEqLayout).getTransition(R.id.EqTransition)
            .setEnable(enable)
    }

    /**
     * Sets band i to the i-th preset value as given, without the 5-step shift that is applied to
     * stored custom bands.
     */
    private fun setBandBySettings(eqSettings: EQSettings) {
        eqSettings.presets.forEachIndexed{ index, item ->
            findViewById<AudioEQ>(R.id.audioEq).setBandLevel(index, item.toFloat())
        }
    }

    /**
     * Part of EqView and also called locally; a null array leaves the sliders unchanged.
     */
    override fun onUpdateBands(customBandEqs: IntArray?) {
      customBandEqs?.let {
          for (index in it.indices) {
              findViewById<AudioEQ>(R.id.audioEq).setBandLevel(
                  index,
                  it[index].toFloat() - 5
              )
          }
      }

    }

    override fun closeActivity() {
        // Finishes the activity after any shared-element exit transition has run.
        supportFinishAfterTransition()
    }

    override fun onStop() {
        super.onStop()
        eqSettingsPresenter.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the lateinit fields are set before the
        // presenter is built from them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // This must be assigned before getPresenters runs, because reading the lateinit field
        // earlier throws.
        eqSettingsPresenter =
            EqSettingsPresenter(deviceIntIterator, adapterRepo, headsetRepository, this)
        setContentView(R.layout.activity_eq_settings_new)
        setUpToolbar()
        findViewById<AudioEQ>(R.id.audioEq).onProgressChange =
            { bandId: Int, progress: Int -> eqAdjust(bandId, progress) }
        findViewById<AudioEQ>(R.id.audioEq).setAdjustable(true)


        findViewById<RecyclerView>(R.id.rvEqualizer).layoutManager = LinearLayoutManager(this)

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.decor_settings)?.let { divider.setDrawable(it) }

        findViewById<RecyclerView>(R.id.rvEqualizer).addItemDecoration(divider)

        (findViewById<RecyclerView>(R.id.rvEqualizer).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        findViewById<RazerButton>(R.id.btSetToFlat).setSingleOnClickListener {
            resetCustomEq()
        }
    }



    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<AppCompatImageView>(R.id.icon).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.toolbar_title).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorTitle
            )
        )
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.equalizer)
        val mNavigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_back)
        DrawableCompat.setTint(
            mNavigationIcon!!,
            ContextCompat.getColor(this, R.color.colorTitle)
        )
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = mNavigationIcon
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { v -> onBackPressed() }
        findViewById<Toolbar>(R.id.toolbar)?.navigationContentDescription =
            getString(R.string.back)
        findViewById<MaterialCardView>(R.id.menu_settings).visibility =
            View.GONE
    }



    private fun eqAdjust(band: Int, progress: Int) {
        // Clones the array so the presenter's copy is not changed in place, then hands the edited
        // copy over whole.
        val cloneEq = eqSettingsPresenter.getCurrentEqBands().clone()
        // Shifts slider progress into the range 0 to 10: a progress of -2 gives 3, and 7 gives 12,
        // which is clamped to 10.
        cloneEq[band] =
            (progress + 5).coerceAtMost(10).coerceAtLeast(0)
        eqSettingsPresenter.setCustomBands(cloneEq)
    }

    private fun resetCustomEq() {
        // Resets the sliders, then writes 5 to every band, the stored value that maps back to
        // slider position 0.
        findViewById<AudioEQ>(R.id.audioEq).setFlat()
        val cloneEq = eqSettingsPresenter.getCurrentEqBands().clone()
        for (i in cloneEq.indices) {
            cloneEq[i] = 5
        }
        eqSettingsPresenter.setCustomBands(cloneEq)
    }
}
