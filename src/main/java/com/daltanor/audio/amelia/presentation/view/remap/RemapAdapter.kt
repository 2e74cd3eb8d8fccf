/*
 * Lists remap options in a RecyclerView with one highlighted entry and forwards taps to a
 * listener. The highlighted position lives in selectedIndex and is copied into each item's
 * isSelected flag during binding, where populate reads it. Callers move the highlight with
 * selectedIndex(), which redraws the whole list.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.R
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import kotlinx.android.synthetic.main.item_remap.view.*

class RemapAdapter(private val context: Context, private var itemlist: ArrayList<RemapItem>, private var selectedPosition: Int) :
        RecyclerView.Adapter<RemapAdapter.ViewHolder>() {


    // Starts at the constructor's selectedPosition, and a value outside 0 until itemCount
    // highlights nothing.
    private var selectedIndex: Int = selectedPosition

    fun selectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        this.notifyDataSetChanged()
    }

    private var onItemItemClick: OnItemClick? = null
    fun setOnClickListner(onItemClick: OnItemClick) {
        this.onItemItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        val view = when (viewType) {
            0 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_remap, parent, false)
            }
            1 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_unassign, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.item_remap, parent, false)
            }

        }

        return ViewHolder(view)

    }

    // The last item uses the "unassign" layout
    override fun getItemViewType(position: Int): Int {

        // For a list of 5, position 4 gets type 1 and positions 0 to 3 get type 0.
        return if (position == itemCount - 1) 1
        else {
            0

        }

    }


    interface OnItemClick {
        fun onItemClicked(position: Int, item: RemapItem)

    }

    override fun getItemCount(): Int {
        return itemlist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // Both branches write the flag because items keep it between binds, so clearing it stops
        // an earlier choice staying highlighted.
        if (position == selectedIndex) {
            itemlist[position].isSelected = true
        } else {
            itemlist[position].isSelected = false

        }

        holder.populate(itemlist[position])

    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {


        init {
            // Taps are ignored until setOnClickListner has been called.
            view.setSingleOnClickListener {
                if (onItemItemClick != null) {
                    val position = adapterPosition
                    onItemItemClick!!.onItemClicked(position, itemlist[position])
                }
            }


        }

        fun populate(item: RemapItem) {
            // isSelected drives the button's selected state, which is how the highlight appears.
            view.btRemap.setIconResource(item.imageId)
            view.btRemap.text = item.actionName
            view.btRemap.isSelected = item.isSelected

        }

    }


}
