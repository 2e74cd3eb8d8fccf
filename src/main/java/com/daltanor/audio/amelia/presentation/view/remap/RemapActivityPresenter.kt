/*
 * Presents the headset touch-control remapping screen. It reads the call and common (stream) tap
 * mappings for both sides from the device interactor and pushes them to the view. It also turns
 * list positions picked in the remap dialog back into function values and writes them through the
 * interactor, and it flags whether the current mapping differs from the defaults. The lifecycle
 * drives the sequence: onInit registers the connection listener and seeds TouchFunction with a
 * product id, onResume refreshes mappings and the change flag, and every remap click or dialog
 * dismissal re-runs the change check. Background work runs in GlobalScope coroutines, and view
 * updates from those coroutines are sent to the main dispatcher.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.DialogInterface
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.constant.GpsProviderState
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivityPresenter
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also receives BLE connection callbacks as a RazerBleConnectionListener once onInit registers it.
 * Of those callbacks, only onDisconnected does anything here: it forwards to the view after the
 * base handling.
 */
class RemapActivityPresenter @Inject constructor(
    override val context: Context,
    private val navigator: Navigator,
    override val razerBleAdapterRepo: RazerBleAdapterRepo,
    override val razerBleScanner: RazerBleScanner,
    val headsetRepository: HeadsetRepository,
    gpsLocationRepository: LocProviderRepository,
    deviceInteractor: DeviceInteractor,
    private val sharedPrefRepository: SharedPrefRepository,
    coroutineContextProvider: CoroutineContextProvider,
    override val firmwareRepostory: FirmwareRepostory
) : BaseActivityPresenter<RemapActivityView>(
    context, navigator, gpsLocationRepository, razerBleAdapterRepo,
    razerBleScanner, deviceInteractor, coroutineContextProvider, firmwareRepostory
), RazerBleConnectionListener {


    /**
     * Holds the open remap dialog. It is set in showRemapping and cleared by that dialog's dismiss
     * listener, and together with isVisible it keeps a second dialog from being stacked on the
     * first.
     */
    private var remapDialog: RemapAssignDialog? = null

    /**
     * Converts a call function to its position in the selection list by looking up its value in
     * TouchFunction's shared value-to-index map. getKeyFromCallMap performs the inverse lookup.
     */
    fun getIndexByCallFunction(data: TouchFunction.CallFunction): Int {
        return TouchFunction.callValueToIndexMap.get(data.value.toInt())
    }

    /**
     * Stream counterpart of getIndexByCallFunction, using the stream value-to-index map;
     * getKeyFromStreamMap is its inverse.
     */
    fun getIndexByStreamFunction(data: TouchFunction.StreamFunction): Int {
        return TouchFunction.streamValueToIndexMap.get(data.value.toInt())
    }

    /**
     * Fire-and-forget on the Default dispatcher. Any exception from the interactor is printed and
     * swallowed, so the caller gets no signal of success or failure.
     */
    fun setEqHeadsetIndex(index: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                deviceInteractor.setCurrentEqIndex(index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the drawable for a stream function and, as a side effect, retints the given image
     * view: red for DISABLE and white for everything else. A value not matched below still gets
     * the white tint but the disabled icon.
     */
    fun getResourceByStreamFunction(streamFunction: TouchFunction.StreamFunction, imageView: AppCompatImageView):Int {
        if (streamFunction.value == TouchFunction.StreamFunction.DISABLE.value) {
            imageView.imageTintList =
                ContextCompat.getColorStateList(imageView.context, R.color.colorPersianRed)
            return R.drawable.ic_stream_disabled
        } else {
            imageView.imageTintList =
                ContextCompat.getColorStateList(imageView.context, R.color.white)
            // Branches compare raw values rather than instances, so any function object that
            // carries the same value matches.
            when {
                streamFunction.value == TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.value -> {
                    return R.drawable.ic_stream_next_track_light
                }
                streamFunction.value == TouchFunction.StreamFunction.MUSIC_PLAY_PAUSE.value -> {
                    return R.drawable.ic_stream_play_pause_light
                }
                streamFunction.value == TouchFunction.StreamFunction.MUSIC_PREVIOUS_TRACK.value -> {
                    return R.drawable.ic_stream_previous_track_light
                }
                streamFunction.value == TouchFunction.StreamFunction.MUSIC_STOP.value -> {
                    return R.drawable.ic_stream_stop_light

                }
                streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT.value -> {
                    return R.drawable.ic_stream_voice_assistant_light

                }
                streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_GAMING_MODE.value -> {
                    return R.drawable.ic_gaming_mode
                }
                streamFunction.value == TouchFunction.StreamFunction.ANC_ON_OFF_TRANSPARENCY.value -> {
                    return R.drawable.ic_anc_final
                }
                streamFunction.value == TouchFunction.StreamFunction.PAIRING.value -> {
                    return R.drawable.ic_bluetooth_small
                }
                else -> {
                    // Unknown values fall back to the disabled icon, but keep the white tint
                    // applied above.
                    return R.drawable.ic_stream_disabled
                }
            }
        }
    }

    /**
     * Two coroutines run here. The second waits for the first to finish, then sleeps 500 ms and
     * calls checkChanges, which sleeps another 400 ms, so the change flag is read after the reset.
     */
    fun resetMapping() {
        // The reset is issued first and both sides are read back afterwards, so the lists handed
        // to the view come from the interactor after the reset. The boolean argument selects the
        // side and is passed unchanged to the matching view call.
        val resetJob = GlobalScope.launch(Dispatchers.Default) {
            deviceInteractor.resetMapping()
            // A non-empty list is indexed 0 through 5, so it must hold at least six entries, or
            // this coroutine throws before any later update.
            var callDatas = deviceInteractor.getCallFunctions(true)
            val rightCallDatas = deviceInteractor.getCallFunctions(false)
            if (callDatas.isNotEmpty()) {
                // View calls hop to the main dispatcher because the reads run on Default. An empty
                // list skips that side's update, so the view keeps whatever it showed before.
                withContext(Dispatchers.Main) {
                    view()?.onCallButtonMapping(
                        callDatas[0],
                        callDatas[1],
                        callDatas[2],
                        callDatas[3],
                        callDatas[4],
                        callDatas[5],
                        true
                    )
                }

            }
            if (rightCallDatas.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    view()?.onCallButtonMapping(
                        rightCallDatas[0],
                        rightCallDatas[1],
                        rightCallDatas[2],
                        rightCallDatas[3],
                        rightCallDatas[4],
                        rightCallDatas[5],
                        false
                    )
                }

            }
            // Common mappings are read only after both call updates have been delivered, because
            // withContext suspends until the main-thread block finishes.
            val commonDatas = deviceInteractor.getCommonFuntions(true)
            val rightCommonDatas = deviceInteractor.getCommonFuntions(false)
            if (commonDatas.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    view()?.onCommonButtonMapping(
                        commonDatas[0],
                        commonDatas[1],
                        commonDatas[2],
                        commonDatas[3],
                        commonDatas[4],
                        commonDatas[5],
                        true
                    )
                }
            }
            if (rightCommonDatas.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    view()?.onCommonButtonMapping(
                        rightCommonDatas[0],
                        rightCommonDatas[1],
                        rightCommonDatas[2],
                        rightCommonDatas[3],
                        rightCommonDatas[4],
                        rightCommonDatas[5],
                        false
                    )
                }
            }

        }
        GlobalScope.launch(Dispatchers.Default) {
            resetJob.join()
            delay(500)
            checkChanges()
        }
    }


    /**
     * Call-function twin of getResourceByStreamFunction, with a red tint and the disabled icon for
     * DISABLE and a white tint otherwise. ANSWER and END_CALL share one icon, as do
     * ANSWER_AND_SWITCH_TO_NEW_CALL and SWITCH_CALL, so the icon alone does not identify the
     * function.
     */
    fun getResourceByCallFunction(callFunction: TouchFunction.CallFunction, imageView: AppCompatImageView):Int {
        if (callFunction.value == TouchFunction.CallFunction.DISABLE.value) {
            imageView.imageTintList =
                ContextCompat.getColorStateList(imageView.context, R.color.colorPersianRed)
            return R.drawable.ic_stream_disabled
        } else {
            imageView.imageTintList =
                ContextCompat.getColorStateList(imageView.context, R.color.white)
            when {
                callFunction.value == TouchFunction.CallFunction.ANSWER.value -> {
                    return R.drawable.ic_strem_call_answer_drop_light
                }
                callFunction.value == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.value -> {
                    return R.drawable.ic_stream_call_answer_switch_light
                }
                callFunction.value == TouchFunction.CallFunction.END_CALL.value -> {
                    return R.drawable.ic_strem_call_answer_drop_light

                }
                callFunction.value == TouchFunction.CallFunction.REJECT.value -> {
                    return R.drawable.ic_stream_call_reject
                }
                callFunction.value == TouchFunction.CallFunction.SWITCH_CALL.value -> {
                    return R.drawable.ic_stream_call_answer_switch_light

                }
               else -> {
                    // Unmatched values get the disabled icon with the white tint already set.
                    return R.drawable.ic_stream_disabled
                }
            }
        }
    }

    /**
     * Base disconnect handling runs before the view is told. If no view is attached, the
     * notification is dropped.
     */
    override fun onDisconnected(gatt: BluetoothGatt?) {
        super.onDisconnected(gatt)
        view()?.onDisconnected()
    }

    /**
     * Hides the permission dialog and calls cancel() while the presenter is still live; the base
     * teardown runs last.
     */
    override fun onDestroy() {
        navigator.hidePermissionDialog()
        cancel()
        super.onDestroy()
    }

    /**
     * Product id that picks the common-list resources in getRemapList. It starts at 1 and is
     * replaced in onInit, so a list built before onInit runs sees 1.
     */
    var productId = 1

    /**
     * The connection listener is registered first, then TouchFunction is seeded with the primary
     * headset's product id.
     */
    override fun onInit() {
        super.onInit()
        razerBleAdapterRepo.adapter.addRazerConnectionListener(this)
        try {
            productId = headsetRepository.primary.shiftedProductId()
            TouchFunction.initTouchFunctionProductId(productId)

        } catch (e: Exception) {
            // If anything in the try block throws, id 2 is used instead, so TouchFunction gets an
            // id on both paths.
            productId = 2
            TouchFunction.initTouchFunctionProductId(productId)
        }
    }

    /**
     * Handler() with no argument binds to the Looper of the thread that constructs the presenter.
     */
    val updateHandler = Handler()

    /**
     * The flag is true as soon as either the primary or the secondary differs from the default
     * settings, and false only when every present headset matches. The view update is posted to
     * the main thread.
     */
    fun checkChanges() {
        GlobalScope.launch(Dispatchers.Default) {
            // Because of this delay, the repository is read 400 ms after the call rather than at
            // call time; remapClick calls this right after issuing its write.
            delay(400)
            val primary = headsetRepository.primary
            val secondary = headsetRepository.secondary
            var hasChanges = false
            // Each comparison uses equals on the whole settings value, not identity.
            val defaultList = TouchFunction.getDefaultSettings()
            if (defaultList != primary.touchFunction) {
                hasChanges = true
            }
            // A missing secondary is skipped, so with one headset the primary alone decides the
            // flag.
            if (secondary != null && defaultList != secondary.touchFunction) {
                hasChanges = true
            }
            if (hasChanges) {
                GlobalScope.launch(Dispatchers.Main) {
                    view()?.hasChanges(true)
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    view()?.hasChanges(false)
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and calls the view directly, without a dispatcher
     * switch; onResume and the dialog's dismiss listener call it. Nothing happens while the
     * interactor reports no connection.
     */
    fun update() {
        if (deviceInteractor.isConnected()) {
            // Battery comes from the first headset of the pair only, and only when both primary
            // and secondary exist (see getCurrentConnectedHeadset).
            val headsets = getCurrentConnectedHeadset()
            headsets?.apply {
                first.battery?.apply {
                    view()?.onBatteryChanged(this)
                }
            }
            // Same read-and-push sequence as in resetMapping, minus the reset. The six-entry rule
            // for non-empty lists applies here as well.
            var callDatas = deviceInteractor.getCallFunctions(true)
            val rightCallDatas = deviceInteractor.getCallFunctions(false)
            if (callDatas.isNotEmpty()) {
                view()?.onCallButtonMapping(
                    callDatas[0],
                    callDatas[1],
                    callDatas[2],
                    callDatas[3],
                    callDatas[4],
                    callDatas[5],
                    true
                )
            }
            if (rightCallDatas.isNotEmpty()) {
                view()?.onCallButtonMapping(
                    rightCallDatas[0],
                    rightCallDatas[1],
                    rightCallDatas[2],
                    rightCallDatas[3],
                    rightCallDatas[4],
                    rightCallDatas[5],
                    false
                )
            }
            val commonDatas = deviceInteractor.getCommonFuntions(true)
            val rightCommonDatas = deviceInteractor.getCommonFuntions(false)
            if (commonDatas.isNotEmpty()) {
                view()?.onCommonButtonMapping(
                    commonDatas[0],
                    commonDatas[1],
                    commonDatas[2],
                    commonDatas[3],
                    commonDatas[4],
                    commonDatas[5],
                    true
                )
            }
            if (rightCommonDatas.isNotEmpty()) {
                view()?.onCommonButtonMapping(
                    rightCommonDatas[0],
                    rightCommonDatas[1],
                    rightCommonDatas[2],
                    rightCommonDatas[3],
                    rightCommonDatas[4],
                    rightCommonDatas[5],
                    false
                )
            }
        }
    }

    /**
     * Mappings are refreshed synchronously before the delayed change check is started.
     */
    override fun onResume() {
        super.onResume()
        update()
        checkChanges()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onShowPermissionDialog(type: Int) {
    }

    /**
     * Yields a pair only when primary and secondary are both set; in every other case the result
     * is null.
     */
    fun getCurrentConnectedHeadset(): Pair<Headset, Headset>? {
        if (headsetRepository.primary != null && headsetRepository.secondary != null) {
            val primary = headsetRepository.primary
            val secondary = headsetRepository.secondary
            return Pair(primary, secondary)
        }
        return null
    }


    override fun onConnectionStateChanged(state: ConnectionState) {

    }

    override fun onPermissionEnabled() {
        hidePermissionDialog()
    }

    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    fun showUpdateActivity(context: AppCompatActivity) {
        navigator.showDfu(context)
    }

    fun showSettings(context: AppCompatActivity) {
        navigator.showSettings(context)
    }

    fun isTouchMappingSupported(): Boolean {
        return if (headsetRepository.highestFirmwareVersion.compareTo("01.10.07.00") > 0
            && headsetRepository.primary.touchFunction != null) {
            true
        } else {
            false
        }
    }


    /**
     * The setters that take a function object pass it straight to the interactor, with isLeft
     * selecting the side. None of them runs a change check.
     */
    fun setCommonSingleTap(single: TouchFunction.StreamFunction,isLeft: Boolean) {
        deviceInteractor.setCommonSingleTap(single, isLeft)
    }

    fun setCommonDoubleTap(function: TouchFunction.StreamFunction,isLeft: Boolean) {
        deviceInteractor.setCommonDoubleTap(function,isLeft)
    }

    fun setCommonTrippleTap(tripple: TouchFunction.StreamFunction,isLeft: Boolean) {
        deviceInteractor.setCommonTrippleTap(tripple, isLeft)
    }

    fun setCommonHold2Sec(hold2Sec: TouchFunction.StreamFunction,isLeft: Boolean) {
        deviceInteractor.setCommonHold2Sec(hold2Sec,isLeft)
    }

    fun setCommonTrippleHold2Sec(single: TouchFunction.StreamFunction,isLeft: Boolean) {
        deviceInteractor.setCommonTrippleHold2Sec(single, isLeft)
    }

    fun setCallSingleTap(single: TouchFunction.CallFunction,isLeft: Boolean) {
        deviceInteractor.setCallSingleTap(single, isLeft)
    }

    fun setCallDoubleTap(single: TouchFunction.CallFunction,isLeft: Boolean) {
        deviceInteractor.setCallDoubleTap(single, isLeft)
    }

    fun setCallTrippleTap(single: TouchFunction.CallFunction,isLeft: Boolean) {
        deviceInteractor.setCallTrippleTap(single, isLeft)
    }

    fun setCallHold2Sec(single: TouchFunction.CallFunction,isLeft: Boolean) {
        deviceInteractor.setCallHold2Sec(single, isLeft)
    }

    fun setCallTrippleHold2Sec(single: TouchFunction.CallFunction,isLeft: Boolean) {
        deviceInteractor.setCallTrippleHold2Sec(single, isLeft)
    }

    /**
     * Maps a tap event to its label. The !! on the activity context throws when no view is
     * attached. Events not listed, such as HOLD4SEC, fall back to the single-press label.
     */
    private fun getFunctionName(tapevent: TapEvents): String {
        return when (tapevent) {
            TapEvents.HOLD -> {
                view()?.getActivityContext()!!.getString(R.string.long_press_for_2_seconds)
            }
            TapEvents.TRIPLEHOLD -> {
                view()?.getActivityContext()!!.getString(R.string.triple_tap__hold_last_tap_for_2_seconds)
            }
            TapEvents.TRIPLETAP -> {
                view()?.getActivityContext()!!.getString(R.string.triple_tap)
            }
            TapEvents.DOUBLETAP -> {
                view()?.getActivityContext()!!.getString(R.string.double_tap)
            }
            TapEvents.SINGLETAP -> {
                view()?.getActivityContext()!!.getString(R.string.single_press)
            }
            else -> {
                view()?.getActivityContext()!!.getString(R.string.single_press)
            }
        }
    }

    /**
     * Builds two-line text: the assign prompt in taupe gray, then the function name in dark jungle
     * green and bold. Each span covers its whole string and is exclusive at both ends, so text
     * inserted at an edge would not take the styling.
     */
    private fun getDescText(tapevent: TapEvents): CharSequence? {
        val context = view()?.getActivityContext()!!
        val spannableAssignTo = SpannableString(context.getString(R.string.assign_funtion_to))
        val spannableFunctionName = SpannableString(getFunctionName(tapevent))
        spannableAssignTo.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorTaupeGray
                )
            ), 0, spannableAssignTo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableFunctionName.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorDarkJungleGreen
                )
            ), 0, spannableFunctionName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableFunctionName.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableFunctionName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // TextUtils.concat keeps the spans of each styled part in the combined text.
        return TextUtils.concat(spannableAssignTo, "\n", spannableFunctionName)
    }


    /**
     * Builds dialog items by pairing each label with the icon at the same array index. Call lists
     * ignore the product, while common lists switch to the v2 arrays only when productId is 3.
     */
    private fun getRemapList(type: RemapDialogType): ArrayList<RemapItem> {
        val list = arrayListOf<RemapItem>()
        val context = view()?.getActivityContext()!!
        var datas: Array<String>
        var imageResIds: TypedArray
        if (type == RemapDialogType.TYPE_CALL) {
            datas = context.resources.getStringArray(R.array.call_remapping)
            imageResIds = context.resources.obtainTypedArray(R.array.call_remapping_icon)
        } else {
            if (productId == 3) {
                datas = context.resources.getStringArray(R.array.common_remapping_v2)
                imageResIds = context.resources.obtainTypedArray(R.array.common_remapping_icon_v2)
            } else {
                datas = context.resources.getStringArray(R.array.common_remapping)
                imageResIds = context.resources.obtainTypedArray(R.array.common_remapping_icon)
            }
        }

        // The label array sets the item count. getResourceId gives 0 for an icon entry that is not
        // a resource.
        for (i in 0 until datas.size) {
            list.add(RemapItem(imageResIds.getResourceId(i, 0), datas[i]))
        }
        // A TypedArray from obtainTypedArray must be recycled. It is released only after every
        // icon id has been copied into the list.
        imageResIds.recycle()
        return list
    }


    /**
     * Shows the assign dialog for one tap event and side, unless one is already visible. The
     * dialog receives the tap event's ordinal, so reordering TapEvents changes what it gets. The
     * product id is read fresh from the primary headset here, with none of the fallback that
     * productId has.
     */
    fun showRemapping(
        type: RemapDialogType,
        selected: Int,
        tapEvent: TapEvents,
        side: TapSide,
        fragmentManager: FragmentManager
    ) {
        // A dialog that exists but is not visible is replaced rather than shown again.
        if (remapDialog != null && remapDialog?.isVisible() == true) {
            return
        }
        remapDialog = RemapAssignDialog.createInstance(
            deviceInteractor,
            tapEvent.ordinal,
            type,
            headsetRepository.primary.shiftedProductId(),
            (side == TapSide.LEFT)
        )
        // On dismiss, the mappings are refreshed and the change flag rechecked after the dialog's
        // own onDismiss has run. Clearing the reference lets the next showRemapping build a fresh
        // dialog.
        remapDialog?.setDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface) {
                update()
                checkChanges()
                remapDialog = null
            }
        })
        // Shown through the caller's fragment manager under the tag "remap".
        remapDialog!!.show(fragmentManager, "remap")
    }

    /**
     * Inverse of getIndexByStreamFunction: a list index is turned into a key, then the key into a
     * function. An index with no entry looks up value 0.
     */
    fun getStreamValueByIndex(index: Int): TouchFunction.StreamFunction {
        return TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
    }

    /**
     * Call counterpart of getStreamValueByIndex, with the same 0 fallback for an unknown index.
     */
    fun getCallValueByIndex(index: Int): TouchFunction.CallFunction {
        return TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
    }

    /**
     * Index-based setters translate a dialog position into a function through the reverse map
     * before writing. remapClick dispatches to them.
     */
    fun setCallSingleTap(index: Int,isLeft: Boolean) {
        var single = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallSingleTap(single, isLeft)
    }

    fun setCallDoubleTap(index: Int,isLeft: Boolean) {
        var single = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallDoubleTap(single, isLeft)
    }

    fun setCallTrippleTap(index: Int,isLeft: Boolean) {
        var single = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallTrippleTap(single, isLeft)
    }

    fun setCallHold2Sec(index: Int,isLeft: Boolean) {
        var single = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallHold2Sec(single, isLeft)
    }

    fun setCallTrippleHold2Sec(index: Int,isLeft: Boolean) {
        var single = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallTrippleHold2Sec(single, isLeft)
    }

    // Reverse lookup: returns the function value mapped to the given list index, or 0 if none.
    fun getKeyFromStreamMap(index: Int): Byte {
        // The scan is linear and the first match wins. For example, an entry with key 4 stored
        // against index 1 makes index 1 return 4.
        for (i in 0 until TouchFunction.streamValueToIndexMap.size()) {
            if (TouchFunction.streamValueToIndexMap.valueAt(i) == index) {
                return TouchFunction.streamValueToIndexMap.keyAt(i).toByte()
            }
        }
        return 0

    }

    /**
     * Call-map counterpart of getKeyFromStreamMap. toByte keeps only the low 8 bits of a key, so
     * keys outside the Byte range change value.
     */
    fun getKeyFromCallMap(index: Int): Byte {
        for (i in 0 until TouchFunction.callValueToIndexMap.size()) {
            if (TouchFunction.callValueToIndexMap.valueAt(i) == index) {
                return TouchFunction.callValueToIndexMap.keyAt(i).toByte()
            }
        }
        return 0

    }

    fun setCommonSingleTap(index: Int,isLeft: Boolean) {
        val single = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonSingleTap(single, isLeft)
    }

    fun setCommonDoubleTap(index: Int,isLeft: Boolean) {
        val single = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonDoubleTap(single, isLeft)
    }

    fun setCommonTrippleTap(index: Int,isLeft: Boolean) {
        val single = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonTrippleTap(single, isLeft)
    }

    fun setCommonHold2Sec(index: Int,isLeft: Boolean) {
        val single = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonHold2Sec(single, isLeft)
    }

    /**
     * Both 4-second hold setters also have index forms below. Those resolve the function and
     * delegate to these setters rather than calling the interactor directly.
     */
    fun setCommonHold4Sec(hold4Sec: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonHold4Sec(hold4Sec, isLeft)
    }

    fun setCallHold4Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallHold4Sec(single, isLeft)
    }


    fun setCallHold4Sec(index: Int,isLeft: Boolean) {
        val single = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        setCallHold4Sec(single, isLeft)
    }

    fun setCommonHold4Sec(index: Int,isLeft: Boolean) {
        val single = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        setCommonHold4Sec(single, isLeft)
    }

    fun setCommonTrippleHold2Sec(index: Int,isLeft: Boolean) {
        val single = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonTrippleHold2Sec(single, isLeft)
    }

    /**
     * Entry point for a selection made in the dialog. TYPE_COMMON goes to the stream setters and
     * any other type to the call setters, chosen by tap event, with isLeft true only for
     * TapSide.LEFT. The when has no else branch, so a TapEvents value not listed writes nothing.
     * checkChanges runs afterwards in every case and reads the repository 400 ms later.
     */
    fun remapClick(position: Int, type: RemapDialogType, tapEvent: TapEvents,side:TapSide) {
        if (type == RemapDialogType.TYPE_COMMON) {
            when (tapEvent) {
                TapEvents.HOLD -> {
                    setCommonHold2Sec(position,(side == TapSide.LEFT))
                }
                TapEvents.TRIPLEHOLD -> {
                    setCommonTrippleHold2Sec(position,(side == TapSide.LEFT))
                }
                TapEvents.TRIPLETAP -> {
                    setCommonTrippleTap(position,(side == TapSide.LEFT))
                }
                TapEvents.DOUBLETAP -> {
                    setCommonDoubleTap(position,(side == TapSide.LEFT))
                }
                TapEvents.SINGLETAP -> {
                    setCommonSingleTap(position,(side == TapSide.LEFT))
                }
                TapEvents.HOLD4SEC -> {
                    setCommonHold4Sec(position,(side == TapSide.LEFT))
                }
            }
        } else {
            when (tapEvent) {
                TapEvents.HOLD -> {
                    setCallHold2Sec(position,(side == TapSide.LEFT))
                }
                TapEvents.TRIPLEHOLD -> {
                    setCallTrippleHold2Sec(position,(side == TapSide.LEFT))
                }
                TapEvents.TRIPLETAP -> {
                    setCallTrippleTap(position,(side == TapSide.LEFT))
                }
                TapEvents.DOUBLETAP -> {
                    setCallDoubleTap(position,(side == TapSide.LEFT))
                }
                TapEvents.SINGLETAP -> {
                    setCallSingleTap(position,(side == TapSide.LEFT))
                }
                TapEvents.HOLD4SEC -> {
                    setCallHold4Sec(position,(side == TapSide.LEFT))
                }
            }
        }
        checkChanges()
    }


}
