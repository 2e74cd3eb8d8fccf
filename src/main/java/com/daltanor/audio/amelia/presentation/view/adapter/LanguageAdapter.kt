/*
 * Shows language names as MaterialButton rows, highlighting the row at selectedItem. All rows
 * share one View.OnClickListener, and each row's view is tagged with its position so that listener
 * can tell which language was tapped. setList swaps in a new list and selection together, then
 * rebinds everything.
 */
package com.daltanor.audio.amelia.presentation.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.daltanor.audio.R

class LanguageAdapter(context: Context) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
    private var onClickListener: View.OnClickListener? = null
    private var onItemItemClick: OnItemClick? = null
    /**
     * Starts at 0, so the first row is highlighted until setList supplies the current index.
     */
    private var selectedItem = 0
    private var itemlist: ArrayList<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val languageLabel: MaterialButton = itemView.findViewById(R.id.btLanguage)
    }

    fun getOnClickListener(): View.OnClickListener? {
        return onClickListener
    }

    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * Writes the same field as setOnClickListener, so whichever of the two is called last wins.
     */
    fun setOnclickListener(clickListener: View.OnClickListener) {
        onClickListener = clickListener
    }

    fun setList(list: ArrayList<String>, currentLanguageIndex: Int) {
        // The caller's list is kept by reference, so later edits to it show up on the next rebind.
        itemlist = list
        selectedItem = currentLanguageIndex
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemlist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows pick up the listener only when bound, so it must be set before binding or followed
        // by a rebind.
        holder.itemView.setOnClickListener(onClickListener)
        // The tag is the boxed Int position, which the shared listener reads back from the clicked
        // view.
        holder.itemView.setTag(position)
        holder.itemView.isSelected = selectedItem == position
        holder.languageLabel.text = itemlist[position]
    }

    interface OnItemClick {
        fun onItemClicked(index: Int)


    }

    /**
     * Stores the OnItemClick, replacing any earlier one.
     */
    fun setSingleOnClickListener(onItemClick: OnItemClick) {
        onItemItemClick = onItemClick
    }
}
