/*
 * Shows a dialog that cannot be dismissed by back press or an outside tap, asking the user to turn
 * on Bluetooth, grant location permission or enable the location provider, with the content picked
 * by an integer type. getPermissionType stores the type in the arguments, and onViewCreated reads
 * it back, wires the buttons to the optional listener, then calls changeModeView to fill in the
 * text and image. setType can switch the type later, redrawing the dialog only once the view
 * exists. The enable and OK buttons report the type current at click time to the listener, and
 * Cancel finishes the host activity.
 */
package com.daltanor.audio.amelia.presentation.view.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.card.MaterialCardView
import com.daltanor.audio.R
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.RippleBackground
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class PermissionDialogFragment : DialogFragment() {
    
    /**
     * Set through setClickListener; while it is null, the enable, settings and OK buttons do
     * nothing.
     */
    private var listener: PermissionDialogFragmentListener? = null
    /**
     * Click handlers read this field when clicked rather than when wired, so a later setType or
     * setContent changes the type they report.
     */
    private var currentType = TYPE_BLUETOOTH
    
    interface PermissionDialogFragmentListener {
        fun onPermissionDialogFragmentActionClick(type: Int)
        fun onSettingsClick()
    }
    
    /**
     * Committing with state loss allowed avoids a throw when the host has already saved its state,
     * and any exception from the transaction is swallowed, so the dialog is then simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
        
        }
    }
    
    override fun setStyle(style: Int, theme: Int) {
        super.setStyle(style, theme)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        
        // The title feature must be requested before the dialog gets its content, which happens
        // after this method returns.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The status bar color set on the next line only takes effect when the window draws the
        // system bar backgrounds.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        
        return dialog
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        this.isCancelable = false
    
        // An instance built without getPermissionType has no arguments and throws here.
        currentType = arguments?.getInt(KEY_TYPE) ?: throw NullPointerException()
    
        val window = activity?.window
        
        // This image is the Bluetooth default, and changeModeView swaps it for the location type.
        requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage).setImageResource(R.drawable.ic_bluetooth_group)
        requireView().findViewById<RippleBackground>(R.id.ripple).startRippleAnimation()
        requireView().findViewById<RazerButton>(R.id.btDialogEnable).setSingleOnClickListener {
            listener?.onPermissionDialogFragmentActionClick(currentType)
        }
        requireView().findViewById<MaterialCardView>(R.id.menu_settings).setSingleOnClickListener {
            listener?.onSettingsClick()
        }
        // OK and Cancel sit inside the GPS card body, and the safe calls skip them if that card or
        // button is not found.
        requireView().findViewById<CardView>(R.id.cvAlertBody)?.findViewById<RazerButton>(R.id.btOk)?.setSingleOnClickListener {
            listener?.onPermissionDialogFragmentActionClick(currentType)
        }
        // Cancel closes the whole host activity, not only the dialog.
        requireView().findViewById<CardView>(R.id.cvAlertBody)?.findViewById<RazerButton>(R.id.btCancel)?.setSingleOnClickListener {
            this.activity?.finish()
        }
        
        changeModeView()
    }
    
    fun setClickListener(listener: PermissionDialogFragmentListener) {
        this.listener = listener
    }
    
    /**
     * Before the dialog has its view, only the type is kept (in the arguments too): onViewCreated
     * shows it.
     */
    fun setType(type: Int) {
        currentType = type
        // Writing to the arguments keeps the new type when the view is recreated, because
        // onViewCreated reloads currentType from them.
        arguments?.putInt(KEY_TYPE, type)
        if (view != null) changeModeView()
    }
    
    /**
     * Does nothing unless both dialog text views are present. The device name comes from the theme
     * attribute ct_device_name and is formatted into each message. Any exception during this
     * lookup or the updates, such as a string lookup failing when the attribute did not resolve,
     * finishes the host activity.
     */
    private fun changeModeView() {
        if (requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle) != null && requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage) != null) {
            try {
                val resolvedAttr = TypedValue()
                try {
                    if (context != null) context?.getTheme()?.resolveAttribute(R.attr.ct_device_name, resolvedAttr, true) else throw NullPointerException()
                } catch (e: Exception) {}
                val deviceName = getString(resolvedAttr.resourceId)
                // TYPE_NONE and any unknown value match no branch, so the views keep whatever they
                // showed before.
                when(currentType) {
                    TYPE_BLUETOOTH -> {
                        // The Bluetooth and location types show the permission group and hide the
                        // GPS card, and the GPS type does the reverse.
                        requireView().findViewById<Group>(R.id.groupPermission).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = getString(R.string.permission_bluetooth_required)
                        requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)?.setImageResource(R.drawable.ic_bluetooth_group)
                        requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = getString(R.string.permission_bluetooth_required_desc, deviceName)
                        requireView().findViewById<RazerButton>(R.id.btDialogEnable)?.text = getString(R.string.permission_bluetooth_enable)
                    }
                    TYPE_LOCATION_PERMISSION -> {
                        requireView().findViewById<Group>(R.id.groupPermission).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = getString(R.string.permission_bluetooth_location)
                        requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = getString(R.string.permission_bluetooth_location_desc, deviceName)
                        requireView().findViewById<RazerButton>(R.id.btDialogEnable)?.text = getString(R.string.permission_bluetooth_location_enable)
                        requireView().findViewById<AppCompatImageView>(R.id.ivDialogImage)?.setImageResource(R.drawable.ic_location_group)
                    }
                    TYPE_GPS_PROVIDER -> {
                        requireView().findViewById<Group>(R.id.groupPermission).visibility = View.GONE
                        requireView().findViewById<LinearLayoutCompat>(R.id.cardGps).visibility = View.VISIBLE
                        // The GPS card uses its own title and message views inside cvAlertBody,
                        // not the permission group's views.
                        requireView().findViewById<CardView>(R.id.cvAlertBody)?.findViewById<AppCompatTextView>(R.id.tvTitle)?.text = getString(R.string.permission_location_enable)
                        requireView().findViewById<CardView>(R.id.cvAlertBody)?.findViewById<AppCompatTextView>(R.id.tvMessage)?.text = getString(R.string.permission_location_required_desc, deviceName)
                    }
                }
            }
            catch (e: Exception) {
                activity?.finish()
            }
        }
    }
    
    /**
     * Sets the texts directly and needs the view to exist, since requireView throws otherwise. It
     * changes currentType without redrawing or updating the arguments, so a recreated view returns
     * to the argument type.
     */
    fun setContent(title: String = "", message: String = "", enableButtonText: String = "", type: Int = TYPE_BLUETOOTH) {
        requireView().findViewById<AppCompatTextView>(R.id.tvDialogTitle)?.text = title
        requireView().findViewById<AppCompatTextView>(R.id.tvDialogMessage)?.text = message
        requireView().findViewById<RazerButton>(R.id.btDialogEnable)?.text = enableButtonText
        currentType = type
    }
    
    companion object {
        /**
         * Argument key written by the factory and setType and read in onViewCreated.
         */
        private const val KEY_TYPE = "permissionType"
        
        const val TYPE_NONE = 0
        const val TYPE_BLUETOOTH = 1
        const val TYPE_LOCATION_PERMISSION = 2
        const val TYPE_GPS_PROVIDER = 3
        
        /**
         * The style set here is used when the dialog is created. retainInstance keeps this
         * instance, with its listener and type, across configuration changes.
         */
        fun getPermissionType(permissionType: Int = TYPE_BLUETOOTH) = PermissionDialogFragment().apply {
            setStyle(STYLE_NORMAL, R.style.AppTheme)
            arguments = Bundle().apply {
                putInt(KEY_TYPE, permissionType)
            }
            retainInstance = true
        }
    }
}
