/*
 * Shows a list of EQSettings as rows of text, colouring the row equal to the selected setting one
 * way and all other rows another. Each bound row carries its EQSettings in the view tag, and one
 * shared click listener reads that tag back and passes the setting to mListener. Calling
 * setSelectedEq swaps the marked setting and rebinds every row.
 */
package com.daltanor.audio.amelia.presentation.view.eq_settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.EQSettings

class EqSettingsRecycerAdapter(
    private val mValues: List<EQSettings>,
    private val mListener: EqListListener,
    private var slectedEQSettings: EQSettings? = null
) : RecyclerView.Adapter<EqSettingsRecycerAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener

    /**
     * Built once and reused by every row, because which setting was clicked comes from the row's
     * tag and not from the listener.
     */
    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as EQSettings
            mListener.onListClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.eq_settings_list_item, parent, false)
        return ViewHolder(view)
    }

    fun setSelectedEq(eqSettings: EQSettings) {
        this.slectedEQSettings = eqSettings;
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mIdView.setText(item.resourceName)
        // Rows are matched by equality of EQSettings, and both branches set a colour so that a
        // recycled holder never keeps the previous row's marking.
        if(item == slectedEQSettings) holder.mIdView.setTextColor(0xffff0000.toInt())
        else holder.mIdView.setTextColor(0xffffffff.toInt())

        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) :
        RecyclerView.ViewHolder(mView) {
        val mIdView: TextView = mView.findViewById(R.id.item_number)
        val mContentView: TextView = mView.findViewById(R.id.content)

        override fun toString(): String = super.toString() + " '" + mContentView.text + "'"
    }
}
