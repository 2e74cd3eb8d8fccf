/*
 * A `MaterialCardView` that inflates `layout_button_text` and adds its `TextView` as the only
 * label, styling it from the `RazerButton` XML attributes. `init` must read the attributes before
 * `addTextView()` runs, because that method applies the stored style, size, colour, drawable and
 * gravity to the new label. Afterwards, `text`, `setTextColor`, `setIconResource` and
 * `setSelected` write straight through to the label, and selection is mirrored so that colour
 * selectors react to it.
 */
package com.daltanor.base.presentation.view.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView
import com.daltanor.base.R

class RazerButton(context: Context, attributeSet: AttributeSet) : MaterialCardView(context, attributeSet) {


    /**
     * When `init` assigns this, `button` is still null, so only the field is stored;
     * `addTextView()` later copies it onto the label.
     */
    var text: String? = ""
        set(value) {
            field = value
            button?.text = value
        }
    private var textColor: Int = Color.BLACK
    private var textSize = 12f
    private var textStyle = 0
    private var roundedTextColorSelector: Int? = null

    private var textGravity = 0
    private var drawableLeft = -1
    private var mInflater:LayoutInflater? = null
    /**
     * Stays null until `addTextView()` runs, which is why every use goes through a safe call.
     */
    private var button: TextView? = null



    init {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val tempTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RazerButton)
        text = tempTypedArray.getString(R.styleable.RazerButton_roundedText)
        // A value of -1 from `getResourceId` marks an attribute that is absent; `textStyle`
        // instead falls back to `Amelia_Button_Text`.
        textStyle = tempTypedArray.getResourceId(R.styleable.RazerButton_roundedTextStyle, R.style.Amelia_Button_Text)
        roundedTextColorSelector = tempTypedArray.getResourceId(R.styleable.RazerButton_roundedTextColorSelector,-1)
        textColor = tempTypedArray.getColor(R.styleable.RazerButton_roundedTextColor,Color.BLACK)
        // `getDimension` returns pixels, which is why `addTextView` applies the size with
        // `COMPLEX_UNIT_PX`.
        textSize = tempTypedArray.getDimension(R.styleable.RazerButton_roundedTextSize,context.resources.getDimension(R.dimen._12sp))
        drawableLeft = tempTypedArray.getResourceId(R.styleable.RazerButton_roundedDrawableLeft, -1)
        textGravity = tempTypedArray.getInt(R.styleable.RazerButton_roundedTextGravity, 0)

        tempTypedArray.recycle()
        addTextView()
        // Elevation is cleared after the label is added, so the card draws no shadow.
        cardElevation=0f
    }





    fun setTextColor(textColor: Int){
        // Changes only the label; the stored `textColor` field keeps its attribute value.
        button?.setTextColor(textColor)
    }

    private fun addTextView() {
        val root: View = mInflater!!.inflate(R.layout.layout_button_text, this, false)
        button = root.findViewById<TextView>(R.id.btText)
        button?.setTextAppearance(textStyle)
        // A left drawable is added only when the attribute gave a resource, with a fixed 16 dp
        // padding next to the text.
        if (drawableLeft != -1) {
            button?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, drawableLeft), null, null, null)
            val padding: Int = resources.getDimensionPixelSize(R.dimen._16dp)
            button?.compoundDrawablePadding = padding
        }
        button?.text = this.text
        button?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        button?.setTextColor(textColor)

        // The plain colour is set first, and a selector, when given, replaces it and also tints
        // the left drawable, so both follow the selected state.
        if (roundedTextColorSelector != null && roundedTextColorSelector!! != -1){
            button?.setTextColor(resources.getColorStateList(roundedTextColorSelector!!, null))
            if (roundedTextColorSelector != null){
                button?.compoundDrawableTintList = (resources.getColorStateList(roundedTextColorSelector!!, null))        }
        }
        // A gravity of 0 keeps whatever the inflated layout defines.
        if (textGravity != 0) button?.gravity = textGravity
        addView(root)
    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The label gets the card's selected state so that its colour state list changes with it.
        button?.isSelected = selected
    }

    fun setIconResource(imageId: Int){
        // Replaces only the left drawable; the padding set in `addTextView` is not touched.
        button?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, imageId), null, null, null)
    }
}
