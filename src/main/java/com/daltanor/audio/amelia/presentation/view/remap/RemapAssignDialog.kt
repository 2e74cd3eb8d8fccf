/*
 * A bottom sheet for choosing which call function or stream function one touch gesture triggers,
 * for the left or the right side. createInstance fills the plain fields. onViewCreated builds two
 * empty lists and starts a background job that reads the current functions for both sides from
 * deviceInteractor. That job then hides the section the dialog type does not use and calls
 * initList on the main thread to fill the lists and highlight the current rows. Tapping a row
 * sends the new function to the device and caches it, and switching side redraws both lists from
 * that cache.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.model.TouchFunction.CallFunction
import com.daltanor.audio.amelia.presentation.model.TouchFunction.StreamFunction
import com.daltanor.audio.amelia.presentation.view.remap.RemapDialogType.TYPE_CALL
import com.daltanor.audio.amelia.presentation.view.remap.RemapDialogType.TYPE_COMMON
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatestPresenter
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialRemapAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sheet's state lives in plain fields rather than in fragment arguments, so createInstance
 * must be used before the sheet is shown.
 */
class RemapAssignDialog : BottomSheetDialogFragment() {
    /**
     * The gesture index picks the title and the setter, and is the position read from each side's
     * function list. Titles exist for 0 to 5.
     */
    var gestureIndex: Int = 0
    private lateinit var streamRemapAdapter: TutorialRemapAdapter
    private lateinit var callRemapAdapter: TutorialRemapAdapter
    /**
     * TYPE_CALL shows only the call list and TYPE_COMMON only the stream list. Null or any other
     * value shows both and loads all four cached functions.
     */
    var dialogType: RemapDialogType? = null
    /**
     * These four fields cache each side's current function. The load job fills them, a successful
     * row tap replaces one of them, and initList reads them to choose the highlighted row.
     */
    private var leftStream: TouchFunction.StreamFunction? = null
    private var rightStream: TouchFunction.StreamFunction? = null
    private var leftCall: TouchFunction.CallFunction? = null
    private var rightCall: TouchFunction.CallFunction? = null
    /**
     * Forwarded from onDismiss, so the host learns of every dismissal, including the one
     * onViewCreated forces after recreation.
     */
    var dismisLister: DialogInterface.OnDismissListener? = null
    /**
     * Held so onDestroyView can stop the load job.
     */
    private var loadJob: Job? = null

    /**
     * Selects which side's cached function initList highlights and which side a tapped row is
     * written to.
     */
    var isLeftSelected = true
    /**
     * Sent to TouchFunction in onViewCreated. The value 3 also switches the stream list to its v2
     * label and icon arrays in getRemapList.
     */
    var productId: Int = 2
    lateinit var remapActivityLatestPresenter: RemapActivityLatestPresenter
    /**
     * Set only through createInstance. Used for every read and write of gesture functions.
     */
    lateinit var deviceInteractor: DeviceInteractor

