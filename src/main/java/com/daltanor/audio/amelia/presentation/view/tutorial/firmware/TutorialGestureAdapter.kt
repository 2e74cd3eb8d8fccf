/*
 * Lists gesture hints as buttons and keeps one of them highlighted. The highlight lives in
 * selectedIndex: each bind marks the item's isSelected against it and copies the name and state
 * onto the button, while a tap records the new index and reports it through onItemItemClick.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class TutorialGestureAdapter(
    private val context: Context,
    private var itemlist: ArrayList<RemapItem>,
    private var selectedPosition: Int

) : RecyclerView.Adapter<TutorialGestureAdapter.ViewHolder>() {

    /**
     * Receives the adapter position and item of the tapped row; taps are reported to no one while
     * it is null.
     */
    var onItemItemClick: ((position: Int, RemapItem) -> Unit)? = null
    private var selectedIndex = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tutoril_gesture_hint, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Writes into the shared item, so only the row equal to selectedIndex ends with isSelected
        // true: with selectedIndex 2, only item 2 is marked, and an index outside the list marks
        // none.
        itemlist[position].isSelected = position == selectedIndex
        holder.populate(itemlist[position])
    }

    override fun getItemCount() = itemlist.size

    fun selectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        // Rebinds every row, so the old highlight clears as the new one appears.
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setSingleOnClickListener {
                // Only the stored index changes here; the buttons show it when rows are next bound
                // or when selectedIndex(Int) is called.
                selectedIndex =  adapterPosition
                onItemItemClick?.invoke(adapterPosition, itemlist[adapterPosition])
            }
        }

        fun populate(item: RemapItem) {
            view.findViewById<RazerButton>(R.id.btSinglePress).text = item.actionName
            view.findViewById<RazerButton>(R.id.btSinglePress).isSelected = item.isSelected
        }
    }
}
