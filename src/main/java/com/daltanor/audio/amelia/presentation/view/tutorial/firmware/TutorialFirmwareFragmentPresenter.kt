/*
 * Presenter for a tap-gesture tutorial driven by the earbud firmware, plus a remapping view for
 * the selected gesture. It registers itself with the Bluetooth adapter when it is built. Each
 * notification is parsed by FirmwareTutorial into a gesture type, and the sending earbud is
 * matched to a side by its device address. The gesture's ordinal goes to setCurrentTap, and
 * getLastMapping turns the matching TouchFunction into the success text. Results are cached in
 * lastGesture and lastSideIsLeft so showUpdatedGesture can replay them. startTest and endTest run
 * DeviceInteractor's tutorial calls on GlobalScope coroutines, and endTest and onCleared remove
 * the adapter listener.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log

import androidx.core.content.ContextCompat

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.FirmwareTutorial
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.remap.RemapDialogType
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import com.daltanor.audio.amelia.presentation.view.remap.TapSide
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implementing RazerBleDataListener is how the adapter delivers notifications to
 * onCharacteristicNotify. The listener is added in init and removed by removeListeners or
 * onCleared.
 */
class TutorialFirmwareFragmentPresenter @Inject constructor(
    val context: Context,
    private val sharedPrefRepository: SharedPrefRepository,
    contextProvider: CoroutineContextProvider,
    val headsetRepository: HeadsetRepository,
    val adapterRepo: RazerBleAdapterRepo,
    val deviceInteractor: DeviceInteractor
) : BasePresenter<TutorialFirmwareFragmentView>(contextProvider), RazerBleDataListener {
    /**
     * Row to highlight in the remap list. Its order swaps hold and triple-hold compared with the
     * gesture ordinal, so setCurrentTap derives it rather than copying the position.
     */
    private var selectedTapListPos: Int = 0
    /**
     * Stays 1 until onInit runs. Only the value 3 makes getRemapList pick the _v2 common remapping
     * arrays.
     */
    var productId = 1

    /**
     * Feeds getDescText through showRemapping and feeds getTapName. setCurrentTap rewrites it from
     * a gesture position.
     */
    var currentTap = TapEvents.SINGLETAP
    /**
     * Chooses the string and icon arrays in getRemapList: TYPE_CALL picks the call arrays, and any
     * other value picks the common ones.
     */
    private var type: RemapDialogType = RemapDialogType.TYPE_COMMON
    /**
     * Earbud shown in the remap view. It changes through setTapSide, or through outputGesture when
     * a valid gesture arrives.
     */
    private var tapSide = TapSide.LEFT

    /**
     * Registration happens at construction, so notifications can reach this presenter before
     * onInit has set productId.
     */
    init {
        setListeners()
    }

    /**
     * Unswapped gesture position last passed to setCurrentTap. It is -1 until the first call.
     */
    var selectedGesturePos: Int = -1

    /**
     * Must run before showRemapping for productId to affect which remap list is chosen. It also
     * pushes the id into TouchFunction.
     */
    fun onInit() {
        productId = headsetRepository.getPrimary().shiftedProductId()
        TouchFunction.initTouchFunctionProductId(productId)
    }

    /**
     * Unregistering here stops the adapter from calling into a presenter that has been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        adapterRepo.adapter.removeRazerDataListener(this)
    }

    fun showDefaultUI() {
        view()?.onShowDefaultView()
    }

    fun showRemapping() {
        // The label is null when there is no view or activity context, and it is passed on to the
        // view unchanged.
        val side: String? = if (tapSide==TapSide.LEFT) view()?.activityContext?.getString(R.string.left_earbud) else view()?.activityContext?.getString(R.string.right_earbud)

        // The final flag tells the view whether the left earbud is the one being remapped.
        view()?.onShowRemap(
            side,
            getDescText(currentTap),
            getRemapList(type),
            selectedTapListPos,
            tapSide==TapSide.LEFT
        )
    }


    /**
     * Compares by .value instead of by identity. Null and DISABLE both map to R.string.empty, and
     * any value not listed maps to R.string.unassign. Example: MUSIC_PLAY_PAUSE gives
     * R.string.play_pause.
     */
    private fun getResourceByStreamFunction(streamFunction: TouchFunction.StreamFunction?): Int {
        return when {
            streamFunction == null -> {
                R.string.empty
            }
            streamFunction.value == TouchFunction.StreamFunction.DISABLE.value -> {
                R.string.empty
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.value -> {
                R.string.next_track
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_PLAY_PAUSE.value -> {
                R.string.play_pause
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_PREVIOUS_TRACK.value -> {
                R.string.previous_track
            }
            streamFunction.value == TouchFunction.StreamFunction.MUSIC_STOP.value -> {
                R.string.stop
            }
            streamFunction.value == TouchFunction.StreamFunction.ANC_ON_OFF_TRANSPARENCY.value -> {
                R.string.anc
            }
            streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT.value -> {
                R.string.voice_assistant
            }
            streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_GAMING_MODE.value -> {
                R.string.gaming_mode
            }
            else -> R.string.unassign
        }
    }

    /**
     * Builds two lines: the prompt in taupe gray, then the gesture name in dark jungle green and
     * bold. The !! on activityContext throws if the view or its context is gone.
     */
    private fun getDescText(tapevent: TapEvents): CharSequence {
        val activityContext = view()?.activityContext!!

        val sb1: String = activityContext.getString(R.string.assign_funtion_to)
        val str1 = SpannableString(sb1)

        val str2 = SpannableString(getFunctionName(tapevent))
        // Span to set text color to some RGB value
        val fcs1: ForegroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(activityContext, R.color.colorTaupeGray))
        // Span to set text color to some RGB value
        val fcs2: ForegroundColorSpan =
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activityContext,
                    R.color.colorDarkJungleGreen
                )
            )
        // Set the text color for the whole text
        str1.setSpan(fcs1, 0, str1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set the text color for the whole text
        str2.setSpan(fcs2, 0, str2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // make them also bold
        str2.setSpan(StyleSpan(Typeface.BOLD), 0, str2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // TextUtils.concat keeps the spans of both SpannableStrings in the combined text.
        val newFront = TextUtils.concat(str1, "\n", str2)
        return newFront
    }



    /**
     * Any TapEvents entry not listed falls back to the single-press label. Like getDescText, it
     * throws when there is no activity context.
     */
    private fun getFunctionName(tapevent: TapEvents): String {
        val activityContext = view()?.activityContext!!
        return when (tapevent) {
            TapEvents.HOLD ->
                activityContext.getString(R.string.long_press_for_2_seconds)
            TapEvents.TRIPLEHOLD -> {
                activityContext.getString(R.string.triple_tap__hold_last_tap_for_2_seconds)
            }
            TapEvents.TRIPLETAP ->
                activityContext.getString(R.string.triple_tap)

            TapEvents.DOUBLETAP -> {
                activityContext.getString(R.string.double_tap)
            }
            TapEvents.SINGLETAP->
                activityContext.getString(R.string.single_press)
            else -> {
                activityContext.getString(R.string.single_press)
            }
        }
    }


    /**
     * Adds one unselected RemapItem with icon id 0 per entry of R.array.common_gesture. It returns
     * an empty list when the view or resources are missing.
     */
    fun getCommonGestureList() : ArrayList<RemapItem> {
        val commonGestureList = ArrayList<RemapItem>()

        val gestureList = view()?.activityContext?.resources?.getStringArray(R.array.common_gesture)
        gestureList?.forEach { item ->
            commonGestureList.add(RemapItem(0, item, false))
        }
        return commonGestureList
    }

    /**
     * Pairs label i with icon i, and the label array's length sets how many items are made. The
     * TypedArray must be recycled once the loop is done.
     */
    private fun getRemapList(type: RemapDialogType): ArrayList<RemapItem> {
        val remapList = ArrayList<RemapItem>()
        val activityContext = view()?.activityContext!!
        val array: Array<String>
        val iconList: TypedArray

        when (type) {
            RemapDialogType.TYPE_CALL -> {
                array = activityContext.resources.getStringArray(R.array.call_remapping)
                iconList = activityContext.resources.obtainTypedArray(R.array.call_remapping_icon)
            }
            else -> {
                // Product id 3 selects the v2 label and icon arrays for the common list.
                if (productId == 3) {
                    array = activityContext.resources.getStringArray(R.array.common_remapping_v2)
                    iconList = activityContext.resources.obtainTypedArray(R.array.common_remapping_icon_v2)
                } else {
                    array = activityContext.resources.getStringArray(R.array.common_remapping)
                    iconList = activityContext.resources.obtainTypedArray(R.array.common_remapping_icon)
                }
            }
        }


        for (i in array.indices) {
            // getResourceId returns the default 0 when index i has no resource, so the item then
            // has no icon id.
            remapList.add(RemapItem(iconList.getResourceId(i, 0), array[i], false))
        }
        // Releases the TypedArray. iconList must not be read after this line.
        iconList.recycle()
        return remapList

    }

    fun showGestureList() {
        view()?.onShowGesture()
    }

    /**
     * pos is a gesture position, where 0 is single, 1 double, 2 triple, 3 hold and 4 triple-hold.
     * The list row swaps 3 and 4: pos 3 gives row 4, and pos 4 gives row 3. Any other value passes
     * through unchanged, so pos 7 gives row 7.
     */
    fun setCurrentTap(pos: Int) {
        selectedGesturePos = pos
        if (pos == 4) {
            selectedTapListPos = 3
        } else if (pos == 3) {
            selectedTapListPos = 4
        } else {
            selectedTapListPos = pos
        }
        // A position outside 0..4 falls back to SINGLETAP, even though the row keeps the raw
        // value.
        currentTap = when (pos) {
            0 -> {
                TapEvents.SINGLETAP
            }
            1 -> {
                TapEvents.DOUBLETAP
            }
            2 -> {
                TapEvents.TRIPLETAP
            }
            3 -> {
                TapEvents.HOLD
            }
            4 -> {
                TapEvents.TRIPLEHOLD
            }
            else -> {
                TapEvents.SINGLETAP
            }
        }
    }

    /**
     * Returns null when there is no view or context, and "" for TapEvents entries not listed.
     * outputGesture applies !! to the result.
     */
    fun getTapName() : String? {
        return when (currentTap) {
            TapEvents.SINGLETAP -> {
                view()?.activityContext?.getString(R.string.single_press)
            }
            TapEvents.DOUBLETAP -> {
                view()?.activityContext?.getString(R.string.double_tap)
            }
            TapEvents.TRIPLETAP -> {
                view()?.activityContext?.getString(R.string.triple_tap)
            }
            TapEvents.TRIPLEHOLD -> {
                view()?.activityContext?.getString(R.string.triple_tap__hold_last_tap_for_2_seconds)
            }
            TapEvents.HOLD -> {
                view()?.activityContext?.getString(R.string.long_press_for_2_seconds)
            }
            else -> ""
        }
    }

    /**
     * Skips the work when the side has not changed. Otherwise it redraws the remap view with the
     * new side label.
     */
    fun setTapSide(side: TapSide) {
        if (tapSide == side) {
            return
        }
        tapSide = side
        showRemapping()
    }

    /**
     * GlobalScope ties the call to neither the presenter nor the view, and exceptions from
     * startTutorial are not caught here.
     */
    fun startTest() {
        GlobalScope.launch(Dispatchers.Default) {
            deviceInteractor.startTutorial()

        }

    }

    /**
     * Called from init. Pair it with removeListeners or onCleared so the adapter lets go of this
     * presenter.
     */
    fun setListeners() {
        adapterRepo.adapter.addRazerDataListener(this)
    }

    fun removeListeners() {
        adapterRepo.adapter.removeRazerDataListener(this)
    }

    /**
     * The listener is removed before the tutorial ends, so later notifications are no longer
     * handled. Any exception from endTutorial is swallowed inside the coroutine.
     */
    fun endTest() {
        removeListeners()

        GlobalScope.launch(Dispatchers.Default) {
            try {
                deviceInteractor.endTutorial()

            } catch (e: Exception) {

            }
        }

    }

    /**
     * A null from consumePayload means no gesture, so nothing is output for that payload. The side
     * is left only when the sender's address equals the address of getHeadset(true). A null
     * headset address compares false and is treated as right. gatt!! throws only when a gesture
     * was parsed and gatt is null.
     */
    override fun onCharacteristicNotify(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        data: ByteArray?
    ) {
        Log.e("notify","address:"+gatt?.device?.address)
        val returnType = FirmwareTutorial.consumePayload(data)
        returnType?.let { gesture->
            var deviceCheck = deviceInteractor.getHeadset(true)?.address.contentEquals(gatt!!.device.address)
            outputGesture(gesture, deviceCheck)
        }
        // The timeout check is separate from gesture parsing and runs on every payload. The view
        // call is posted to the Main dispatcher.
        if (FirmwareTutorial.tutorialTimedout(data)) {
            GlobalScope.launch(Dispatchers.Main) {
                view()?.onEarbudsDecideToExitTutorial()
            }
        }
    }

    /**
     * Cache of the most recent outputGesture call, including INVALID results. showUpdatedGesture
     * replays it.
     */
    var lastGesture = FirmwareTutorial.TYPE.INVALID
    var lastSideIsLeft = true
    /**
     * Does nothing before the first valid gesture or when the last one was INVALID, so a failure
     * is never replayed.
     */
    fun showUpdatedGesture() {
        if (lastGesture != FirmwareTutorial.TYPE.INVALID) {
            outputGesture(lastGesture, lastSideIsLeft);
        }
    }

    /**
     * Stores the gesture and side before branching. INVALID only reports failure. Any other type
     * sets tapSide and currentTap and then posts the success text. The type's ordinal serves both
     * as the setCurrentTap position and as the getLastMapping gesture type, so the TYPE order must
     * match 0..4.
     */
    fun outputGesture(returnType: FirmwareTutorial.TYPE, isLeft : Boolean) {
        lastSideIsLeft = isLeft;
        lastGesture = returnType
        if (returnType == FirmwareTutorial.TYPE.INVALID) {
            GlobalScope.launch(Dispatchers.Main) {
                view()?.onFailureGesture()
            }
        } else {
            deviceInteractor.getTouchFunction(isLeft)

                tapSide = if (isLeft) {
                    TapSide.LEFT
                } else {
                    TapSide.RIGHT
                }
                // For example, an ordinal of 3 sets currentTap to HOLD and the remap row to 4.
                setCurrentTap(returnType.ordinal)


            // getTapName runs on the main thread inside the coroutine. The mapping is uppercased
            // with Locale.ROOT so the result does not depend on the device locale.
            GlobalScope.launch(Dispatchers.Main) {
                view()?.onSuccessGesture(
                    getTapName()!!,
                    getTapName()!!,
                    getLastMapping(
                        context,
                        returnType.ordinal,
                        isLeft
                    ).toString().uppercase(Locale.ROOT), isLeft
                )
            }
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt?, data: ByteArray?) {

    }
    /**
     * Returns the current assignment for one gesture on one side. Each side's text is its stream
     * label, followed by a newline and the call label when that label is non-empty. Example:
     * stream MUSIC_NEXT_TRACK with call REJECT gives the next_track text, a newline, then the
     * reject_call text. A gestureType outside 0..4 leaves both builders empty, so the result is
     * R.string.nothing.
     */
    public fun getLastMapping(context: Context, gestureType: Int, isLeft: Boolean): SpannableString {
        // Each side gets its own default settings object.
        val defRight = TouchFunction.getDefaultSettings()
        val defLeft = TouchFunction.getDefaultSettings()
        val left: TouchFunction
        val right: TouchFunction
        // Device settings are used only when the headset is connected and both sides report a
        // TouchFunction. The ?: fallbacks cover a value that turns null between the check and the
        // read.
        if (deviceInteractor.isConnected() && deviceInteractor.getTouchFunction(true) != null && deviceInteractor.getTouchFunction(
                false
            ) != null
        ) {
            left = deviceInteractor.getTouchFunction(true)?:defLeft
            right = deviceInteractor.getTouchFunction(false)?:defRight
        } else {
            left = defLeft
            right = defRight
        }


        var leftStreamSb = StringBuilder()
        var rightStreamSb = StringBuilder()

        // Each side shows the stream function, followed by the call function when one is assigned
        when (gestureType) {
            // Type 0 reads the single-tap stream and call fields of each side.
            0 -> {
                var l: String? = null
                var r: String? = null

                // If getString throws, l stays null and that side adds nothing, so it later shows
                // R.string.nothing.
                try {
                    l = context.getString(getResourceByStreamFunction(left.streamSingleTap))
                } catch (e: Exception) {
                }

                if (l != null) {
                    leftStreamSb.append(l)
                    try {
                        // The call label is fetched a second time to append it. A failure in
                        // either lookup leaves just the stream label.
                        if (context.getString(getResourceByCallFunction(left.callSingleTap)).length > 0) {
                            leftStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(left.callSingleTap)))
                        }
                    } catch (exception: Exception) {

                    }
                }

                try {
                    r = context.getString(getResourceByStreamFunction(right.streamSingleTap))
                } catch (e: Exception) {
                }

                if (r != null) {
                    rightStreamSb.append(r)
                    try {
                        if (context.getString(getResourceByCallFunction(right.callSingleTap)).length > 0) {
                            rightStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(right.callSingleTap)))
                        }
                    } catch (exception: Exception) {

                    }
                }
            }
            // Type 1 reads the double-tap fields.
            1 -> {
                var l: String? = null
                var r: String? = null

                try {
                    l = context.getString(getResourceByStreamFunction(left.streamDoubleTap))
                } catch (e: Exception) {
                }

                if (l != null) {
                    leftStreamSb.append(l)
                    try {
                        if (context.getString(getResourceByCallFunction(left.callDoubleTap)).length > 0) {
                            leftStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(left.callDoubleTap)))
                        }
                    } catch (exception: Exception) {

                    }
                }

                try {
                    r = context.getString(getResourceByStreamFunction(right.streamDoubleTap))
                } catch (e: Exception) {
                }

                if (r != null) {
                    rightStreamSb.append(r)
                    try {
                        if (context.getString(getResourceByCallFunction(right.callDoubleTap)).length > 0) {
                            rightStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(right.callDoubleTap)))
                        }
                    } catch (exception: Exception) {

                    }
                }
            }
            // Type 2 reads the triple-tap fields.
            2 -> {
                var l: String? = null
                var r: String? = null

                try {
                    l = context.getString(getResourceByStreamFunction(left.streamTrippleTap))
                } catch (e: Exception) {
                }

                if (l != null) {
                    leftStreamSb.append(l)
                    try {
                        if (context.getString(getResourceByCallFunction(left.callTrippleTap)).length > 0) {
                            leftStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(left.callTrippleTap)))
                        }
                    } catch (exception: Exception) {

                    }
                }
                try {
                    r = context.getString(getResourceByStreamFunction(right.streamTrippleTap))
                } catch (e: Exception) {
                }

                if (r != null) {
                    rightStreamSb.append(r)
                    try {
                        if (context.getString(getResourceByCallFunction(right.callTrippleTap)).length > 0) {
                            rightStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(right.callTrippleTap)))
                        }
                    } catch (exception: Exception) {

                    }
                }
            }
            // Type 3 reads the 2-second hold fields.
            3 -> {
                var l: String? = null
                var r: String? = null

                try {
                    l = context.getString(getResourceByStreamFunction(left.streamHold2sec))
                } catch (e: Exception) {
                }

                if (l != null) {
                    leftStreamSb.append(l)
                    try {
                        if (context.getString(getResourceByCallFunction(left.call2Sec)).length > 0) {
                            leftStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(left.call2Sec)))
                        }
                    } catch (exception: Exception) {

                    }
                }

                try {
                    r = context.getString(getResourceByStreamFunction(right.streamHold2sec))
                } catch (e: Exception) {
                }

                if (r != null) {
                    rightStreamSb.append(r)
                    try {
                        if (context.getString(getResourceByCallFunction(right.call2Sec)).length > 0) {
                            rightStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(right.call2Sec)))
                        }
                    } catch (exception: Exception) {

                    }
                }
            }
            // Type 4 reads the triple-tap-and-hold fields.
            4 -> {
                var l: String? = null
                var r: String? = null

                try {
                    l = context.getString(getResourceByStreamFunction(left.streamTrippleHold2sec))
                } catch (e: Exception) {
                }

                if (l != null) {
                    leftStreamSb.append(l)
                    try {
                        if (context.getString(getResourceByCallFunction(left.callTrippleHold2Sec)).length > 0) {
                            leftStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(left.callTrippleHold2Sec)))
                        }
                    } catch (exception: Exception) {

                    }
                }
                try {
                    r = context.getString(getResourceByStreamFunction(right.streamTrippleHold2sec))
                } catch (e: Exception) {
                }

                if (r != null) {
                    rightStreamSb.append(r)
                    try {
                        if (context.getString(getResourceByCallFunction(right.callTrippleHold2Sec)).length > 0) {
                            rightStreamSb.append("\n")
                                .append(context.getString(getResourceByCallFunction(right.callTrippleHold2Sec)))
                        }
                    } catch (exception: Exception) {

                    }
                }
            }
        }
        // Placeholder for a side whose builder ended up empty.
        var nothing: String = context.getString(R.string.nothing)

        // The builder is never null here, so this checks only for zero length.
        if (leftStreamSb.isNullOrEmpty()) {
            leftStreamSb = StringBuilder(nothing)
        }
        if (rightStreamSb.isNullOrEmpty()) {
            rightStreamSb = StringBuilder(nothing)
        }
        val sb: StringBuffer = StringBuffer()
        // Both sides are built, but only the text for the requested side goes into the result.
        if (isLeft){
            sb.append(leftStreamSb)
        }else{
            sb.append(rightStreamSb)
        }

          var str1 = sb.toString()
          return  SpannableString(sb)
    }
    /**
     * Also compares by .value. ANSWER and END_CALL share R.string.pickup_hangup, and
     * ANSWER_AND_SWITCH_TO_NEW_CALL and SWITCH_CALL share R.string.answer_switch. Null and DISABLE
     * give R.string.empty, and anything unlisted gives R.string.unassign.
     */
    private fun getResourceByCallFunction(callFunction: TouchFunction.CallFunction?): Int {
        return when {
            callFunction == null -> {
                R.string.empty
            }
            callFunction.value == TouchFunction.CallFunction.DISABLE.value -> {
                R.string.empty
            }
            callFunction.value == TouchFunction.CallFunction.ANSWER.value -> {
                R.string.pickup_hangup
            }
            callFunction.value == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.value -> {
                R.string.answer_switch
            }
            callFunction.value == TouchFunction.CallFunction.END_CALL.value -> {
                R.string.pickup_hangup
            }
            callFunction.value == TouchFunction.CallFunction.REJECT.value -> {
                R.string.reject_call
            }
            callFunction.value == TouchFunction.CallFunction.SWITCH_CALL.value -> {
                R.string.answer_switch
            }
            else -> R.string.unassign
        }
    }


}
