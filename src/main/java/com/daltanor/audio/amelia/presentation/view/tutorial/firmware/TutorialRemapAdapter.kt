/*
 * Lists remap actions as rows with an icon, a title and a tick, one of them selected, and draws
 * the last row with a separate unassign layout. Selection is an index held by the adapter: binding
 * writes it into each RemapItem's isSelected, while setItems, setNewIndex and selectedIndex change
 * it and redraw every row. A tap only reports the position and item through onItemItemClick, so
 * the caller moves the highlight.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class TutorialRemapAdapter(
    private val context: Context,
    private var itemlist: ArrayList<RemapItem>,
    private var selectedPosition: Int
) : RecyclerView.Adapter<TutorialRemapAdapter.ViewHolder>() {
    var onItemItemClick: ((position: Int, RemapItem) -> Unit)? = null
    private var selectedIndex = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Type 1 comes from getItemViewType for the last row; any other value falls back to the
        // normal mapping layout, as type 0 does.
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_mapping, parent, false)
                ViewHolder(view)
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_mapping_unassign, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_mapping, parent, false)
                ViewHolder(view)
            }
        }

    }

    // The last item uses the "unassign" layout
    override fun getItemViewType(position: Int): Int {
        // With four items, position 3 gets type 1 and positions 0 to 2 get type 0; a one-item list
        // uses only the unassign layout.
        return if (position == itemCount - 1) {
            1
        } else
            0
    }

    override fun getItemCount() = itemlist.size

    fun selectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<RemapItem>, selectedPosition: Int) {
        // Holds the caller's list reference, and the index is replaced in the same call so both
        // reach the rebind together.
        this.itemlist = items
        this.selectedIndex = selectedPosition
        notifyDataSetChanged()
    }

    fun setNewIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the row equal to selectedIndex ends with isSelected true; all the others are
        // cleared on each bind.
        itemlist[position].isSelected = position == selectedIndex
        holder.populate(itemlist[position])
    }

    interface OnItemClick {
        fun onItemClicked(position: Int, item: RemapItem)
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setSingleOnClickListener {
                // Unlike the selection setters, this leaves selectedIndex unchanged.
                onItemItemClick?.invoke(adapterPosition, itemlist[adapterPosition])
            }
        }

        fun populate(item: RemapItem) {
            // Both layouts must contain remapCommon holding tvTitle and ivRightTick, since every
            // lookup goes through it; the icon becomes the title's left drawable, with none on the
            // other sides.
            view.findViewById<ConstraintLayout>(R.id.remapCommon).findViewById<MaterialTextView>(R.id.tvTitle)
                .setCompoundDrawablesWithIntrinsicBounds(item.imageId, 0, 0, 0)
            view.findViewById<ConstraintLayout>(R.id.remapCommon).findViewById<MaterialTextView>(R.id.tvTitle).text =
                item.actionName
            view.findViewById<ConstraintLayout>(R.id.remapCommon).findViewById<AppCompatImageView>(R.id.ivRightTick).apply {
                // GONE rather than INVISIBLE, so unselected rows keep no space for the tick.
                visibility = if (item.isSelected) View.VISIBLE else View.GONE
            }
            view.findViewById<ConstraintLayout>(R.id.remapCommon).isSelected = item.isSelected
        }
    }
}
