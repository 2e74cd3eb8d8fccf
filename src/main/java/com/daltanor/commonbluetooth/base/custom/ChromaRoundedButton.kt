/*
 * A card view that reads text, color, size and all-caps settings from its XML attributes once,
 * during construction. It then inflates a text layout, applies those settings, and adds it as its
 * child. Later calls to setText and setTextColor change that inflated TextView directly. The
 * private fields keep only the initial attribute values.
 */
package com.daltanor.commonbluetooth.base.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.daltanor.commonbluetooth.R

class ChromaRoundedButton(context: Context, attributeSet: AttributeSet) : MaterialCardView(context, attributeSet) {

    private var textColor: Int = Color.BLACK
    private var textSize: Float = 12f
    private var text: String? = ""
    private var button: TextView? = null
    private var mInflater: LayoutInflater? = null
    private var textAllCaps:Boolean=false

    init {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ChromaRoundedButton)
        // getString returns null when the attribute is absent, so text may be null.
        text = obtainStyledAttributes.getString(R.styleable.ChromaRoundedButton_roundedText)
        textColor = obtainStyledAttributes.getColor(R.styleable.ChromaRoundedButton_roundedTextColor, Color.BLACK)
        // Falls back to the _12sp resource dimension, in pixels, rather than the 12f field
        // default.
        textSize = obtainStyledAttributes.getDimension(R.styleable.ChromaRoundedButton_roundedTextSize, context.resources.getDimension(R.dimen._12sp))
        textAllCaps = obtainStyledAttributes.getBoolean(R.styleable.ChromaRoundedButton_roundedTextAllCaps, false)
        obtainStyledAttributes.recycle()

        addTextView()
    }

    /**
     * Changes only the inflated TextView; the text field keeps its attribute value.
     */
    fun setText(text:String?){
        button?.text = text
    }

    fun setTextColor(textColor: Int){
        button?.setTextColor(textColor)
    }

    private fun addTextView() {
        // The card is passed as parent only to resolve layout params; the view is attached later
        // by addView.
        val inflate = mInflater!!.inflate(R.layout.layout_button_text, this, false)
        button = inflate.findViewById(R.id.btText)
        button?.text = text
        // Dimension from attributes is already in pixels
        button?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        button?.setTextColor(textColor)
        button?.isAllCaps = textAllCaps
        addView(inflate)
    }
    
}