    companion object {

        /**
         * Copies the arguments straight into fields on a new instance.
         */
        fun createInstance(
            deviceInteractor: DeviceInteractor,
            gestureIndex: Int,
            dialogType: RemapDialogType?,
            productId: Int,
            isLeftSelected: Boolean
        ): RemapAssignDialog {
            val fragment = RemapAssignDialog()
            fragment.dialogType = dialogType
            fragment.productId = productId
            fragment.gestureIndex = gestureIndex
            fragment.isLeftSelected = isLeftSelected
            fragment.deviceInteractor = deviceInteractor
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Asks the dialog window to fill the screen in both directions.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        return inflater.inflate(R.layout.remapping_dialog, container, false)
    }

    /**
     * Stores the listener that onDismiss passes each dismissal to.
     */
    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismisLister = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The fragment's own dismissal handling runs first, then the host's listener.
        super.onDismiss(dialog)
        dismisLister?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Cancelling first means a pending withContext(Dispatchers.Main) step in the load job is
        // abandoned instead of calling requireView on a destroyed view.
        loadJob?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        try {
            // The sheet is forced to the expanded state so the whole list shows without dragging.
            // Any exception here is ignored.
            val bottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {

        }
    }

    /**
     * Acts only when the tapped card is not the side already selected, so tapping the current side
     * does nothing. It flips isLeftSelected, marks exactly one card selected and rebuilds the
     * lists from the cached functions without asking the device again.
     */
    private fun switchSide(i: Int) {
        if (i == com.daltanor.audio.hammerheadtw.R.id.cvLeftSide && !isLeftSelected) {
            isLeftSelected = true
            requireView().findViewById<MaterialCardView>(R.id.cvLeftSide).isSelected =
                isLeftSelected
            requireView().findViewById<MaterialCardView>(R.id.cvRightSide).isSelected =
                !isLeftSelected
            initList()
        } else if (i == com.daltanor.audio.hammerheadtw.R.id.cvRightSide && isLeftSelected) {
            isLeftSelected = false
            requireView().findViewById<MaterialCardView>(R.id.cvLeftSide).isSelected =
                isLeftSelected
            requireView().findViewById<MaterialCardView>(R.id.cvRightSide).isSelected =
                !isLeftSelected
            initList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system recreates, after a rotation for example, has lost what createInstance
        // and its host gave it, so it closes.
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Runs before this sheet touches any TouchFunction map or lookup.
        TouchFunction.initTouchFunctionProductId(productId)
        // Each adapter starts with no items and selection -1. It gets its rows only when initList
        // runs after the load job.
        streamRemapAdapter = TutorialRemapAdapter(requireContext(), ArrayList(), -1)
        requireView().findViewById<RecyclerView>(R.id.recyclerRemapStream).layoutManager =
            LinearLayoutManager(requireContext())
        streamRemapAdapter.onItemItemClick = { position, item ->
            onStreamRemapClick(position, item)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerRemapStream).adapter =
            streamRemapAdapter

        callRemapAdapter = TutorialRemapAdapter(requireContext(), ArrayList(), -1)
        requireView().findViewById<RecyclerView>(R.id.recyclerRemapCall).layoutManager =
            LinearLayoutManager(requireContext())
        callRemapAdapter.onItemItemClick = { position, item ->
            onCallRemapClick(position, item)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerRemapCall).adapter =
            callRemapAdapter

        requireView().findViewById<MaterialCardView>(R.id.cvLeftSide).isSelected = isLeftSelected
        requireView().findViewById<MaterialCardView>(R.id.cvRightSide).isSelected = !isLeftSelected
        requireView().findViewById<MaterialCardView>(R.id.cvLeftSide).setOnClickListener {
            switchSide(it.id)
        }
        requireView().findViewById<MaterialCardView>(R.id.cvRightSide).setOnClickListener {
            switchSide(it.id)
        }


        // The device reads run on Dispatchers.Default. getOrNull returns null when gestureIndex is
        // past the end of a side's list. For example, index 5 with a list of five entries leaves
        // that side's cache null.
        loadJob = GlobalScope.launch(Dispatchers.Default) {
            if (dialogType == TYPE_CALL) {
                leftCall = deviceInteractor.getCallFunctions(true).getOrNull(gestureIndex)
                rightCall = deviceInteractor.getCallFunctions(false).getOrNull(gestureIndex)
                // Hiding the stream list, its label and the spacer leaves only the call section.
                withContext(Dispatchers.Main) {
                requireView().findViewById<RecyclerView>(R.id.recyclerRemapStream).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.streamLabel).visibility = View.GONE
                requireView().findViewById<View>(R.id.spacer).visibility = View.GONE
                }
            } else if (dialogType == TYPE_COMMON) {
                leftStream = deviceInteractor.getCommonFuntions(true).getOrNull(gestureIndex)
                rightStream = deviceInteractor.getCommonFuntions(false).getOrNull(gestureIndex)
                // The mirror case, which leaves only the stream section.
                withContext(Dispatchers.Main) {
                requireView().findViewById<RecyclerView>(R.id.recyclerRemapCall).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.callLabel).visibility = View.GONE
                requireView().findViewById<View>(R.id.spacer).visibility = View.GONE
                }
            } else {
                leftCall = deviceInteractor.getCallFunctions(true).getOrNull(gestureIndex)
                rightCall = deviceInteractor.getCallFunctions(false).getOrNull(gestureIndex)
                leftStream = deviceInteractor.getCommonFuntions(true).getOrNull(gestureIndex)
                rightStream = deviceInteractor.getCommonFuntions(false).getOrNull(gestureIndex)
            }
            // Runs only after the cache fields are written, so initList sees the loaded functions.
            withContext(Dispatchers.Main) {
                initList()
            }
        }

        // Maps gesture index to its title string. Index 3 is the triple tap with the last tap held
        // and index 4 is the two-second press, which is the same order the setters use in the
        // click handlers.
        val gestureTitle = SparseIntArray()
        gestureTitle.put(0, R.string.single_press)
        gestureTitle.put(1, R.string.double_tap)
        gestureTitle.put(2, R.string.triple_tap)
        gestureTitle.put(4, R.string.long_press_for_2_seconds)
        gestureTitle.put(3, R.string.triple_tap__hold_last_tap_for_2_seconds)
        gestureTitle.put(5, R.string.long_press_4_sec)

        requireView().findViewById<MaterialTextView>(R.id.tvGestureName)
            .setText(gestureTitle.get(gestureIndex))
        requireView().findViewById<ShapeableImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        // The remapping card is made visible only after the lists, side cards and title are set
        // up.
        requireView().findViewById<MaterialCardView>(R.id.cvRemapping).visibility = View.VISIBLE
    }

