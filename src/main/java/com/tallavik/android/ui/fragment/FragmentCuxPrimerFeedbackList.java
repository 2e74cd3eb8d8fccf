/*
 * Lets the user pick one audio device from JSON-supplied lists and hands the choice to the host
 * through CuxFeedbackListListener when Next is pressed. The deviceId, products and knownProducts
 * arguments, read in onCreateView, drive setupDeviceList. That method fills a
 * FeedbackPrimerMkitAdapter in one of three layouts: the connected device first and preselected,
 * followed by the other products; the known devices with a footer that expands to all products; or
 * the plain product list. Item clicks from the adapter update selectedIndex and the device fields
 * that Next reports, and the footer click calls showAllDevices. selectedIndex and isSetFullList
 * are fields, so a view rebuilt on the same instance reapplies the earlier selection and
 * expansion.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.custom.DividerMkitItemDecoration;
import com.tallavik.android.ui.custom.FeedbackPrimerMkitAdapter;
import com.tallavik.android.ui.custom.RazerMkitButton;
import com.tallavik.android.ui.model.AudioDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the adapter's click listener: the adapter reports row taps to onItemClick and
 * footer taps to onFooterClick.
 */
public class FragmentCuxPrimerFeedbackList extends Fragment implements FeedbackPrimerMkitAdapter.FeedbackPrimerMkitAdapterOnClickListener {

    /**
     * recyclerview listing the devices.
     */
    private RecyclerView rv;

    /**
     * button for going to next flow of the feedback primer.
     */
    private RazerMkitButton next;

    /**
     * recyclerview adapter for populating the recyclerview.
     */
    private FeedbackPrimerMkitAdapter adapter;

    /**
     * id of the current or selected device.
     */
    private String deviceId;

    /**
     * device name of the current or selected device.
     */
    private String deviceName;

    /**
     * edition name of the current or selected device.
     */
    private String editionName;

    /**
     * string event for handling the product to be displayed on the list.
     */
    private String products;

    /**
     * string event for handling the known device to be displayed on the list.
     */
    private String knownDevices;

    /**
     * int index for selecting/un selecting items.
     */
    private int selectedIndex = -1;

    /**
     * boolean to check if the event is triggered from customer support or the feedback thread.
     */
    private boolean isCustomerSupport;


    /**
     * boolean to check if the connected device on the event passed is on the list.
     */
    private boolean hasCurrentDevice = false;

    /**
     * boolean to check if the list has known devices.
     */
    private boolean hasKnownDevices = false;


    /**
     * show list flag passed in the arguments.
     */
    private boolean showList;

    /**
     * list interface for the fragment.
     */
    private CuxFeedbackListListener cuxFeedbackListListener;

    /**
     * divider decorator between known and other devices.
     */
    private DividerMkitItemDecoration mkitItemDecorator;

    /**
     * boolean to check if the state is set to full list or not.
     */
    private boolean isSetFullList = false;

    /**
     * list which contains all devices which are not connected (current)
     */
    private List<AudioDevice> devicesWithoutCurrentDevice;

    /**
     * list which contains all devices except the known devices.
     */
    private List<AudioDevice> devicesWithoutKnownDevices;

    public FragmentCuxPrimerFeedbackList() {

    }

    /**
     * The arguments Bundle is empty, so products stays null and setupDeviceList builds no list
     * until other arguments are supplied.
     */
    public static FragmentCuxPrimerFeedbackList newInstance() {
        FragmentCuxPrimerFeedbackList fragment = new FragmentCuxPrimerFeedbackList();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.cux_fragment_primer_feedback_list,
                container,
                false
        );
        view.requestFocusFromTouch();
        view.requestFocus();

