/*
 * Shows a full-screen dialog with a transparent background that asks the user to grant or enable a
 * permission, switching its content among three modes chosen by an int matching a PermissionType
 * ordinal. newInstance stores that int in the arguments, onViewCreated reads it and draws the
 * mode, and setType can switch modes later. Debounced buttons report to caller-set callbacks:
 * onPositiveClick gets the current type, and onSettingsClick and onCancel take no arguments.
 * Cancelability is kept in dismissable and pushed onto the dialog when it is built and again in
 * onStart, and the ripple animation runs between onResume and onPause.
 */
package com.daltanor.commonbluetooth.base.bluetooth.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.daltanor.commonbluetooth.R
import com.daltanor.commonbluetooth.base.bluetooth.PermissionType
import com.daltanor.commonbluetooth.base.bluetooth.custom.RippleBackground
import com.daltanor.commonbluetooth.base.custom.ChromaRoundedButton

class BtPermissionDialogFragment : DialogFragment() {
    var dismissable: Boolean = false
    var onPositiveClick: ((positiveType: Int) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onSettingsClick: (() -> Unit)? = null
    /**
     * Starts at 1 and is replaced by the arguments value in onViewCreated, by setType or by
     * setContent.
     */
    private var currentType = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Uses the stored flag because a caller may have set it before the dialog existed.
        dialog.setCancelable(dismissable)
        return dialog
    }

    override fun setCancelable(cancelable: Boolean) {
        this.dismissable = cancelable
        super.setCancelable(cancelable)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // super.onStart has shown the dialog by now, so the full-screen size is reapplied to
            // the live window.
            it.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setCancelable(dismissable)
            // Reinstalled on each start and forwards dialog cancellation to the caller.
            it.setOnCancelListener {
                onCancel?.invoke()
            }
        }
    }

    /**
     * requireView throws IllegalStateException if called while the fragment has no view, and
     * disableButton has the same limit.
     */
    fun enableButton() {
        requireView().findViewById<ChromaRoundedButton>(R.id.btDialogEnable).isEnabled = true
    }

    fun disableButton() {
        requireView().findViewById<ChromaRoundedButton>(R.id.btDialogEnable).isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_permission, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides any value the caller set before showing, so onStart always applies a
        // non-cancelable dialog.
        setCancelable(false)

        // Requires arguments holding KEY_TYPE, as newInstance provides; without them the non-null
        // assertion throws.
        currentType = arguments!!.getInt(KEY_TYPE)

        // The enable and OK buttons both report the same type, so the caller picks its action from
        // the type alone.
        requireView().findViewById<ChromaRoundedButton>(R.id.btDialogEnable).setSingleOnClickListener {
            onPositiveClick?.invoke(currentType)
        }

        requireView().findViewById<ChromaRoundedButton>(R.id.btOk).setSingleOnClickListener {
            onPositiveClick?.invoke(currentType)
        }

        // Cancel closes the hosting activity, not just the dialog.
        requireView().findViewById<ChromaRoundedButton>(R.id.btCancel).setSingleOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivSettings).setSingleOnClickListener {
            onSettingsClick?.invoke()
        }

        changeModeView()
    }

    fun setType(type: Int) {
        currentType = type
        // changeModeView reads views through requireView, so before the fragment is added the type
        // is only stored.
        if(isAdded) {
            changeModeView()
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<RippleBackground>(R.id.ripple).startRippleAnimation()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<RippleBackground>(R.id.ripple).stopRippleAnimation()
    }

    /**
     * Compares currentType with three PermissionType ordinals. BLUETOOTH and LOCATION_ENABLED show
     * the permission group and hide the GPS card, and GPS_PERMISSION does the reverse. Any other
     * value leaves the views as they were.
     */
    private fun changeModeView() {

        val deviceName = getString(R.string.razer_chroma_name)

        // Must run before the visibility and text changes so the root animates from the old state
        // to the new one.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.permissionRoot))
        if (currentType == PermissionType.BLUETOOTH.ordinal) {
            requireView().findViewById<Group>(R.id.groupPermission).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.GONE

            requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = getString(R.string.permission_bluetooth_required)

            requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)?.setImageResource(R.drawable.ic_bluetooth_group)
            requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = getString(R.string.permission_bluetooth_required_desc)
            requireView().findViewById<ChromaRoundedButton>(R.id.btDialogEnable)?.text = getString(R.string.permission_bluetooth_enable)
        } else if(currentType == PermissionType.GPS_PERMISSION.ordinal){
            requireView().findViewById<Group>(R.id.groupPermission).visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.VISIBLE

            requireView().findViewById<AppCompatTextView>(R.id.tvTitle)?.text = getString(R.string.permission_location_enable)
            requireView().findViewById<AppCompatTextView>(R.id.tvMessage)?.text = getString(R.string.permission_location_required_desc, deviceName)
            requireView().findViewById<ChromaRoundedButton>(R.id.btCancel).text = getString(R.string.cancel)
        } else if(currentType == PermissionType.LOCATION_ENABLED.ordinal){
            requireView().findViewById<Group>(R.id.groupPermission).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.GONE

            requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = getString(R.string.permission_bluetooth_location)

            requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = getString(R.string.permission_bluetooth_location_desc, deviceName)
            requireView().findViewById<ChromaRoundedButton>(R.id.btDialogEnable)?.text = getString(R.string.permission_bluetooth_location_enable)
            requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)?.setImageResource(R.drawable.ic_location_group)
        }
    }

    /**
     * Writes the texts directly and only stores the type without redrawing. A later changeModeView
     * call, for example through setType, replaces these texts.
     */
    fun setContent(title: String = "", message: String = "", enableButtonText: String = "", type: PermissionType = PermissionType.BLUETOOTH) {
        requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = title
        requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = message
        requireView().findViewById<ChromaRoundedButton>(R.id.btDialogEnable)?.text = enableButtonText
        currentType = type.ordinal
    }

    companion object {
        private const val KEY_TYPE = "permissionType"

        /**
         * The type travels in the arguments bundle, so onViewCreated can read it again when the
         * view is rebuilt.
         */
        fun newInstance(
            @StyleRes styleTheme: Int = R.style.DialogTheme,
            permissionType: Int = PermissionType.BLUETOOTH.ordinal): BtPermissionDialogFragment {

            val args = Bundle()
            args.putInt(KEY_TYPE, permissionType)

            val fragment = BtPermissionDialogFragment()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, styleTheme)
            fragment.arguments = args

            // Keeps this instance across configuration changes, so callbacks assigned as
            // properties stay attached.
            fragment.retainInstance = true
            return fragment
        }
    }
}
