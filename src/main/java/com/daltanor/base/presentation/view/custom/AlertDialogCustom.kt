/*
 * Shows a styled two-button alert. Its title and message come from the arguments, and its button
 * texts, colors, visibility and dialog type are set beforehand through chainable setters.
 * onViewCreated applies all settings once, so setters called after the view exists have no visible
 * effect. Either button dismisses the dialog and then passes dialogType to its callback, letting
 * one handler serve several alerts. Only title and message are kept in the arguments; every other
 * setting is held in plain fields.
 */
package com.daltanor.base.presentation.view.custom

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import com.daltanor.base.R

class AlertDialogCustom : DialogFragment() {

    companion object {
        /**
         * The type passed to the click callbacks when dialogType was never called.
         */
        const val DEFAULT = "default"
        private const val KEY_TITLE = "title"
        private const val KEY_MSG = "message"

        fun newInstance(
            title: String,
            message: String
        ): AlertDialogCustom {
            val dialog = AlertDialogCustom()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_MSG, message)
            dialog.arguments = args
            dialog.setStyle(STYLE_NORMAL, R.style.AlertDialog)
            return dialog
        }
    }

    /**
     * These receive the dialog type after dismiss has been called; a null callback is skipped.
     */
    var onPositiveClick: ((dialogType: String) -> Unit)? = null
    var onNegativeClick: ((dialogType: String) -> Unit)? = null

    private var cancelVisibility = View.VISIBLE
    private var okVisibility = View.VISIBLE
    private var title: String? = ""
    private var message: String? = ""
    /**
     * An empty string means the button keeps the text given by the layout.
     */
    private var negativeTxt: String = ""
    private var positiveTxt: String = ""

    private var positiveTxtColor: Int = Color.WHITE
    private var negativeTxtColor: Int = Color.WHITE
    private var titleColor: Int = Color.WHITE
    private var bodyColor: Int = Color.WHITE
    private var messageColor: Int = Color.WHITE

    private var negativeTintColor: Int = Color.BLACK
    private var positiveTintColor: Int = Color.GREEN

    private var dialogType: String = DEFAULT

    /**
     * Each setter returns this through apply, so calls can be chained after newInstance.
     */
    fun setPositiveText(text: String) = apply { positiveTxt = text }

    fun setPositiveTextColor(textColor: Int) = apply { positiveTxtColor = textColor }

    fun setNegativeTextColor(textColor: Int) = apply { negativeTxtColor = textColor }

    fun setTitleTextColor(textColor: Int) = apply { titleColor = textColor }

    fun setBodyColor(color: Int) = apply { bodyColor = color }

    fun setMessageTextColor(textColor: Int) = apply { messageColor = textColor }

    fun setPositiveTintColor(tintColor: Int) = apply { positiveTintColor = tintColor }

    fun setNegativeTintColor(tintColor: Int) = apply { negativeTintColor = tintColor }

    fun setNegativeText(text: String) = apply { negativeTxt = text }

    /**
     * Stores VISIBLE or GONE. When one button is GONE, onViewCreated sets the other button's width
     * to WRAP_CONTENT.
     */
    fun showNegativeButton(willShow: Boolean) = apply { cancelVisibility = if (willShow) View.VISIBLE else View.GONE }

    fun showPositiveButton(willShow: Boolean) = apply { okVisibility = if (willShow) View.VISIBLE else View.GONE }

    /**
     * Unlike the other setters this returns Unit, so it cannot be chained.
     */
    fun dialogType(type: String) {
        this.dialogType = type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_alert_custom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CardView>(R.id.cvAlertBody).setCardBackgroundColor(bodyColor)

        title = arguments?.getString(KEY_TITLE)
        message = arguments?.getString(KEY_MSG)

        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = title

        // The message is parsed as HTML. API 24 and later use the overload with flags, and older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<AppCompatTextView>(R.id.tvMessage).text =
                Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvMessage).text = Html.fromHtml(message)
        }

        if (negativeTxt.isNotEmpty()) {
            requireView().findViewById<RazerButton>(R.id.btCancel).text = negativeTxt
        }

        if (positiveTxt.isNotEmpty()) {
            requireView().findViewById<RazerButton>(R.id.btOk).text = positiveTxt
        }

        // With cancel hidden, the OK button shrinks to fit its text instead of keeping the width
        // given by the layout.
        if (cancelVisibility == View.GONE) {
            requireView().findViewById<RazerButton>(R.id.btOk).layoutParams.width =
                ViewGroup.LayoutParams.WRAP_CONTENT
        }

        if (okVisibility == View.GONE) {
            requireView().findViewById<RazerButton>(R.id.btCancel).layoutParams.width =
                ViewGroup.LayoutParams.WRAP_CONTENT
        }

        requireView().findViewById<RazerButton>(R.id.btCancel).visibility = cancelVisibility
        requireView().findViewById<RazerButton>(R.id.btOk).visibility = okVisibility
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(titleColor)
        requireView().findViewById<AppCompatTextView>(R.id.tvMessage).setTextColor(messageColor)
        requireView().findViewById<RazerButton>(R.id.btOk).setTextColor(positiveTxtColor)
        requireView().findViewById<RazerButton>(R.id.btCancel).setTextColor(negativeTxtColor)
        // ColorStateList.valueOf builds a single-color list, so the tint is the same in every
        // button state.
        requireView().findViewById<RazerButton>(R.id.btOk).backgroundTintList =
            ColorStateList.valueOf(positiveTintColor)
        requireView().findViewById<RazerButton>(R.id.btCancel).backgroundTintList =
            ColorStateList.valueOf(negativeTintColor)

        // dismiss runs before the callback, so the dialog is already closing when the handler
        // runs.
        requireView().findViewById<RazerButton>(R.id.btCancel).setSingleOnClickListener {
            dismiss()
            onNegativeClick?.invoke(dialogType)
        }

        requireView().findViewById<RazerButton>(R.id.btOk).setSingleOnClickListener {
            dismiss()
            onPositiveClick?.invoke(dialogType)
        }
    }
}
