/*
 * Lists found earbud pairs in a RecyclerView, sorted by signal strength, and passes the chosen
 * pair to the listener. The list must be given through setList before onViewCreated reads it.
 * Tapping a row broadcasts a deselect to every attached row, each of which listens only while
 * attached, then highlights the tapped card and stores its pair in selection. Next reports the
 * selection and applies the theme_map entry at its skinId.
 */
package com.daltanor.audio.amelia.presentation.view.main.device_selection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.base.presentation.view.BaseFragment
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.VerticalItemDecoration
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

class DeviceSelectionFragment : BaseFragment<DeviceSelectionFragmentListener>(),
    DeviceSelectionView, View.OnClickListener {
    /**
     * Null until a row is tapped; while null, the Next button does nothing.
     */
    var selection: Pair<Headset, Headset>? = null
    override fun onClick(view: View?) {
        // The tag holds the row's pair, set in onBindViewHolder. Full alpha on Next signals that a
        // choice exists.
        val pair = view?.tag as Pair<Headset, Headset>?
        selection = pair
        requireView().findViewById<RazerButton>(R.id.btNext).alpha = 1f

    }


    override val layoutId = R.layout.fragment_device_list
    companion object {
        fun newInstance(bundle: Bundle?): DeviceSelectionFragment {
            val fragment = DeviceSelectionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lateinit, so setList must run before onViewCreated reads it.
     */
    lateinit var mlist: List<Pair<Headset, Headset>>
    /**
     * Before the view exists the adapter is null, so the list is only stored for onViewCreated to
     * pass on.
     */
    fun setList(list: List<Pair<Headset, Headset>>) {
        mlist = list
        adapter?.setList(mlist)
        Log.e("device_selection","setlist:"+list.toString())
    }
    private var adapter: DeviceListAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.deviceList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Passing this as the click listener routes row taps to onClick. It also lets binding
        // compare rows with selection.
        adapter=DeviceListAdapter(this)
        adapter?.setList(mlist)
        requireView().findViewById<RecyclerView>(R.id.deviceList).addItemDecoration(
            VerticalItemDecoration(
                resources.getDimensionPixelSize(
                    R.dimen._10dp
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.deviceList).adapter = adapter
        requireView().findViewById<RazerButton>(R.id.btNext).setSingleOnClickListener {
            selection?.let {
                listener?.deviceSelected(selection!!)
                // The theme comes from theme_map at the first headset's skinId; for example,
                // skinId 2 picks the third entry.
                activity?.setTheme(resources.getIntArray(R.array.theme_map)[selection!!.first.skinId])

            }

        }
        Log.e("device_selection","setAdapter")
    // Asks the listener for a new scan; fresh results arrive through setList.
    requireView().findViewById<RazerButton>(R.id.search).setOnClickListener {
        listener?.rescan()
    }
    }
    /**
     * Each row registers for the deselect broadcast when attached to a window and unregisters when
     * detached, so only on-screen rows are cleared.
     */
    class BleDeviceItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var unselectReceiver =object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                (itemView as CardView).isSelected=false
            }
        }
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.context.registerReceiver(unselectReceiver, IntentFilter("com.daltanor.selection.deselect"))
                }
                override fun onViewDetachedFromWindow(v: View) {
                    v.context.unregisterReceiver(unselectReceiver)
                }
            })
        }
        fun bindData(pair: Pair<Headset, Headset>) {
            // Shows whichever headset of the pair reports isLeft, falling back to the second one.
            val device=if (pair.first.isLeft) pair.first else pair.second
            // Takes the last five characters of the address, so the address needs at least five.
            // For example, "AA:BB:CC:DD:EE:FF" yields "EE:FF", shown after the masked prefix.
            val displayName: String? =
                device.address.substring(

                    device.address.length - 5
                )
            itemView.findViewById<AppCompatTextView>(R.id.tvMacAddress1).text =
                itemView.findViewById<AppCompatTextView>(R.id.tvMacAddress1).context.getString(
                    R.string.mac_address
                ) + " XX:XX:XX:XX:" + displayName
            // skinId must be a valid index into device_names.
            val skinId=device.skinId
            itemView.findViewById<AppCompatTextView>(R.id.tvRazerBlackTip).text =
                itemView.context.resources.getStringArray(
                    R.array.device_names)[skinId]
        }

    }
    private class DeviceListAdapter(pClickListener:View.OnClickListener): RecyclerView.Adapter<BleDeviceItem>() {
        var mlist: List<Pair<Headset, Headset>> = mutableListOf()
        var clickListener:View.OnClickListener?=pClickListener
        fun setList(list: List<Pair<Headset, Headset>>) {
            // Sorted by the first headset's rssi, strongest first: -40 comes before -70.
            mlist = list.sortedByDescending { it.first.rssi }
            notifyDataSetChanged()
        }

        var click:View.OnClickListener=object : View.OnClickListener {
            override fun onClick(view: View) {
                // The deselect goes out first and the select runs 100 ms later. Broadcast delivery
                // is asynchronous, so the tapped card is not cleared again by its own receiver.
                view.context.sendBroadcast(Intent("com.daltanor.selection.deselect"))
                view.postDelayed({ (view as CardView).isSelected=true },100)
                clickListener?.onClick(view)
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BleDeviceItem {

            return BleDeviceItem(LayoutInflater.from(parent.context).inflate(R.layout.item_device_list_pair, parent, false)).also {
                it.itemView.setOnClickListener(click)
            }
        }

        override fun getItemCount(): Int {
            Log.e("device_selection", "size" + mlist.size)

            return mlist.size
        }

        override fun onBindViewHolder(holder: BleDeviceItem, position: Int) {

            holder.itemView.tag=mlist[position]
            // Restores the highlight for recycled rows by comparing the row's pair with the
            // fragment's selection using ==.
            holder.itemView.isSelected = mlist[position] == (clickListener as? DeviceSelectionFragment)?.selection
            holder.bindData(mlist[position])

        }
    }


}
