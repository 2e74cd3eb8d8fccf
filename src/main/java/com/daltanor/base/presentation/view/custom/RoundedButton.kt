/*
 * Builds a card-shaped button from an inflated layout holding a label and an optional right-side
 * image, styled by RoundedButton XML attributes. Every constructor funnels into init, which
 * inflates, reads all attributes into fields, recycles the array, then applies them to the label,
 * container padding and card. Afterwards only the label text, its color and the icon click
 * listener change.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.daltanor.base.R
import kotlinx.android.synthetic.main.layout_rounded_button.view.*

class RoundedButton : MaterialCardView {

    private var icon: Int = 0
    // The setter writes straight to the inflated label, so it needs the layout inflated first. The
    // setText overloads below change the label without updating this field.
    var text: String? = ""
        set(value) {
            field = value
            label.text = value
        }
    private var textColor = Color.WHITE
    private var bgColor = Color.GRAY
    private var gravity = 0
    private var style = 0
    private var paddingLeftRight = 0F
    private var textSize = 0F
    private var paddingTopBottom = 0F
    private var cornerRadius = 0F
    private var maxLines = Int.MAX_VALUE

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs, defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflation must come first because assigning text below already goes through the setter
        // that touches the label.
        LayoutInflater.from(context).inflate(R.layout.layout_rounded_button, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedButton, defStyle, 0)

        icon = a.getResourceId(R.styleable.RoundedButton_icon, 0)
        text = a.getString(R.styleable.RoundedButton_text)
        gravity = a.getInt(R.styleable.RoundedButton_gravity, 0)
        style = a.getInt(R.styleable.RoundedButton_style, 0)
        paddingLeftRight = a.getDimension(R.styleable.RoundedButton_paddingLeftRight, 0F)
        textSize = a.getDimension(R.styleable.RoundedButton_textsize, 0F)
        paddingTopBottom = a.getDimension(R.styleable.RoundedButton_paddingTopBottom, 0F)
        cornerRadius = a.getDimension(R.styleable.RoundedButton_cornerRadius, 0F)
        bgColor = a.getColor(
            R.styleable.RoundedButton_bg_color,
            ContextCompat.getColor(context, R.color.colorAccent)
        )
        textColor = a.getColor(
            R.styleable.RoundedButton_text_color,
            ContextCompat.getColor(context, R.color.colorDarkJungleGreen)
        )
        maxLines = a.getInt(R.styleable.RoundedButton_maxline, Int.MAX_VALUE)
        a.recycle()
        // The appearance is applied before the explicit color and size, so those override the
        // style. Style 0 gives medium weight and any other value gives bold.
        if (style == 0) {
            label.setTextAppearance(R.style.RoundBtnTextMedium)
        } else {
            label.setTextAppearance(R.style.RoundBtnTextBold)
        }
        drawableRight.visibility = if (icon == 0) View.GONE else View.VISIBLE
        drawableRight.setImageResource(icon)
        label.text = text
        label.setTextColor(textColor)
        // Zero means no size attribute was given, which keeps the size from the text appearance.
        // getDimension already yields pixels.
        if (textSize != 0f) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        label.maxLines = maxLines
        // Gravity 0 centers the text, and any other value aligns it to the start.
        label.gravity = if (gravity == 0) Gravity.CENTER else Gravity.START
        // Fractional pixels are truncated, for example 12.7 becomes 12.
        container.setPadding(
            paddingLeftRight.toInt(),
            paddingTopBottom.toInt(),
            paddingLeftRight.toInt(),
            paddingTopBottom.toInt()
        )
        setCardBackgroundColor(bgColor)
        setRadius(cornerRadius)

    }

    fun setText(text: Spannable) {
        label.text = text
    }
    fun setTextColor(colorValue: Int){
        label.setTextColor(colorValue)
    }

    // Icon taps go through the debounced listener, so a repeat tap within its interval is dropped.
    fun setRightDrawableClickListener(onSingleClick: (View) -> Unit) {
        drawableRight.setSingleOnClickListener {
            onSingleClick.invoke(
                it
            )
        }
    }

    fun setText(concat: CharSequence?) {
        label.text = concat
    }

}
