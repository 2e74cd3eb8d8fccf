/*
 * Shows EQ presets in a RecyclerView and marks the one whose name matches selectedEQ with a
 * selected state and a tick that fades in. A tap or a call to selectedIndex first refreshes the
 * old row, then updates selectedEQ and selectedPosition, then refreshes the new row. Because
 * rebinding compares each item to selectedEQ, only the rows that match it show as checked. Taps
 * are also passed to onItemItemClick with the position and the preset.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings.latest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.EQSettings
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import java.util.ArrayList

class EqSettingAdapter(
    private val context: Context,
    private var itemlist: ArrayList<EQSettings>,
    private var selectedEQ: EQSettings
) : RecyclerView.Adapter<EqSettingAdapter.ViewHolder>() {

    var onItemItemClick : ((position:Int, item: EQSettings)-> Unit) ? = null




    /**
     * Holds -1 until a row matching selectedEQ is bound, or until a tap or selectedIndex sets it.
     * Binding can also set it, so it follows whichever matching row was bound last.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_eq_settings, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val eqSetting: EQSettings = itemlist[position]
        holder.populate(eqSetting)
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }


    inner class ViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

        init {
            // Order matters here. The old selectedPosition must be refreshed before it is
            // overwritten, and selectedEQ must change before the new row is refreshed, so the
            // rebind sees the new choice.
            view.setSingleOnClickListener {
                // Refresh the previously selected item so its check is removed
                notifyItemChanged(selectedPosition)
                selectedEQ = itemlist[adapterPosition]

                onItemItemClick?.invoke(adapterPosition, itemlist[adapterPosition])
                selectedPosition = adapterPosition
                notifyItemChanged(selectedPosition)

            }
        }

        fun populate(item: EQSettings) {

            // The default preset is found by its value, not its name. It shows a logo drawable and
            // empty text instead of a string resource.
            if(item.value == EQSettings.DEFAULT.value) {
                view.findViewById<ConstraintLayout>(R.id.remapCommon)
                    .findViewById<MaterialTextView>(R.id.tvTitle).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thx_logo, 0, 0, 0)
                view.findViewById<ConstraintLayout>(R.id.remapCommon)
                    .findViewById<MaterialTextView>(R.id.tvTitle).text = ""
            }else{
                view.findViewById<ConstraintLayout>(R.id.remapCommon)
                    .findViewById<MaterialTextView>(R.id.tvTitle).text = context.getString(item.resourceName)
            }
            // Selection is compared by name, so any item with the same name as selectedEQ is shown
            // as selected.
            view.findViewById<ConstraintLayout>(R.id.remapCommon).isSelected = item.name == selectedEQ.name

            if (item.name == selectedEQ.name) {
                selectedPosition = adapterPosition
            }
            // The tick fades to alpha 1 or 0 over 100 ms rather than switching visibility.
            view.findViewById<ConstraintLayout>(R.id.remapCommon)
                .findViewById<AppCompatImageView>(R.id.ivRightTick)
                .animate()
                .alpha(if (item.name == selectedEQ.name) 1f else 0f)
                .setDuration(100)


        }

    }

    /**
     * Changes the selection from outside without calling onItemItemClick. The caller must pass a
     * position that matches the preset, because only the row at that position is refreshed.
     */
    fun selectedIndex(position: Int, selectedEQ: EQSettings){
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        this.selectedEQ = selectedEQ
        notifyItemChanged(selectedPosition)
    }

}