    /**
     * The row is highlighted at once through setNewIndex, before the device write finishes. The
     * position i is turned into a function value by getKeyFromCallMap inside the gesture's setter.
     */
    private fun onCallRemapClick(i: Int, item: RemapItem) {
        var assignedFunction: CallFunction? = null
        println("")
        callRemapAdapter.setNewIndex(i)
        val isLeft = isLeftSelected
        GlobalScope.launch(Dispatchers.Default) {

            // Only gestures 0 to 4 have a setter. For any other index assignedFunction stays null and
            // the cached functions are left as they were.
            when (gestureIndex) {
                0 -> {
                    assignedFunction = setCallSingleTap(i, isLeft)

                }
                1 -> {
                    assignedFunction = setCallDoubleTap(i, isLeft)
                }
                2 -> {
                    assignedFunction = setCallTrippleTap(i, isLeft)
                }
                3 -> {
                    assignedFunction = setCallTrippleHold2Sec(i, isLeft)

                }
                4 -> {
                    assignedFunction = setCallHold2Sec(i, isLeft)
                }
            }
            // The side is taken when the row is tapped, and the cache is written on the main
            // thread. Caching the new value lets a later side switch highlight the right row.
            withContext(Dispatchers.Main) {
                if (assignedFunction != null) {
                    if (isLeft)
                        leftCall = assignedFunction
                    else
                        rightCall = assignedFunction
                }
            }
        }
    }

    /**
     * Handles a stream row tap the same way as onCallRemapClick, using the stream setters and the
     * leftStream and rightStream cache. A gesture index outside 0 to 4 writes nothing.
     */
    private fun onStreamRemapClick(i: Int, item: RemapItem) {
        var assignedFunction: StreamFunction? = null
        println("")
        streamRemapAdapter.setNewIndex(i)
        val isLeft = isLeftSelected
        GlobalScope.launch(Dispatchers.Default) {
            when (gestureIndex) {

                0 -> {
                    assignedFunction = setCommonSingleTap(i, isLeft)
                }
                1 -> {
                    assignedFunction = setCommonDoubleTap(i, isLeft)
                }
                2 -> {
                    assignedFunction = setCommonTrippleTap(i, isLeft)
                }
                3 -> {
                    assignedFunction = setCommonTrippleHold2Sec(i, isLeft)

                }
                4 -> {
                    assignedFunction = setCommonHold2Sec(i, isLeft)
                }
            }
            withContext(Dispatchers.Main) {
                if (assignedFunction != null) {
                    if (isLeft)
                        leftStream = assignedFunction
                    else
                        rightStream = assignedFunction
                }
            }
        }
    }


    /**
     * Each list is rebuilt only if at least one side has a cached function, so a section with
     * nothing loaded keeps no rows. The highlighted row comes from the selected side's function
     * value through the value-to-index map. For example, a left function whose value maps to 2
     * highlights row 2.
     */
    fun initList() {
        var streamIndex = -1
        if (leftStream != null || rightStream != null) {
            try {
                if (isLeftSelected)
                    // If the selected side is null while the other side is not, the !! throws. The
                    // catch then keeps the index at -1, so the list shows with no row highlighted.
                    // A value missing from the map also gives -1.
                    streamIndex = TouchFunction.streamValueToIndexMap.get(leftStream!!.value.toInt(), -1)
                else
                    streamIndex = TouchFunction.streamValueToIndexMap.get(rightStream!!.value.toInt(), -1)
            } catch (e: Exception) {

            }
            // The full option list is rebuilt from resources on every call, including every side
            // switch.
            val list = getRemapList(TYPE_COMMON)
            streamRemapAdapter.setItems(
                list,
                streamIndex
            )
        }
        var callIndex = -1
        if (rightCall != null || leftCall != null) {
            try {
                if (isLeftSelected)
                    callIndex = TouchFunction.callValueToIndexMap.get(leftCall!!.value.toInt(), -1)
                else
                    callIndex = TouchFunction.callValueToIndexMap.get(rightCall!!.value.toInt(), -1)
            } catch (e: Exception) {

            }

            val list = getRemapList(TYPE_CALL)

            callRemapAdapter.setItems(
                list,
                callIndex
            )
        }
    }

