/*
 * Shows the touch-gesture mappings of the left and right earbuds as one list, with a stream
 * section and a call section, and opens an assign dialog for the tapped row. In onCreate the
 * window transitions are configured before super.onCreate, and then the lazily injected presenter
 * is attached and initialised. The presenter then talks back through the view methods: onMapping
 * rebuilds the list, hasChanges enables and tints the reset menu item, and onDisconnected closes
 * the screen. Dismissing an assign dialog makes the presenter reload the mapping and recheck for
 * changes. Confirming the reset sheet calls resetMapping.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.google.android.material.transition.platform.MaterialFade
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.remap.RemapAssignDialog
import com.daltanor.audio.amelia.presentation.view.remap.RemapDialogType
import com.daltanor.base.presentation.view.custom.BottomSheetDialog

import dagger.Lazy

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_remap_latest.*

class RemapActivityLatest : BaseActivity(), RemapActivityLatestView {

    // Only used to read the primary headset's shiftedProductId, which is passed to each assign
    // dialog.
    @Inject
    lateinit var deviceRepository: HeadsetRepository

    // Wrapped in dagger Lazy, so the presenter is built on the first get(), and every later get()
    // returns that same instance.
    @Inject
    lateinit var presenter: Lazy<RemapActivityLatestPresenter>

    // Handed unchanged to every RemapAssignDialog this screen creates.
    @Inject
    lateinit var deviceInteractor: DeviceInteractor

    // Assigned in onCreate, so onMapping must not run before onCreate or it throws on the
    // uninitialised property.
    private lateinit var remapItemAdapter: RemapItemAdapter

    // The currently open assign dialog. It is set to null again on dismiss, so a non-null visible
    // dialog means further row taps are ignored.
    var remapDialog: RemapAssignDialog? = null
    // The reset menu item, captured in onCreateOptionsMenu. While it is null, hasChanges and
    // tintMenuIcon do nothing.
    private var item: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature must run before any content is added to the window, which is why all
        // transition setup comes before super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)

        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        val content = findViewById<View>(android.R.id.content)
        // The container transform pairs shared elements by transition name, so the content view
        // carries the name the enter and return transforms use.
        content.transitionName = "shared_element_container"

        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        // The container transform targets the whole content view: 300 ms on enter and 250 ms on
        // return.
        val enterTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 300L
        }
        window.sharedElementEnterTransition = enterTransition

        val returnTransition = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            duration = 250L
        }
        window.sharedElementReturnTransition = returnTransition

        super.onCreate(savedInstanceState)

        // attachView comes before onInit so the presenter has its view and lifecycle before it
        // starts work.
        presenter.get().attachView(this, lifecycle)
        presenter.get().onInit()

        setUpToolbar()

        val context = this

        // The adapter starts empty and is filled only when onMapping delivers data.
        remapItemAdapter = RemapItemAdapter(context, arrayListOf())

        val s = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, R.drawable.decor_settings)
            ?.let { s.setDrawable(it) }
        // RemapDividerItemDecoration is the only decoration added to the list.
        rvRemap.addItemDecoration(RemapDividerItemDecoration(context))
        rvRemap.layoutManager = LinearLayoutManager(context)
        rvRemap.adapter = remapItemAdapter
        // The adapter reports the row's gesture index, its item and whether the left earbud was
        // tapped.
        remapItemAdapter.onItemItemClick = { gestureIndex,model,left->
            onRemapItemClick(gestureIndex,model,left)
        }
    }

    private fun setTransitions() {
        window.sharedElementEnterTransition = sharedTransition()
        window.sharedElementReturnTransition = sharedTransition()
    }

    // Builds a set that targets just the two earbud image views, with a linear interpolator. It
    // runs a fade together with image, transform and clip-bounds changes.
    private fun sharedTransition(): Transition {
        val transitions = TransitionSet()
        transitions.addTarget(com.daltanor.audio.hammerheadtw.R.id.ivRightEarBird)
        transitions.addTarget(com.daltanor.audio.hammerheadtw.R.id.ivLeftEarBird)
        transitions.interpolator = LinearInterpolator()
        transitions.addTransition(MaterialFade())
        transitions.addTransition(ChangeImageTransform())
        transitions.addTransition(ChangeTransform())
        transitions.addTransition(ChangeClipBounds())
        return transitions
    }

    // Shows a bottom sheet asking to confirm the reset, with a red background and white title,
    // body and cancel button.
    fun resetConfirm() {
        var color = "#C43140"
        val instance = BottomSheetDialog.newInstance(Color.parseColor(color))
        instance.setProgressVisibility(View.GONE)
        instance.setBodyTextColor(ContextCompat.getColor(this, com.daltanor.audio.R.color.white))
        val DEFAULT_DEVICE_NAME = getString(com.daltanor.audio.R.string.device_name_hammerhead)
        // Starts from the string resource and switches to the theme's ct_device_name when that
        // attribute resolves. If it doesn't resolve, coerceToString gives null, the cast throws,
        // and the catch keeps the default.
        var deviceName: String = DEFAULT_DEVICE_NAME
        try {
            val value = TypedValue()
            theme!!.resolveAttribute(
                com.daltanor.audio.R.attr.ct_device_name, value, true
            )
            deviceName = value.coerceToString() as String
        } catch (_: Exception) {
        }
        instance.setBody(getString(com.daltanor.audio.R.string.you_are_about_to_restore, deviceName))
        instance.setTitleTextColor(Color.WHITE)
        instance.setTitle(getString(com.daltanor.audio.R.string.reset))
        instance.setNegativeText(getString(com.daltanor.audio.R.string.cancel))
        instance.setNegativeStrokeTint(Color.WHITE)
        instance.setNegativeTextColor(Color.WHITE)
        instance.setPositiveTextColor(
            ContextCompat.getColor(this, com.daltanor.audio.R.color.colorControlHighlight)
        )

        instance.setPositiveBackgroundTint(Color.WHITE)
        instance.setPositiveTextColor(
            ContextCompat.getColor(this, com.daltanor.audio.R.color.colorControlHighlight)
        )
        instance.setPositiveText(getString(com.daltanor.audio.R.string.reset))
        // Confirming logs an analytics event, asks the presenter to reset the mapping, then closes
        // the sheet.
        instance.setPositiveClickListener(object : BottomSheetDialog.OnPositiveListener {
            override fun onOk(view: View) {
                FirebaseAnalytics.getInstance(this@RemapActivityLatest).logEvent("mapping_reset_ok",null)
                presenter.get().resetMapping()
                instance.dismiss()
            }
        })

        // Cancelling only logs an event and closes the sheet; the mapping is untouched.
        instance.setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
            override fun onCancel(view: View) {
                FirebaseAnalytics.getInstance(this@RemapActivityLatest).logEvent("mapping_reset_cancel",null)

                instance.dismiss()
            }
        })

        val beginTransaction = supportFragmentManager.beginTransaction()
        instance.show(beginTransaction, "wer")
    }

    private fun onRemapItemClick(gestureIndex: Int, remapMultiItem: RemapMultiItem, isLeft: Boolean) {
        println()
        Log.e("onRemapItemClick", "index click$gestureIndex ")
        // Stops a second dialog from stacking on top of one that is still showing.
        if (remapDialog != null && remapDialog!!.isVisible) return

        val type = remapMultiItem.type
        // The dialog is given the gesture index carried by the row, which may differ from the
        // row's position (see onMapping). It also gets the section type, the primary headset's
        // shiftedProductId and the earbud side.
        remapDialog = RemapAssignDialog.createInstance(
            deviceInteractor,
            gestureIndex,
            type,
            deviceRepository.getPrimary().shiftedProductId(),
            isLeft
        )
        // On dismiss the presenter refreshes the list and the reset button state. The reference is
        // then cleared so the next tap can open a new dialog.
        remapDialog!!.setDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                presenter.get().updateMapping()
                presenter.get().checkChanges()
                remapDialog = null
            }
        })

        remapDialog!!.show(supportFragmentManager, "remap")
    }

    // Losing the headset connection closes this screen.
    override fun onDisconnected() {
        finish()
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {}

    override fun onConnectError() {}

    override val layoutId: Int = R.layout.activity_remap_latest

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        icon.visibility = View.GONE
        toolbar_title.visibility = View.VISIBLE
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.colorTitle))
        toolbar_title.text = getString(R.string.remapping)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_back)!!
        DrawableCompat.setTint(upArrow, ContextCompat.getColor(this, R.color.colorTitle))

        toolbar.navigationIcon = upArrow
        // Back navigation goes through onBackPressed, so the shared-element return transition
        // plays.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar?.setNavigationContentDescription(getString(R.string.back))
        menu_settings.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        presenter.get().onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.get().onPause()
    }

    // Finishes after the return transition, not immediately.
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    // This screen reports permissions as already satisfied, so showPermissionDialog and
    // permissionEnabled are no-ops here.
    override fun checkRequiredPermissions(): Boolean = true

    override fun showPermissionDialog(type: Int) = Unit

    override fun permissionEnabled() {}

    override fun permissionDialogActionClick(type: Int) {
        presenter.get().permissionActionClick(this, type)
    }

//------------------- Menu --------------------//
    override fun hasChanges(hasChanges: Boolean) {
        // Both enabling and tinting depend on the item existing, so calls made before the menu is
        // created have no effect.
        item?.isEnabled = hasChanges
        if (item != null) {
            if (hasChanges)
                tintMenuIcon(ContextCompat.getColor(this, com.daltanor.audio.R.color.colorResetActiveTint))
            else
                tintMenuIcon(ContextCompat.getColor(this, com.daltanor.audio.R.color.colorResetTint))
        }
    }
    // The icon is wrapped and assigned back so the tint shows on the menu item.
    override fun tintMenuIcon(color: Int) {
        item?.let {
            val drawable = it.icon
            if (drawable != null) {
                val wrapped = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(wrapped, color)
                it.icon = wrapped
            }
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_reset, menu)
        val item = menu?.findItem(R.id.action_reset)
        // Stored for later hasChanges and tintMenuIcon calls, even when the menu or the item is
        // null.
        this.item = item
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_reset -> {
                resetConfirm()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
//--------------------------------------------//

    override fun onMapping(
        streamMappingList: java.util.ArrayList<Pair<TouchFunction.StreamFunction, TouchFunction.StreamFunction>>,
        callList: java.util.ArrayList<Pair<TouchFunction.CallFunction, TouchFunction.CallFunction>>
    ) {
        // Rebuilds the whole list: a "common" header, one row per stream pair, a "call" header,
        // then one row per call pair. For example, five stream pairs and five call pairs give 12
        // items. Each pair holds the left function first and the right function second.
        remapItemAdapter.clear()
        val multiList = arrayListOf<RemapMultiItem>()
        multiList.add(RemapMultiItem(
            R.drawable.ic_stream_play_pause_light,
            R.drawable.ic_stream_play_pause_light,
            getString(R.string.common),
            true
        ))

        for ((index, functionPair) in streamMappingList.withIndex()) {
            val leftIconRes = presenter.get().getResourceByStreamFunction(functionPair.first)
            val rightIconRes = presenter.get().getResourceByStreamFunction(functionPair.second)

            // The label comes from the row's position in the list, not from its gestureIndex.
            val item = RemapMultiItem(
                leftIconRes,rightIconRes,
                getString(RemapActivityLatestPresenter.gestureIndexToLabel.get(index)))

            // In the positional swap, the row at position 3 shows the label for index 3 but
            // carries gestureIndex 4, so tapping it opens the dialog for gesture 4. All other rows
            // keep their position as their index.
            item.type = RemapDialogType.TYPE_COMMON
            // gestures 3 and 4 are listed in swapped order
            if (index==3) item.gestureIndex = 4
            else if (index==4) item.gestureIndex = 3
            else item.gestureIndex = index
            multiList.add(item)
        }
        // Second header marking the start of the call-gesture rows.
        multiList.add(RemapMultiItem(
            R.drawable.ic_stream_play_pause_light,
            R.drawable.ic_stream_play_pause_light,
            getString(R.string.call),
            true
        ))

        for ((index, functionPair) in callList.withIndex()) {
            val leftIconRes = presenter.get().getResourceByCallFunction(functionPair.first)
            val rightIconRes = presenter.get().getResourceByCallFunction(functionPair.second)
            val item = RemapMultiItem(leftIconRes,rightIconRes,
                getString(RemapActivityLatestPresenter.gestureIndexToLabel.get(index)))
            // Call rows use the same label lookup and the same 3/4 swap as the stream rows, but
            // are tagged TYPE_CALL so the dialog edits call functions.
            item.type = RemapDialogType.TYPE_CALL
            if (index==3) item.gestureIndex = 4
            else if (index==4) item.gestureIndex = 3
            else item.gestureIndex = index
            multiList.add(item)
        }

        // Replaces the adapter contents with the rebuilt list in one call.
        remapItemAdapter.setItems(multiList,0)

    }


}