        // Re-read each time the view is recreated, so deviceId returns to the argument value even
        // after an item click changed it.
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
            products = getArguments().getString("products");
            isCustomerSupport = getArguments().getBoolean("isCustomerSupport");
            knownDevices = getArguments().getString("knownProducts");
            showList = getArguments().getBoolean("showList");
        }

        Log.i("CuxPrimerFeedbackList", "products: " + products);
        Log.i("CuxPrimerFeedbackList", "knowProducts: " + knownDevices);
        Log.i("CuxPrimerFeedbackList", "is customer support: " + isCustomerSupport);
        Log.i("CuxPrimerFeedbackList", "showList: " + showList);
        Log.i("CuxPrimerFeedbackList", "deviceId: " + deviceId);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.requestFocusFromTouch();
        view.requestFocus();

        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        rv = view.findViewById(R.id.cux_rv_feedback_products);
        rv.setHasFixedSize(true);
        next = view.findViewById(R.id.cux_bt_feedback_list_next);


        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reports the current deviceId, deviceName and editionName, set either by the
                // connected-device match in setupDeviceList or by the last onItemClick.
                if (cuxFeedbackListListener != null) {
                    cuxFeedbackListListener.onPrimaryFeedbackListNext(deviceId, deviceName, editionName);
                }
                Log.i("CuxPrimerFeedbackList", "on next click");
            }
        });

        // Restores the Next state for a selection kept from an earlier view; setupDeviceList may
        // then force it on.
        enableNext(selectedIndex != -1);

        setupDeviceList();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu(true) makes onPrepareOptionsMenu run so the settings item can be
        // hidden. The title line below needs an AppCompatActivity host with a support action bar,
        // because of its cast.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.cux_devices));
    }

    private void setupDeviceList() {

        // With no products JSON nothing is built: the RecyclerView gets neither layout manager nor
        // adapter and stays empty.
        if (!TextUtils.isEmpty(products)) {

            List<AudioDevice> audioDeviceList = getAudioDevices(products);
            // Starts as an empty list rather than the null that getAudioDevices returns for empty
            // input, so the size() check below works when knownProducts is absent.
            List<AudioDevice> knownDeviceList = new ArrayList<>();

            if (!TextUtils.isEmpty(knownDevices)) {
                knownDeviceList = getAudioDevices(knownDevices);
            }

            Log.i("CuxPrimerFeedbackList", "knownDeviceList I: " + knownDevices);

            devicesWithoutCurrentDevice = new ArrayList<>();
            devicesWithoutKnownDevices = new ArrayList<>();

            hasKnownDevices = knownDeviceList.size() > 0;
            // Created with the full product list and the current selectedIndex; the branches below
            // either replace its contents or keep them.
            adapter = new FeedbackPrimerMkitAdapter(audioDeviceList, this, selectedIndex);

            //if any device connected
            if (!deviceId.equals("0")) {
                Log.i("CuxPrimerFeedbackList", "connected device if any");

                // Holds at most one entry, because the loop stops at the first product whose id
                // equals deviceId.
                List<AudioDevice> list = new ArrayList<>();

                for (int i = 0; i < audioDeviceList.size(); i++) {
                    if (audioDeviceList.get(i).getDeviceId().equals(deviceId)) {
                        list.add(audioDeviceList.get(i));
                        break;
                    }
                }
                hasCurrentDevice = list.size() > 0;

                // Example: products A, B, C with deviceId "B" give the list [B] followed by [A,
                // C], and B's name and edition are stored so Next can report them without a click.
                // With no match the top list is empty and all products follow.
                if (hasCurrentDevice) {
                    deviceName = list.get(0).getDeviceName();
                    editionName = list.get(0).getEditionName();
                    getDevicesWithoutCurrentDevice(audioDeviceList, list.get(0));
                } else {
                    devicesWithoutCurrentDevice = new ArrayList<>(audioDeviceList);
                }

                // The connected layout never shows the footer; the other products are appended
                // right away.
                adapter.setShowFooter(false);
                adapter.setAudioDevices(list);
                adapter.addAudioDevicesWithoutCurrent(devicesWithoutCurrentDevice);

                // Selection defaults to position 0 unless a previous selection survived, and Next
                // is enabled without needing a click.
                if (selectedIndex == -1) {
                    selectedIndex = 0;
                }

                enableNext(true);
                adapter.setItemIndex(selectedIndex);

                rv.addItemDecoration(getItemDecoration());

                //no connected/passed product as connected.
            } else {
                Log.i("CuxPrimerFeedbackList", "no connected device");
                //There are known connected devices
                if (hasKnownDevices) {
                    Log.i("CuxPrimerFeedbackList", "there're known devices");
                    // Removes the known devices from audioDeviceList in place and keeps the rest
                    // in devicesWithoutKnownDevices for the footer expansion.
                    setDevicesWithoutKnownDevices(audioDeviceList, knownDeviceList);

                    // Only the known devices are shown at first.
                    adapter.setAudioDevices(knownDeviceList);

                    // If the list was expanded before the view was rebuilt, it expands again
                    // straight away instead of showing the footer.
                    if (isSetFullList) {
                        showAllDevices();
                    } else {
                        adapter.setShowFooter(true);
                    }

                    // Created in both cases so showAllDevices can remove it later, but added only
                    // while the list is collapsed; the expanded list uses the plain divider from
                    // getItemDecoration.
                    mkitItemDecorator = new DividerMkitItemDecoration(requireContext());
                    if (!isSetFullList) {
                        rv.addItemDecoration(mkitItemDecorator);
                    }

                } else {//no known connected device
                    // Without known devices the adapter keeps the full product list from its
                    // constructor, and no footer is shown.
                    Log.i("CuxPrimerFeedbackList", "no known devices");
                    adapter.setShowFooter(false);
                    rv.addItemDecoration(getItemDecoration());
                }
            }

            // The layout manager and adapter are attached last, after the adapter's contents and
            // selection are set.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(adapter);
        }
    }

    private DividerItemDecoration getItemDecoration() {
        // Draws the cux_rv_divider drawable between vertically stacked rows; each call makes a new
        // instance.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cux_rv_divider));
        return dividerItemDecoration;
    }

    /**
     * Removes from allDevices, in place, every element equal to one in knownDeviceList under
     * AudioDevice equality, so the caller's list changes too. It then copies what remains into
     * devicesWithoutKnownDevices. Example: all [A, B, C] with known [B] leaves [A, C].
     */
    private void setDevicesWithoutKnownDevices(List<AudioDevice> allDevices, List<AudioDevice> knownDeviceList) {
        Log.i("CuxPrimerFeedbackList", "list: " + allDevices);
        Log.i("CuxPrimerFeedbackList", "knownDeviceList: " + knownDeviceList);
        allDevices.removeAll(knownDeviceList);
        Log.i("CuxPrimerFeedbackList", "list B: " + allDevices);
        devicesWithoutKnownDevices.clear();
        devicesWithoutKnownDevices.addAll(allDevices);

    }

    /**
     * Returns nothing. It removes the first element equal to audioDevice from allDevices in place
     * and copies the remainder into devicesWithoutCurrentDevice.
     */
    private void getDevicesWithoutCurrentDevice(List<AudioDevice> allDevices, AudioDevice audioDevice) {
        allDevices.remove(audioDevice);
        devicesWithoutCurrentDevice.clear();
        devicesWithoutCurrentDevice.addAll(allDevices);
    }

    /**
     * Parses a JSON array of objects with device_id, device_name and edition_name into AudioDevice
     * entries, in array order, and returns null for empty input. On a JSONException it prints the
     * trace and returns the entries parsed before the failure. An array whose third element is not
     * an object yields two devices; a string that is not an array yields an empty list.
     */
    private List<AudioDevice> getAudioDevices(@Nullable String products) {
        if (TextUtils.isEmpty(products)) {
            return null;
        }

        List<AudioDevice> audioDevices = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(products);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jo = jsonArray.getJSONObject(i);

                String deviceId = getJsonString(jo, "device_id");
                String deviceName = getJsonString(jo, "device_name");
                String editionName = getJsonString(jo, "edition_name");

                audioDevices.add(new AudioDevice(deviceId, deviceName, editionName));

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return audioDevices;
    }

    /**
     * isNull is true both when the key is missing and when its value is JSON null, and either case
     * gives null. Other values come back as strings, numbers included: 42 becomes "42".
     */
    private String getJsonString(JSONObject jsonObject, String name) {
        if (jsonObject.isNull(name)) return null;
        return jsonObject.optString(name, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CuxFeedbackListListener only gets the cast failure
        // printed; the listener stays null, and Next then only logs.
        try {
            cuxFeedbackListListener = (CuxFeedbackListListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cuxFeedbackListListener = null;
    }

    @Override
    public void onItemClick(AudioDevice audioDevice, int index) {
        // Passes the tapped index to the adapter and keeps the tapped device's fields for the Next
        // callback; selectedIndex stays on the fragment so a rebuilt view restores it.
        adapter.setItemIndex(index);
        deviceId = audioDevice.getDeviceId();
        deviceName = audioDevice.getDeviceName();
        editionName = audioDevice.getEditionName();
        selectedIndex = index;
        adapter.setItemIndex(selectedIndex);
        enableNext(true);

        Log.i("CuxPrimerFeedbackList", "[onItemClick] deviceId: " + deviceId);
        Log.i("CuxPrimerFeedbackList", "[onItemClick] deviceName: " + deviceName);
        Log.i("CuxPrimerFeedbackList", "[onItemClick] deviceId: " + editionName);
        Log.i("CuxPrimerFeedbackList", "[onItemClick] selectedIndex: " + selectedIndex);
    }

    @Override
    public void onFooterClick() {
        showAllDevices();
        // Set after showAllDevices so that a rebuilt view expands immediately instead of showing
        // the footer again.
        isSetFullList = true;
    }

    private void showAllDevices() {
        // Appends the non-known products below the known ones, and appends nothing when there are
        // no known devices. It then restores the Next state and selection, swaps the known/other
        // divider for the plain one, and animates the inserted rows.
        if (hasKnownDevices) {
            adapter.addAudioDevicesWithoutCurrent(devicesWithoutKnownDevices);
        }

        enableNext(selectedIndex != -1);
        adapter.setItemIndex(selectedIndex);

        if (mkitItemDecorator != null) {
            rv.removeItemDecoration(mkitItemDecorator);
        }

        rv.addItemDecoration(getItemDecoration());

        rv.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The disabled state is also shown as half opacity (alpha 0.5), so the button looks dimmed and
     * not just inert.
     */
    private void enableNext(boolean isEnable) {
        if (isEnable) {
            next.setAlpha(1.0f);
        } else {
            next.setAlpha(0.5f);
        }

        next.setEnabled(isEnable);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the settings action while this list is shown; the opinion screen makes it visible
        // again.
        MenuItem settingMenuItem = menu.findItem(R.id.action_settings);
        settingMenuItem.setVisible(false);
    }

    /**
     * Implemented by the host, which receives the chosen device's id, name and edition when Next
     * is pressed.
     */
    public interface CuxFeedbackListListener {
        void onPrimaryFeedbackListNext(String deviceId, String deviceName, String editionName);
    }

}
