/*
 * Shows remap entries in a RecyclerView, where entries flagged as titles render as section headers
 * and the rest as rows with left and right images. The adapter holds the caller's list by
 * reference, so setItems swaps that reference and clear empties the caller's own list. Tapping a
 * row's left or right half records the side on the holder and then fires the row click. The row
 * click reports the entry's gestureIndex, the entry and the side to onItemItemClick.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class RemapItemAdapter(private val context: Context, private var itemlist: ArrayList<RemapMultiItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When null, row taps are ignored. The first argument is the entry's gestureIndex, not its
     * adapter position.
     */
    var onItemItemClick :((position:Int,view:RemapMultiItem,isLeftClick:Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item: RecyclerView.ViewHolder = when (viewType) {
            0 -> {
                ViewHolderTitle(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_tap_title, parent, false)
                )
            }
            else -> {
                ViewHolderItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_remap_multi, parent, false)

                )
            }
        }
        return item
    }


    /**
     * Type 0 selects the title layout in onCreateViewHolder, and every other entry gets type 1 and
     * the row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!itemlist[position].isTitle)
            1
        else
            0
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }

    /**
     * Replaces the held list reference and redraws every row.
     */
    fun setItems(items: ArrayList<RemapMultiItem>, selectedPosition: Int) {
        itemlist = items
        notifyDataSetChanged()
    }

    /**
     * Empties the held list object in place, and that object is the same list the caller passed
     * in.
     */
    fun clear(){
        itemlist.clear()
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItem -> {
                holder.populate(itemlist[position])
            }
            is ViewHolderTitle -> {
                holder.populate(itemlist[position])
            }
        }
    }

    interface OnItemClick {
        fun onItemClicked(position: Int, item: RemapItem)
    }


    inner class ViewHolderItem(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Keeps the last half tapped. A tap elsewhere on the row reuses it, and before any half is
         * tapped it reports left.
         */
        var isLeft=true
        init {
            view.setSingleOnClickListener {
                // The position can be stale or gone if the list changed after binding, so it is
                // checked against NO_POSITION and the current size.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION && pos < itemlist.size) {
                    onItemItemClick?.invoke(itemlist[pos].gestureIndex,itemlist[pos],isLeft)
                }
            }
            // Left/right halves record the side, then forward to the row click
            view.findViewById<View>(R.id.viewLeft).setSingleOnClickListener {
                isLeft=true
                // Setting pressed and hovered before performClick shows the row's own feedback
                // even though the tap landed on a child view.
                view.isPressed = true
                view.isHovered = true
                view.performClick()
            }
            view.findViewById<View>(R.id.viewRight).setSingleOnClickListener {
                isLeft=false

                view.isPressed = true
                view.isHovered = true
                view.performClick()

            }
        }

        fun populate(item: RemapMultiItem) {
            // Stores the adapter position at bind time.
            view.tag = adapterPosition

            val tvTitle: MaterialTextView = view.findViewById(R.id.tvTitle)
            tvTitle.text = item.actionName

            view.findViewById<ShapeableImageView>(R.id.btLeft).setImageResource(item.leftImageId)
            view.findViewById<ShapeableImageView>(R.id.btRight).setImageResource(item.rightImageId)

        }
    }


    inner class ViewHolderTitle(private val view: View) : RecyclerView.ViewHolder(view) {
        fun populate(item: RemapMultiItem) {
            view.tag=adapterPosition
            val tvCommon: MaterialTextView = view.findViewById(R.id.tvCommon)
            tvCommon.text = item.actionName


        }
    }
}
