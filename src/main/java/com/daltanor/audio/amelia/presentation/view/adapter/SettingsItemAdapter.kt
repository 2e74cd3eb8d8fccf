/*
 * Shows SettingsItem rows (name, optional description, selected marker) in a RecyclerView and
 * forwards taps to the OnItemClick set through setSingleOnClickListener. Binding records each
 * item's position in its index and keeps lastCheckedPos in step with the selected flags, which the
 * tap handler then checks.
 */
package com.daltanor.audio.amelia.presentation.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daltanor.audio.amelia.presentation.model.SettingsItem
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class SettingsItemAdapter(private var itemlist: ArrayList<SettingsItem>): RecyclerView.Adapter<SettingsItemAdapter.ViewHolder>() {
    private var trackingClick: OnItemClick? = null
    /**
     * Position of the selected row bound most recently, or -1 for none; binding sets it, so it
     * follows scroll order rather than taps.
     */
    var lastCheckedPos = -1

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameText: TextView = view.findViewById(com.daltanor.audio.R.id.tvName)
        var nameTextDes: TextView = view.findViewById(com.daltanor.audio.R.id.tvDescription)
        var iconSelected: ImageView = view.findViewById(com.daltanor.audio.R.id.ivSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsItemAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.daltanor.audio.R.layout.item_list_common, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }

    /**
     * Refills the constructor's list object in place, so any caller holding that same list sees
     * the new items; every row is then rebound.
     */
    fun replaceAll(items: List<SettingsItem>) {
        itemlist.clear()
        itemlist.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SettingsItemAdapter.ViewHolder, position: Int) {
        // Lets the item passed to onItemClicked carry the row it was bound at.
        itemlist[position].index = position

        holder.nameText.text = itemlist[position].name
        holder.nameTextDes.text = itemlist[position].nameDes
        holder.nameTextDes.visibility = if (itemlist[position].nameDes.isNotEmpty()) View.VISIBLE else View.GONE

        holder.iconSelected.visibility = if (itemlist[position].isSelected) View.VISIBLE else View.GONE

        // A selected row records its position; an unselected row clears the record if it held it.
        if (itemlist[position].isSelected) {
            lastCheckedPos = position
        } else if (lastCheckedPos == position) {
            lastCheckedPos = -1
        }

        holder.itemView.setSingleOnClickListener {
            // position was captured at bind time; with lastCheckedPos 2, a tap on row 2 returns
            // before reaching the listener.
            if (lastCheckedPos == position) return@setSingleOnClickListener
            trackingClick?.onItemClicked(itemlist[position])

        }
    }

    fun setSingleOnClickListener(onItemClick:SettingsItemAdapter.OnItemClick) {
        this.trackingClick = onItemClick
    }

    interface OnItemClick {
        fun onItemClicked(item: SettingsItem)
    }
}
