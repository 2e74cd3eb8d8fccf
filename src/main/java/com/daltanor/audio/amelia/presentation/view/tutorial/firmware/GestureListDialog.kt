/*
 * Bottom sheet dialog that shows the layout_gestures_non_clickable layout at full window size and
 * closes from its close button. onStart forces the sheet to the fully expanded state, so the
 * content does not open at the default peek height. When the dialog is dismissed, the base class
 * handles it first and then the optional external listener is told, whether the dismissal came
 * from the close button or elsewhere.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import com.daltanor.audio.R

class GestureListDialog : BottomSheetDialogFragment() {
    companion object {
        fun createInstance(): GestureListDialog {
            return GestureListDialog()
        }
    }

    /**
     * Optional; set directly or through setDismissListener, and while it stays null no external
     * callback runs on dismiss.
     */
    var dismisLister: DialogInterface.OnDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Widens the dialog window to fill the screen; if dialog is null at this point the call is
        // skipped and the window keeps its default size.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return inflater.inflate(R.layout.layout_gestures_non_clickable, container, false)
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismisLister = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismisLister?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Finds the Material bottom sheet container and expands it; any exception, such as a null
        // dialog or a container with no bottom sheet behaviour, is swallowed and the sheet keeps
        // its default state.
        try {
            val bottomSheet =
                dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from<View>(bottomSheet)
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (error: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ShapeableImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
    }

}
