/*
 * Drives the earbud touch-remapping screen: it reads each earbud's current stream and call gesture
 * functions from the device, shows them, and writes back whatever the user picks. onInit registers
 * the presenter as a connection listener, then fixes productId and passes it to TouchFunction
 * before updateMapping and checkChanges run, because both of those read TouchFunction state. A
 * user pick goes through showRemapping's dialog to remapClick, which turns the list position into
 * a function through TouchFunction's value-to-index maps and then calls the matching
 * deviceInteractor setter. After each write, checkChanges compares both headsets with the defaults
 * and reports the result to the view.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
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
import com.daltanor.audio.amelia.presentation.view.remap.RemapAdapter
import com.daltanor.audio.amelia.presentation.view.remap.RemapDialogType
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import com.daltanor.audio.amelia.presentation.view.remap.TapSide
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents
import com.daltanor.base.presentation.view.custom.VerticalItemDecoration
import com.daltanor.common.model.ConnectionState
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The presenter is also a RazerBleConnectionListener. onInit adds it to the adapter, so disconnect
 * events reach onDisconnected and from there the view.
 */
class RemapActivityLatestPresenter @Inject constructor(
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
) : BaseActivityPresenter<RemapActivityLatestView>(
    context,
    navigator, gpsLocationRepository,
    razerBleAdapterRepo, razerBleScanner, deviceInteractor, coroutineContextProvider,
    firmwareRepostory
), RazerBleConnectionListener {

    val updateHandler = Handler()
    /**
     * Starts at 1, and onInit replaces it. getRemapList switches to the v2 common arrays only when
     * this equals 3.
     */
    var productId = 1

    /**
     * The base class handles the disconnect first. The view is told only if one is attached,
     * because view() then returns non-null.
     */
    override fun onDisconnected(gatt: BluetoothGatt?) {
        super.onDisconnected(gatt)
        view()?.onDisconnected()
    }

    override fun onDestroy() {
        navigator.hidePermissionDialog()
        // cancel() ends jobs in this presenter's own coroutine scope. Coroutines started with
        // GlobalScope in this class belong to a different scope, so they are not cancelled here.
        cancel()
        super.onDestroy()
    }

    /**
     * Order matters: super.onInit, then listener registration, then productId and the
     * TouchFunction init, and only then updateMapping and checkChanges, which depend on the
     * product-specific defaults and maps.
     */
    override fun onInit() {

        super.onInit()
        razerBleAdapterRepo.adapter.addRazerConnectionListener(this)
        try {
            // Any exception here, including a missing primary headset, sends control to the catch,
            // which uses product id 2 instead.
            productId = headsetRepository.primary.shiftedProductId()
            TouchFunction.initTouchFunctionProductId(productId)
        } catch (e: Exception) {
            productId = 2
            TouchFunction.initTouchFunctionProductId(productId)
        }
        updateMapping()
        checkChanges()
    }

    /**
     * Runs on Default and reports on Main. hasChanges(false) is sent only when both the primary
     * and the secondary touchFunction equal the defaults. For example, if the primary matches the
     * defaults but the secondary differs, the view gets hasChanges(true).
     */
    fun checkChanges() {
        GlobalScope.launch(Dispatchers.Default) {
            // The repository is read only after this 400 ms pause, so a call made right after a
            // setter sees the state as it stands after the pause.
            delay(400)
            val primary = headsetRepository.primary
            val secondary = headsetRepository.secondary
            val default = TouchFunction.getDefaultSettings()
            if (default.equals(primary.touchFunction) && default.equals(secondary.touchFunction)) {
                GlobalScope.launch(Dispatchers.Main) {
                    view()?.hasChanges(false)
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    view()?.hasChanges(true)
                }
            }
        }
    }

    /**
     * When no device is connected, this does nothing and the view keeps its previous rows.
     * Otherwise it fetches four lists, left and right for stream and for call, and pairs them row
     * by row.
     */
    fun updateMapping() {
        if (deviceInteractor.isConnected()) {
            GlobalScope.launch(Dispatchers.Default) {
                try {

                    val listLeft = deviceInteractor.getCommonFuntions(true)
                    val listRight = deviceInteractor.getCommonFuntions(false)

                    val listCallFunctionsLeft = deviceInteractor.getCallFunctions(true)
                    val listCallFunctionsRight = deviceInteractor.getCallFunctions(false)

                    // Each Pair holds the left earbud's function first and the right's second, for
                    // the same gesture row.
                    val listCommon = ArrayList<Pair<TouchFunction.StreamFunction, TouchFunction.StreamFunction>>()
                    val listcall = ArrayList<Pair<TouchFunction.CallFunction, TouchFunction.CallFunction>>()
                    // Rows go to the view in source order 0, 1, 2, 4, 3, so the fourth row shown
                    // is entry 4 and the last is entry 3. Each side's list must hold at least five
                    // entries. A shorter list throws, the catch prints the stack trace, and
                    // onMapping is never called.
                    for (i in 0..2) {
                        listCommon.add(Pair(listLeft[i], listRight[i]))
                        listcall.add(Pair(listCallFunctionsLeft[i], listCallFunctionsRight[i]))
                    }
                    listCommon.add(Pair(listLeft[4], listRight[4]))
                    listcall.add(Pair(listCallFunctionsLeft[4], listCallFunctionsRight[4]))

                    listCommon.add(Pair(listLeft[3], listRight[3]))
                    listcall.add(Pair(listCallFunctionsLeft[3], listCallFunctionsRight[3]))

                    // withContext moves the view callback onto the main thread, and the coroutine
                    // waits for it to finish.
                    withContext(Dispatchers.Main) {
                        view()?.onMapping(listCommon, listcall)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Returns the pair only when both headsets are present, and null if either one is missing.
     */
    fun getCurrentConnectedHeadset(): Pair<Headset, Headset>? {
        if (headsetRepository.primary != null && headsetRepository.secondary != null) {
            val primary = headsetRepository.primary
            val secondary = headsetRepository.secondary
            return Pair(primary, secondary)
        } else {
            return null
        }
    }

    /**
     * Connection-state changes are ignored on this screen. Disconnects reach the view through
     * onDisconnected.
     */
    override fun onConnectionStateChanged(state: ConnectionState) {
    }

    /**
     * Once the permission is granted, the permission dialog is closed.
     */
    override fun onPermissionEnabled() {
        hidePermissionDialog()
    }

    /**
     * GPS provider changes and permission-dialog requests are ignored on this screen.
     */
    override fun onGpsLocationStateChanged(state: GpsProviderState) {
    }

    override fun onShowPermissionDialog(type: Int) {
    }

    /**
     * The activity parameter shadows the context property and is what the navigator uses to start
     * the firmware update screen.
     */
    fun showUpdateActivity(context: AppCompatActivity) {
        navigator.showDfu(context)
    }

    fun showSettings(context: AppCompatActivity) {
        navigator.showSettings(context)
    }

    fun isTouchMappingSupported(): Boolean {
        return headsetRepository.highestFirmwareVersion.compareTo(
            "01.10.07.00"
        ) > 0 && headsetRepository.primary.touchFunction != null
    }

    /**
     * Each typed setter passes the function straight to deviceInteractor, and isLeft selects the
     * earbud. The Int overloads further down first turn a dialog position into a function.
     */
    fun setCommonSingleTap(single: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonSingleTap(single, isLeft)
    }

    fun setCommonDoubleTap(function: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonDoubleTap(function, isLeft)
    }

    fun setCommonTrippleTap(tripple: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonTrippleTap(tripple, isLeft)
    }

    fun setCommonHold2Sec(hold2Sec: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonHold2Sec(hold2Sec, isLeft)
    }

    fun setCommonTrippleHold2Sec(single: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonTrippleHold2Sec(single, isLeft)
    }

    /**
     * These are the call-mode setters, with the same straight forwarding as the stream ones above.
     */
    fun setCallSingleTap(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallSingleTap(single, isLeft)
    }

    fun setCallDoubleTap(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallDoubleTap(single, isLeft)
    }

    fun setCallTrippleTap(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallTrippleTap(single, isLeft)
    }

    fun setCallHold2Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallHold2Sec(single, isLeft)
    }

    fun setCallTrippleHold2Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallTrippleHold2Sec(single, isLeft)
    }

    /**
     * TapEvents without a branch get the single-press label. The !! throws
     * when no view is attached.
     */
    private fun getFunctionName(tapevent: TapEvents): String {
        val context = view()?.getActivityContext()
        return when (tapevent) {

            TapEvents.HOLD -> context?.getString(R.string.hold_for_2_seconds)!!
            TapEvents.TRIPLEHOLD -> context?.getString(R.string.triple_tap__hold_last_tap_for_2_seconds)!!
            TapEvents.TRIPLETAP -> context?.getString(R.string.triple_tap)!!
            TapEvents.DOUBLETAP -> context?.getString(R.string.double_tap)!!
            TapEvents.SINGLETAP -> context?.getString(R.string.single_press)!!
            TapEvents.HOLD4SEC -> context?.getString(R.string.long_press_4_sec)!!
            else -> {
                context?.getString(R.string.single_press)!!
            }
        }

    }

    /**
     * Builds a two-line description: the prompt in taupe gray, a newline, and then the gesture
     * name in bold dark green.
     */
    private fun getDescText(type: TapEvents): CharSequence {
        // Throws when no view is attached, and so does getFunctionName, which this calls.
        val context = view()?.getActivityContext()!!

        val simpleStringPart1 = context.getString(R.string.assign_funtion_to)
        val styledStringPart1 = SpannableString(simpleStringPart1)
        val simpleStringPart2 = getFunctionName(type)

        val styledPart2 = SpannableString(simpleStringPart2)

        styledStringPart1.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorTaupeGray
                )
            ), 0, styledStringPart1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        styledPart2.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorDarkJungleGreen
                )
            ), 0, styledPart2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This second span covers the same range as the color span, so the name is both colored
        // and bold.
        styledPart2.setSpan(
            StyleSpan(Typeface.BOLD), 0, styledPart2.length,  //end non-inclusive
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // TextUtils.concat keeps the spans of both SpannableStrings in the result.
        return TextUtils.concat(styledStringPart1, "\n", styledPart2)
    }

    /**
     * List position equals array index, and remapClick later passes that position to
     * getKeyFrom*Map. The order of the resource arrays must therefore match the indexes stored in
     * TouchFunction's value-to-index maps.
     */
    private fun getRemapList(type: RemapDialogType): ArrayList<RemapItem> {
        val doubleTap = ArrayList<RemapItem>()

        val context = view()?.getActivityContext()!!

        var arrayNames: Array<String>

        // Call mode always uses the single call array, whatever productId is. Only common mode has
        // a separate v2 array, for product 3.
        if (type == RemapDialogType.TYPE_CALL) {
            arrayNames = context.resources.getStringArray(R.array.call_remapping)
        } else {
            if(productId==3){
                arrayNames = context.resources.getStringArray(R.array.common_remapping_v2)
            }else arrayNames = context.resources.getStringArray(R.array.common_remapping)
        }

        val arrayIcons: TypedArray = when {
            type == RemapDialogType.TYPE_CALL -> {
                context.resources.obtainTypedArray(R.array.call_remapping_icon)
            }
            productId==3 -> {
                context.resources.obtainTypedArray(R.array.common_remapping_icon_v2)
            }
            else -> {
                context.resources.obtainTypedArray(R.array.common_remapping_icon)
            }
        }



        for (i in 0 until arrayNames.size) {
            // getResourceId returns 0 when the icon array has no resource at position i, so a
            // shorter icon array yields items with icon 0 rather than an exception.
            doubleTap.add(RemapItem(arrayIcons.getResourceId(i, 0), arrayNames[i]))
        }
        // A TypedArray must be recycled once it has been read, and it must not be used after this.
        arrayIcons.recycle()
        return doubleTap
    }

    /**
     * The side sets the dialog title and tapEvent sets the description. selected goes to the
     * adapter, and a click closes the dialog and applies the choice with the same type, tapEvent
     * and side.
     */
    fun showRemapping(
        type: RemapDialogType,
        selected: Int,
        tapEvent: TapEvents,
        side: TapSide
    ) {
        val context = view()?.getActivityContext()!!
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.layout_call_mapping, null)

        val title = dialogView.findViewById<MaterialTextView>(R.id.tvTitle)

        if (side == TapSide.LEFT) title.setText(context.getString(R.string.left_earbud))
        else title.setText(context.getString(R.string.right_earbud))

        val desc = dialogView.findViewById<MaterialTextView>(R.id.tvDesc)

        desc.text = getDescText(tapEvent)

        val remapAdapter = RemapAdapter(
            context,
            getRemapList(type),
            selected
        )
        // These three lookups all find the same RecyclerView, which gets its layout manager, its
        // spacing decoration and then the adapter.
        dialogView.findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(context)

        dialogView.findViewById<RecyclerView>(R.id.recycler)
            .addItemDecoration(VerticalItemDecoration(context.resources.getDimensionPixelSize(R.dimen._5dp)))
        dialogView.findViewById<RecyclerView>(R.id.recycler).adapter = remapAdapter

        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialog)
            .setView(dialogView)
            .show()

        // The listener is attached after show(). Clicks are handled on the main thread, so none
        // can arrive before this line runs.
        remapAdapter.setOnClickListner(object : RemapAdapter.OnItemClick {
            override fun onItemClicked(position: Int, remapItem: RemapItem) {
                // Before the change is written, the menu icon is tinted with the reset-active
                // color.
                view()?.tintMenuIcon(
                    ContextCompat.getColor(
                        context,
                        R.color.colorResetActiveTint
                    )
                )
                alertDialog.dismiss()
                remapClick(position, type, tapEvent, side)
            }
        })
    }

    /**
     * Goes from a list position to a map key, and from the key to the enum, in two steps. A
     * position with no match gives key 0.
     */
    fun getStreamValueByIndex(index: Int): TouchFunction.StreamFunction {
        val key = getKeyFromStreamMap(index)
        return TouchFunction.StreamFunction.getByValue(key)
    }

    fun getCallValueByIndex(index: Int): TouchFunction.CallFunction {
        val key = getKeyFromCallMap(index)
        return TouchFunction.CallFunction.getByValue(key)
    }

    /**
     * Scans the SparseIntArray in ascending key order and returns the key of the first entry whose
     * value equals index, or 0 if none does. For example, if the map holds key 5 with value 2,
     * index 2 returns 5. toByte keeps only the low 8 bits, so a key of 200 would come back as -56.
     */
    fun getKeyFromStreamMap(index: Int): Byte {
        val size = TouchFunction.streamValueToIndexMap.size()
        if (size >= 0) {
            var i = 0
            do {
                if (i == size) {
                    return 0
                }

                if (TouchFunction.streamValueToIndexMap.valueAt(i) == index) {
                    return TouchFunction.streamValueToIndexMap.keyAt(i).toByte()
                }

                ++i
            } while (true)
        }

        return 0
    }

    /**
     * Does the same search as getKeyFromStreamMap, but breaks out of the loop instead of returning
     * from it. run starts at 0, so an index with no match returns 0.
     */
    fun getKeyFromCallMap(index: Int): Byte {


        var run: Byte
        var i = 0
        run = 0

        val size = TouchFunction.callValueToIndexMap.size()

        if (size >= 0) {
            do {
                if (i == size) {
                    break
                } else if (TouchFunction.callValueToIndexMap.valueAt(i) == index) {
                    run = (TouchFunction.callValueToIndexMap.keyAt(i).toByte())
                    break
                } else {
                    ++i
                }
            } while (true)
        }
        return run
    }

    /**
     * The position-based call setters map a dialog position to a CallFunction through
     * getKeyFromCallMap, then write it for the chosen earbud.
     */
    fun setCallSingleTap(index: Int, isLeft: Boolean) {
        val data = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallSingleTap(data, isLeft)
    }

    fun setCallDoubleTap(index: Int, isLeft: Boolean) {
        val data = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallDoubleTap(data, isLeft)
    }

    fun setCallTrippleTap(index: Int, isLeft: Boolean) {
        val data = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallTrippleTap(data, isLeft)
    }

    fun setCallHold2Sec(index: Int, isLeft: Boolean) {
        val data = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallHold2Sec(data, isLeft)
    }

    fun setCallTrippleHold2Sec(index: Int, isLeft: Boolean) {
        val data = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallTrippleHold2Sec(data, isLeft)
    }

    /**
     * The position-based stream setters do the same with StreamFunction and getKeyFromStreamMap.
     */
    fun setCommonSingleTap(index: Int, isLeft: Boolean) {
        val data = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonSingleTap(data, isLeft)
    }

    fun setCommonDoubleTap(index: Int, isLeft: Boolean) {
        val data = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonDoubleTap(data, isLeft)
    }

    fun setCommonTrippleTap(index: Int, isLeft: Boolean) {
        val data = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonTrippleTap(data, isLeft)
    }

    fun setCommonHold2Sec(index: Int, isLeft: Boolean) {
        val data = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonHold2Sec(data, isLeft)
    }

    fun setCommonHold4Sec(hold4Sec: TouchFunction.StreamFunction, isLeft: Boolean) {
        deviceInteractor.setCommonHold4Sec(hold4Sec, isLeft)
    }

    fun setCallHold4Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
        deviceInteractor.setCallHold4Sec(single, isLeft)
    }

    /**
     * The Hold4Sec position overloads go through the typed overloads above instead of calling
     * deviceInteractor directly, which gives the same result.
     */
    fun setCallHold4Sec(index: Int, isLeft: Boolean) {
        val data = TouchFunction.CallFunction.getByValue(getKeyFromCallMap(index))
        setCallHold4Sec(data, isLeft)
    }

    fun setCommonHold4Sec(index: Int, isLeft: Boolean) {
        val data = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        setCommonHold4Sec(data, isLeft)
    }

    fun setCommonTrippleHold2Sec(index: Int, isLeft: Boolean) {
        val data = TouchFunction.StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonTrippleHold2Sec(data, isLeft)
    }

    /**
     * TYPE_COMMON goes to the stream setters, and every other type goes to the call setters.
     * isLeft is true only for TapSide.LEFT. For example, position 3, TYPE_CALL, DOUBLETAP and
     * RIGHT leads to setCallDoubleTap(3, false). Tap events without a branch write nothing, but
     * checkChanges still runs.
     */
    fun remapClick(
        position: Int,
        type: RemapDialogType,
        tapEvent: TapEvents,
        side: TapSide
    ) {
        if (type == RemapDialogType.TYPE_COMMON) {
            when (tapEvent) {
                TapEvents.HOLD -> setCommonHold2Sec(position, side == TapSide.LEFT)
                TapEvents.TRIPLEHOLD -> setCommonTrippleHold2Sec(position, side == TapSide.LEFT)
                TapEvents.TRIPLETAP -> setCommonTrippleTap(position, side == TapSide.LEFT)
                TapEvents.DOUBLETAP -> setCommonDoubleTap(position, side == TapSide.LEFT)
                TapEvents.SINGLETAP -> setCommonSingleTap(position, side == TapSide.LEFT)
                TapEvents.HOLD4SEC -> setCommonHold4Sec(position, side == TapSide.LEFT)
                else -> {
                }
            }
        } else {
            when (tapEvent) {
                TapEvents.HOLD -> setCallHold2Sec(position, side == TapSide.LEFT)
                TapEvents.TRIPLEHOLD -> setCallTrippleHold2Sec(position, side == TapSide.LEFT)
                TapEvents.TRIPLETAP -> setCallTrippleTap(position, side == TapSide.LEFT)
                TapEvents.DOUBLETAP -> setCallDoubleTap(position, side == TapSide.LEFT)
                TapEvents.SINGLETAP -> setCallSingleTap(position, side == TapSide.LEFT)
                TapEvents.HOLD4SEC -> setCallHold4Sec(position, side == TapSide.LEFT)
                else -> {
                }
            }
        }
        // The change state is re-checked after the write. checkChanges itself waits 400 ms before
        // reading the headsets.
        checkChanges()
    }

    /**
     * This is the reverse of getKeyFromCallMap. SparseIntArray.get returns 0 for a missing key, so
     * an unmapped function value gives position 0.
     */
    fun getIndexByCallFunction(data: TouchFunction.CallFunction): Int {
        return TouchFunction.callValueToIndexMap.get(data.value.toInt())
    }

    /**
     * This is the reverse of getKeyFromStreamMap, and an unmapped value likewise falls back to
     * position 0.
     */
    fun getIndexByStreamFunction(data: TouchFunction.StreamFunction): Int {
        return TouchFunction.streamValueToIndexMap.get(data.value.toInt())
    }

    /**
     * Runs in the background and prints any failure. The view gets no result.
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
     * Compares by value instead of by identity. DISABLE and every unmatched value get the same
     * disabled icon.
     */
    fun getResourceByStreamFunction(streamFunction: TouchFunction.StreamFunction): Int {
        if (streamFunction.value == TouchFunction.StreamFunction.DISABLE.value) {
            return R.drawable.ic_stream_disabled
        } else if (streamFunction.value == TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.value) {
            return R.drawable.ic_stream_next_track_light
        } else if (streamFunction.value == TouchFunction.StreamFunction.MUSIC_PLAY_PAUSE.value) {
            return R.drawable.ic_stream_play_pause_light
        } else if (streamFunction.value == TouchFunction.StreamFunction.MUSIC_PREVIOUS_TRACK.value) {
            return R.drawable.ic_stream_previous_track_light
        } else if (streamFunction.value == TouchFunction.StreamFunction.MUSIC_STOP.value) {
            return R.drawable.ic_stream_stop_light
        } else if (streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_VOICE_ASSISTANT.value) {
            return R.drawable.ic_stream_voice_assistant_light
        } else if (streamFunction.value == TouchFunction.StreamFunction.ENABLE_DISABLE_GAMING_MODE.value) {
            return R.drawable.ic_gaming_mode
        } else if (streamFunction.value == TouchFunction.StreamFunction.ANC_ON_OFF_TRANSPARENCY.value) {
            return R.drawable.ic_anc_final
        } else if (streamFunction.value == TouchFunction.StreamFunction.PAIRING.value) {
            return R.drawable.ic_bluetooth_small
        } else
            return R.drawable.ic_stream_disabled
    }

    /**
     * The two coroutines run separately and are not joined; their order depends only on the
     * delays. The refresh runs about 50 ms after the reset returns. The change check starts at 500
     * ms and adds its own 400 ms, so the comparison happens roughly 900 ms after this call.
     */
    fun resetMapping() {
        GlobalScope.launch(Dispatchers.Default) {
            deviceInteractor.resetMapping()
            delay(50)
            updateMapping()
        }
        GlobalScope.launch(Dispatchers.Default) {
            delay(500)
            checkChanges()
        }
    }

    /**
     * ANSWER and END_CALL share an icon, and so do ANSWER_AND_SWITCH_TO_NEW_CALL and SWITCH_CALL.
     * DISABLE and any unmatched value get the disabled icon.
     */
    fun getResourceByCallFunction(callFunction: TouchFunction.CallFunction): Int {
        if (callFunction.value == TouchFunction.CallFunction.DISABLE.value) {
            return R.drawable.ic_stream_disabled
        } else if (callFunction.value == TouchFunction.CallFunction.ANSWER.value) {
            return R.drawable.ic_strem_call_answer_drop_light
        } else if (callFunction.value == TouchFunction.CallFunction.ANSWER_AND_SWITCH_TO_NEW_CALL.value) {
            return R.drawable.ic_stream_call_answer_switch_light
        } else if (callFunction.value == TouchFunction.CallFunction.END_CALL.value) {
            return R.drawable.ic_strem_call_answer_drop_light
        } else if (callFunction.value == TouchFunction.CallFunction.REJECT.value) {
            return R.drawable.ic_stream_call_reject
        } else if (callFunction.value == TouchFunction.CallFunction.SWITCH_CALL.value) {
            return R.drawable.ic_stream_call_answer_switch_light
        } else
            return R.drawable.ic_stream_disabled
    }

    companion object {
        /**
         * Maps gesture rows 0 to 5 to label string resources and is shared by every presenter
         * instance. SparseIntArray.get returns 0 for any other index.
         */
        var gestureIndexToLabel = SparseIntArray()

        init {
            gestureIndexToLabel.put(0, R.string.single_press)
            gestureIndexToLabel.put(1, R.string.double_tap)
            gestureIndexToLabel.put(2, R.string.triple_tap)
            gestureIndexToLabel.put(3, R.string.long_press_for_2_seconds)
            gestureIndexToLabel.put(4, R.string.triple_tap__hold_last_tap_for_2_seconds)
            gestureIndexToLabel.put(5, R.string.long_press_4_sec)

        }
    }
}
