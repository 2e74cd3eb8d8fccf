/*
 * Shows GestureItem names as item_gesture rows in a RecyclerView, highlights the row at
 * selectedIndex and reports a tapped item to a single registered OnItemClick.
 */
package com.daltanor.audio.amelia.presentation.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.GestureItem
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class GestureAdapter(val context: Context, var itemlist: ArrayList<GestureItem>) :
    RecyclerView.Adapter<GestureAdapter.ViewHolder>() {
    private var onItemItemClick: OnItemClick? = null
    /**
     * -1 matches no position, so no row is highlighted until selectedIndex() is called.
     */
    private var selectedIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            inflater.inflate(
                R.layout.item_gesture,
                parent, false
            )
        )
    }

    class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {

        var nameText: TextView = v.findViewById(R.id.tvGestureName)
        var imageView: ImageView = v.findViewById(R.id.ivGestureIcon)
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously highlighted row also loses its
     * selected state.
     */
    fun selectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    interface OnItemClick {
        fun onItemClicked(item: GestureItem)
    }

    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    fun setOnClickListner(onItemClick: OnItemClick) {
        onItemItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameText.text = itemlist[position].name
        // Writes the row position back into the item on each bind, so index holds the position
        // from its latest binding.
        itemlist[position].index = position
        holder.itemView.isSelected = position == selectedIndex
        // Set the click listener to handle the item click event
        holder.itemView.setSingleOnClickListener {
            // The position is captured at bind time and looked up in itemlist on tap; with no
            // listener set, the tap does nothing.
            onItemItemClick?.onItemClicked(itemlist[position])
        }
    }
}
