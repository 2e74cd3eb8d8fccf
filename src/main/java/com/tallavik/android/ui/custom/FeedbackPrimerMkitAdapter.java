/*
 * Lists audio devices between a header row and an optional footer row, marking one device as
 * selected with a check icon. Adapter position 0 is the header, positions 1 to n map to device
 * index position - 1, and position n + 1 is the footer when showFooter is set. Device clicks and
 * footer clicks go to the listener given at construction. The device list is held by reference and
 * edited in place by the update methods.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.model.AudioDevice;

import java.util.List;

public class FeedbackPrimerMkitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AudioDevice> audioDevices;
    /**
     * A device index, not an adapter position, naming the row whose check icon is shown.
     */
    private int itemIndex;
    private FeedbackPrimerMkitAdapterOnClickListener onItemClickListener;
    /**
     * Off by default, so only the header and the devices are counted until setShowFooter(true).
     */
    private boolean showFooter = false;

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_AUDIO_DEVICE = 1;
    private static final int ITEM_TYPE_FOOTER = 2;

    /**
     * audioDevices must be a mutable list, because setAudioDevices and
     * addAudioDevicesWithoutCurrent call clear and addAll on it, and those edits are visible to
     * whoever else holds the list.
     */
    public FeedbackPrimerMkitAdapter(List<com.tallavik.android.ui.model.AudioDevice> audioDevices, FeedbackPrimerMkitAdapterOnClickListener onItemClickListener, int itemIndex) {
        this.audioDevices = audioDevices;
        this.onItemClickListener = onItemClickListener;
        this.itemIndex = itemIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than device or header falls through to the footer layout.
        if (viewType == ITEM_TYPE_AUDIO_DEVICE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cux_feedback_primer_item, parent, false);
            return new ItemMkitViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cux_feedback_primer_header_item, parent, false);
            return new HeaderMkitViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cux_feedback_primer_footer_item, parent, false);
            return new FooterMkitViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderMkitViewHolder) {
            HeaderMkitViewHolder headerViewHolder = (HeaderMkitViewHolder) holder;
            headerViewHolder.bind();
        } else if (holder instanceof ItemMkitViewHolder) {
            ItemMkitViewHolder itemViewHolder = (ItemMkitViewHolder) holder;
            // Shifts by one to skip the header: adapter position 3 binds audioDevices.get(2) with
            // index 2, which bind compares to itemIndex.
            itemViewHolder.bind(audioDevices.get(position - 1), position - 1);
        } else {
            FooterMkitViewHolder footerViewHolder = (FooterMkitViewHolder) holder;
            footerViewHolder.bind();
        }


    }

    @Override
    public int getItemCount() {
        // Example with 3 devices: 4 rows without the footer, 5 with it.
        if (showFooter) {
            return audioDevices.size() + 2;
        } else {
            return audioDevices.size() + 1;
        }
    }

    /**
     * There is no notify call here, so the row count changes only at the next notify.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Position n + 1 is labelled footer even when showFooter is false, but getItemCount then
        // stops at n, so that position is never requested.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (position == audioDevices.size() + 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_AUDIO_DEVICE;
        }
    }

    public void setAudioDevices(List<AudioDevice> audioDevices) {
        // Replaces the contents of the shared list rather than the reference, then rebinds all
        // rows.
        this.audioDevices.clear();
        this.audioDevices.addAll(audioDevices);
        notifyDataSetChanged();
    }

    /**
     * A full rebind lets the previously selected row fade its check out and the new one fade it
     * in.
     */
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        notifyDataSetChanged();
    }

    /**
     * Appends devices and hides the footer in a single refresh.
     */
    public void addAudioDevicesWithoutCurrent(List<AudioDevice> audioDevices) {
        this.showFooter = false;
        this.audioDevices.addAll(audioDevices);
        notifyDataSetChanged();
    }

    private String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A labelRes of 0 means the manifest label is a literal kept in nonLocalizedLabel;
        // otherwise the resource id is resolved for the current locale.
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public class HeaderMkitViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCuxHeader;

        public HeaderMkitViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCuxHeader = itemView.findViewById(R.id.cux_feedback_subject_header);
        }

        void bind() {
            // The header string resource is formatted with the app's label as its argument.
            String headerTxt = itemView.getContext().getString(R.string.cux_razer_audio_app_header, getAppName(itemView.getContext()));
            tvCuxHeader.setText(headerTxt);
        }
    }

    public class ItemMkitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvCuxDeviceName, tvCuxEditionName;
        private AppCompatImageView ivCuxCheck;


        public ItemMkitViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCuxDeviceName = itemView.findViewById(R.id.cux_device_name);
            tvCuxEditionName = itemView.findViewById(R.id.cux_edition_name);
            ivCuxCheck = itemView.findViewById(R.id.cux_iv_check);
            itemView.setOnClickListener(this);
        }

        void bind(AudioDevice audioDevice, int position) {
            String device_name = audioDevice.getDeviceName();
            String edition_name = audioDevice.getEditionName();
            // An empty device name clears the text view.
            if (!TextUtils.isEmpty(device_name)) {
                tvCuxDeviceName.setText(audioDevice.getDeviceName());
            } else {
                tvCuxDeviceName.setText("");
            }
            if (TextUtils.isEmpty(edition_name)) {
                tvCuxEditionName.setVisibility(View.GONE);
            } else {
                tvCuxEditionName.setVisibility(View.VISIBLE);
                tvCuxEditionName.setText(audioDevice.getEditionName());
            }
            // The selected row fades its check to full opacity over 100 ms; other rows drop to
            // transparent in 1 ms, so a recycled holder loses the check it showed for an earlier
            // row almost at once.
            if (itemIndex == position) {
                ivCuxCheck.animate().alpha(1).setDuration(100);
            } else {
                ivCuxCheck.animate().alpha(0).setDuration(1);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the adapter, and subtracting one
            // removes the header offset.
            int position = getAdapterPosition();
            AudioDevice audioDevice = audioDevices.get(position - 1); //index of device (without header)
            onItemClickListener.onItemClick(audioDevice, position - 1);
            // Only this row is rebound afterwards, so its check reflects itemIndex as it stands
            // after the listener ran.
            notifyItemChanged(position);
        }
    }

    public class FooterMkitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RazerMkitButton btCuxSeeAll;

        public FooterMkitViewHolder(@NonNull View itemView) {
            super(itemView);
            btCuxSeeAll = itemView.findViewById(R.id.cux_bt_feedback_see_all);
            // The whole footer row takes clicks, not only the see-all button inside it.
            itemView.setOnClickListener(this);
        }

        void bind() {
        }

        @Override
        public void onClick(View view) {
            onItemClickListener.onFooterClick();
        }
    }

    public interface FeedbackPrimerMkitAdapterOnClickListener {
        void onItemClick(AudioDevice device, int position);

        void onFooterClick();
    }
}
