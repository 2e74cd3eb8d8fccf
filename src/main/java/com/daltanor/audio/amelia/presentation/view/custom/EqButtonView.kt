/*
 * Builds a centred vertical stack of horizontal rows holding one inflated MaterialButton per
 * EQSettings entry, keeps one button selected, and reports clicks through onItemClick. addItems
 * rebuilds everything from scratch, the row helper decides where each button lands, and
 * highLightButton moves the selected state.
 */
package com.daltanor.audio.amelia.presentation.view.custom

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.button.MaterialButton
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.EQSettings
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class EqButtonView(context: Context, attributeSet: AttributeSet) :
    LinearLayoutCompat(context, attributeSet) {

    /**
     * Button currently marked selected; highLightButton uses it to keep at most one selected.
     */
    private var selectedEqButton: View? = null
    private val mItemMargin: Float = resources.getDimension(R.dimen._8sdp)
    private var mInflater: LayoutInflater? = null
    /**
     * Row that receives the next button; clearUi resets it.
     */
    private var mRow: LinearLayoutCompat? = null

    var onItemClick: ((item: EQSettings) -> Unit)? = null

    init {
        mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        orientation = LinearLayoutCompat.VERTICAL
        gravity = Gravity.CENTER
    }

    private fun clearUi() {
        this.removeAllViews()
        // Dropping the row reference makes the next item start a fresh row instead of joining a
        // row that was just removed.
        mRow = null
    }

    /**
     * Returns a new params object per item, with half of mItemMargin on each side so neighbours
     * sit a full margin apart.
     */
    private fun getItemLayoutParams(): LayoutParams {
        return LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = (mItemMargin / 2).toInt()
            marginEnd = (mItemMargin / 2).toInt()
        }
    }

    private fun addItemArrangeInRow(
        view: View,
        itemLayoutParams: LayoutParams,
        newLine: Boolean,
        position: Int
    ) {
        // A row is created for the first item even when newLine is false; rows match the parent
        // width and wrap their height (-2).
        if (mRow == null || newLine) {
            mRow = LinearLayoutCompat(context)
            mRow?.gravity = Gravity.CENTER
            mRow?.orientation = HORIZONTAL
            mRow?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, -2)
            this.addView(mRow)
        }
        mRow?.addView(view, itemLayoutParams)
    }

    fun addItems(availableEq: List<EQSettings>, selectedEq: EQSettings) {
        clearUi()
        availableEq.forEachIndexed { index, eq ->
            var view = mInflater!!.inflate(R.layout.item_eq, this, false)
            val button = view.findViewById<MaterialButton>(R.id.btEQ)
            // A value of 0 shows the icon only, with empty text.
            if (eq.value == 0) {
                button.setIconResource(R.drawable.ic_thx_logo)
                button.text = ""
            } else {
                button.text = resources.getString(eq.resourceName)
            }
            button.tag = index

            // Selection matches by name; if no entry matches, no button starts highlighted.
            if (eq.name == selectedEq.name ) {
                highLightButton(button)
            }

            button.setSingleOnClickListener{
                highLightButton(it)
                onItemClick?.invoke(eq)
            }
            Log.e("addItems ", "indexx " + index + " " + eq.resourceName)
            // With six items the rows are [0], [1, 2], [3], [4, 5]; any index past 5 gets its own
            // row.
            when(index) {
                0 -> {
                    addItemArrangeInRow(view, getItemLayoutParams(), true, index)
                }
                1 -> {
                    addItemArrangeInRow(view, getItemLayoutParams(), true, index)
                }
                2 -> {
                    addItemArrangeInRow(view, getItemLayoutParams(), false, index)
                }
                3 -> {
                    addItemArrangeInRow(view, getItemLayoutParams(), true, index)
                }
                5 -> {
                    addItemArrangeInRow(view, getItemLayoutParams(), false, index)
                }
                else -> {
                    addItemArrangeInRow(view, getItemLayoutParams(), true, index)
                }
            }
        }
    }

    /**
     * Deselects the previous button before selecting view, so only one stays selected.
     */
    fun highLightButton(view: View) {
        selectedEqButton?.isSelected = false
        selectedEqButton = view
        selectedEqButton?.isSelected = true
    }
}
