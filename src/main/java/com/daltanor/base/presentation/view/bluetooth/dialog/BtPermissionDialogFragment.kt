/*
 * Shows a dialog that the user cannot cancel. It asks the user to enable Bluetooth, grant location
 * permission or turn on GPS, and an integer type picks which one. newInstance stores the type in
 * the arguments. onViewCreated reads it back into currentType, wires the buttons and calls
 * changeModeView, which swaps texts, image and visible sections for that type. setType and
 * setContent change the type later and must run only after the view exists, since every lookup
 * goes through requireView. The action buttons report currentType to the listener set by
 * setClickListener.
 */
package com.daltanor.base.presentation.view.bluetooth.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.daltanor.base.R
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class BtPermissionDialogFragment : DialogFragment(){

    /**
     * Type codes shared by newInstance, setType, setContent and the listener callback. TYPE_NONE
     * matches no branch in changeModeView, so the views stay as onViewCreated set them.
     */
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_BLUETOOTH = 1
        const val TYPE_LOCATION_PERMISSION = 2
        const val TYPE_GPS_PROVIDER = 3
        private const val KEY_TYPE = "permissionType"

        /**
         * The defaults give a Bluetooth dialog in AppTheme. The type goes into the arguments
         * bundle rather than a field so that onViewCreated can read it back.
         */
        fun newInstance(@StyleRes styleTheme: Int = R.style.AppTheme, permissionType : Int = TYPE_BLUETOOTH) =
                BtPermissionDialogFragment().apply {

                    val args = Bundle().apply {
                        putInt(KEY_TYPE, permissionType)
                    }
                    setStyle(STYLE_NORMAL, styleTheme)
                    arguments = args
                    // Asks the fragment manager to keep this instance across configuration
                    // changes, so fields such as listener stay set.
                    retainInstance = true
                }
    }

    /**
     * Stays null until setClickListener is called, and while it is null the enable and OK buttons
     * do nothing.
     */
    private var listener: BtPermissionDialogFragmentListener? = null
    /**
     * Starts as TYPE_BLUETOOTH but is replaced from the arguments in onViewCreated.
     */
    private var currentType = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog, so only the buttons lead on.
        isCancelable = false
        // A missing key yields 0, which is TYPE_NONE; only a missing arguments bundle throws here.
        currentType = arguments?.getInt(KEY_TYPE) ?: throw NullPointerException()
        requireView().findViewById<AppCompatImageView>(R.id.ivLogo).visibility = View.VISIBLE
        // The Bluetooth image is the starting state, and changeModeView replaces it for the
        // location type.
        requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)
            .setImageResource(R.drawable.ic_bluetooth_group)
        requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)
            .scaleType = ImageView.ScaleType.CENTER

        // This button and btOk both report the same currentType, so the listener cannot tell which
        // one was pressed.
        requireView().findViewById<RazerButton>(R.id.btDialogEnable).setSingleOnClickListener {
            listener?.onPermissionDialogFragmentActionClick(currentType)
        }

        requireView().findViewById<RazerButton>(R.id.btOk).setSingleOnClickListener {
            listener?.onPermissionDialogFragmentActionClick(currentType)
        }

        requireView().findViewById<RazerButton>(R.id.btCancel).setSingleOnClickListener {
            // Cancel finishes the whole host activity rather than only closing the dialog.
            activity?.finish()
        }

        changeModeView()
    }

    fun setClickListener(listener: BtPermissionDialogFragmentListener) {
        this.listener = listener
    }

    /**
     * Call only after onViewCreated, because before then requireView throws IllegalStateException.
     */
    fun setType(type : Int) {
        currentType = type
        changeModeView()
    }

    /**
     * The Bluetooth and location types show the permission group, hide the GPS card and fill
     * tvDialogTitle, tvDialogMessage and btDialogEnable. The GPS type does the reverse and fills
     * tvTitle and tvMessage instead. Any other value changes nothing.
     */
    private fun changeModeView() {
        when (currentType) {
            TYPE_BLUETOOTH -> {
                requireView().findViewById<Group>(R.id.groupPermission).visibility = View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text =
                    getString(R.string.permission_bluetooth_required)
                requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)?.setImageResource(R.drawable.ic_bluetooth_group)
                requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text =
                    getString(R.string.permission_bluetooth_required_desc)
                requireView().findViewById<RazerButton>(R.id.btDialogEnable)?.text =
                    getString(R.string.permission_bluetooth_enable)
            }
            TYPE_LOCATION_PERMISSION -> {
                requireView().findViewById<Group>(R.id.groupPermission).visibility = View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text =
                    getString(R.string.permission_bluetooth_location)
                requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text =
                    getString(R.string.permission_bluetooth_location_desc, getString(R.string.app_name))
                requireView().findViewById<RazerButton>(R.id.btDialogEnable)?.text =
                    getString(R.string.permission_bluetooth_location_enable)
                requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)?.setImageResource(R.drawable.ic_location_group)
            }
            TYPE_GPS_PROVIDER -> {
                requireView().findViewById<Group>(R.id.groupPermission).visibility = View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tvTitle)?.text =
                    getString(R.string.permission_location_enable)
                requireView().findViewById<AppCompatTextView>(R.id.tvMessage)?.text =
                    getString(R.string.permission_location_required_desc, getString(R.string.app_name))
            }
        }
    }

    /**
     * Overwrites the permission texts and sets currentType without calling changeModeView. Section
     * visibility and the image stay as they were, while later clicks report the new type. The
     * empty defaults blank each text.
     */
    fun setContent(
        title: String = "",
        message: String = "",
        enableButtonText: String = "",
        type : Int = TYPE_BLUETOOTH
    ){
        requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = title
        requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = message
        requireView().findViewById<RazerButton>(R.id.btDialogEnable)?.text = enableButtonText
        currentType = type
    }

    interface BtPermissionDialogFragmentListener {
        fun onPermissionDialogFragmentActionClick(type: Int)
    }
}
