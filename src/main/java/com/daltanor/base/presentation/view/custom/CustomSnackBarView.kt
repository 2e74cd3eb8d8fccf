/*
 * Provides the content of a custom snackbar: a `ConstraintLayout` that inflates
 * `layout_snackbar_custom` into itself, with a message text and either an action button or a close
 * icon. `showButton` and `showClose` each hide the other control and route clicks to the single
 * stored `SetClickListener`. The listener is read when the click happens, so it can be set before
 * or after either show call.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.ContentViewCallback
import com.daltanor.base.R

class CustomSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
    /**
     * Holds the only receiver for both the button and the close icon; while it is null, clicks do
     * nothing.
     */
    private var clickListener: SetClickListener? = null
    init {
        View.inflate(context, R.layout.layout_snackbar_custom, this)
        clipToPadding = false
    }

    interface SetClickListener {
        fun onClick()
    }

    fun setListner(clickListener: SetClickListener) {
        this.clickListener = clickListener
    }


    fun showButton(text: String, textColor: Int) {
        // Hides the close icon but leaves the button's own visibility as the layout or an earlier
        // call set it.
        findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.GONE
        findViewById<MaterialButton>(R.id.cvBtn).text = text
        findViewById<MaterialButton>(R.id.cvBtn).setTextColor(textColor)
        findViewById<MaterialButton>(R.id.cvBtn).setSingleOnClickListener {
            clickListener?.onClick()
        }
    }

    fun showClose(tintColor: Int) {
        // Tints the icon's existing drawable in place before showing it.
        val drawable: Drawable = findViewById<AppCompatImageView>(R.id.ivClose).drawable
        DrawableCompat.setTint(drawable, tintColor)
        findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
        findViewById<MaterialButton>(R.id.cvBtn).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivClose).setSingleOnClickListener {
            clickListener?.onClick()
        }
    }

    fun setText(text: String) {
        findViewById<AppCompatTextView>(R.id.tvMainTxt).text = text
    }

    fun setTextColor(textColor: Int) {
        findViewById<AppCompatTextView>(R.id.tvMainTxt).setTextColor(textColor)

    }

    /**
     * Left empty, so the message content itself is not animated when the bar slides in or out.
     */
    override fun animateContentIn(delay: Int, duration: Int) {

    }

    override fun animateContentOut(delay: Int, duration: Int) {

    }
}