    /**
     * Builds the rows by pairing a label array with an icon array position by position. The call
     * list ignores productId, and the stream list uses the v2 arrays only when productId is 3. A
     * label with no matching icon entry gets resource id 0 from getResourceId.
     */
    private fun getRemapList(remapDialogType: RemapDialogType): ArrayList<RemapItem> {
        val list = ArrayList<RemapItem>()
        val stringArray =
            remapDialogType.run {
                if (this == RemapDialogType.TYPE_CALL)
                    requireContext().resources.getStringArray(
                        R.array.call_remapping
                    )
                else if (productId == 3)
                    requireContext().resources.getStringArray(
                        R.array.common_remapping_v2
                    )
                else
                    requireContext().resources.getStringArray(
                        R.array.common_remapping
                    )

            }
        val iconStringArray = remapDialogType.run {
            if (this == RemapDialogType.TYPE_CALL)
                requireContext().resources.obtainTypedArray(R.array.call_remapping_icon)
            else if (productId == 3)
                requireContext().resources.obtainTypedArray(R.array.common_remapping_icon_v2)
            else requireContext().resources.obtainTypedArray(R.array.common_remapping_icon)
        }

        for (i in stringArray.indices) {
            list.add(RemapItem(iconStringArray.getResourceId(i, 0), stringArray[i]))
        }
        // A TypedArray must be recycled once read. The label strings are already copied into the
        // list, so nothing reads it afterwards.
        iconStringArray.recycle()
        return list
    }


    /**
     * Each setter in this family turns a list position into a function value with the map's
     * reverse lookup and builds the function with getByValue. It sends that function to
     * deviceInteractor for one side and returns it so the click handler can cache it. They are
     * called on Dispatchers.Default.
     */
    fun setCallSingleTap(index: Int, isLeft: Boolean): TouchFunction.CallFunction {

        val function = CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallSingleTap(function, isLeft)
        return function
    }

    fun setCallDoubleTap(index: Int, isLeft: Boolean): TouchFunction.CallFunction {

        val function = CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallDoubleTap(function, isLeft)
        return function
    }

    fun setCallTrippleTap(index: Int, isLeft: Boolean): TouchFunction.CallFunction {

        val function = CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallTrippleTap(function, isLeft)
        return function
    }

    /**
     * Used for gesture index 4, the two-second press.
     */
    fun setCallHold2Sec(index: Int, isLeft: Boolean): TouchFunction.CallFunction {

        val function = CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallHold2Sec(function, isLeft)
        return function
    }

    /**
     * Used for gesture index 3, the triple tap with the last tap held.
     */
    fun setCallTrippleHold2Sec(index: Int, isLeft: Boolean): TouchFunction.CallFunction {

        val function = CallFunction.getByValue(getKeyFromCallMap(index))
        deviceInteractor.setCallTrippleHold2Sec(function, isLeft)
        return function
    }

    /**
     * The stream counterparts use getKeyFromStreamMap and StreamFunction but otherwise follow the
     * call setters.
     */
    fun setCommonSingleTap(index: Int, isLeft: Boolean): TouchFunction.StreamFunction {

        val function = StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonSingleTap(function, isLeft)
        return function
    }


    fun setCommonDoubleTap(index: Int, isLeft: Boolean): TouchFunction.StreamFunction {
        val function = StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonDoubleTap(function, isLeft)
        return function
    }


    fun setCommonTrippleTap(index: Int, isLeft: Boolean): TouchFunction.StreamFunction {

        val function = StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonTrippleTap(function, isLeft)
        return function
    }

    fun setCommonHold2Sec(index: Int, isLeft: Boolean): TouchFunction.StreamFunction {

        val function = StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonHold2Sec(function, isLeft)
        return function
    }

    fun setCommonTrippleHold2Sec(index: Int, isLeft: Boolean): TouchFunction.StreamFunction {

        val function = StreamFunction.getByValue(getKeyFromStreamMap(index))
        deviceInteractor.setCommonTrippleHold2Sec(function, isLeft)
        return function
    }

    // Reverse lookup: returns the function value whose list index is the given one, or 0
    fun getKeyFromStreamMap(index: Int): Byte {
        // A linear scan over the map's entries returns the first key whose stored index matches.
        // With entries 7 to 2 and 9 to 0, index 2 returns 7, and index 5 finds no match and
        // returns 0. toByte keeps only the low eight bits of the key, so 300 becomes 44.
        for (i in 0 until TouchFunction.streamValueToIndexMap.size()) {
            if (TouchFunction.streamValueToIndexMap.valueAt(i) == index) {
                return TouchFunction.streamValueToIndexMap.keyAt(i).toByte()
            }
        }
        return 0
    }

    // Reverse lookup: returns the function value whose list index is the given one, or 0
    fun getKeyFromCallMap(index: Int): Byte {
        // The same scan over the call map. An index with no match also returns 0, which is then
        // handed to getByValue.
        for (i in 0 until TouchFunction.callValueToIndexMap.size()) {
            if (TouchFunction.callValueToIndexMap.valueAt(i) == index) {
                return TouchFunction.callValueToIndexMap.keyAt(i).toByte()
            }
        }
        return 0
    }
}
