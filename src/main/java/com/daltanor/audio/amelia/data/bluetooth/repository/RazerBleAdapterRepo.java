/*
 * Process-wide holder of two RazerBleAdapter instances and a map from product id to one of them.
 * initialize must run before getInstance returns anything but null, and later calls are ignored.
 * initByProductId and initByHeadset pick an adapter by id and store it as the last used, which
 * getAdapter() then returns. Listener registration and removal go to both adapters, so a listener
 * receives events whichever adapter is currently selected.
 */
package com.daltanor.audio.amelia.data.bluetooth.repository;

import android.content.Context;
import android.os.Build;

import com.daltanor.audio.amelia.presentation.model.Headset;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;
import com.daltanor.commonbluetooth.base.ble.RazerBleConfig;
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener;
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public class RazerBleAdapterRepo {
    /**
     * Set only by initialize; the check and assignment are not synchronized.
     */
    private static RazerBleAdapterRepo instance;
    /**
     * Starts as the primary adapter and is replaced on every lookup, becoming null when the id is
     * not in the map.
     */
    private RazerBleAdapter lastAdatperUsed;
    /**
     * Maps product id to adapter; the map is wrapped for synchronized access, and the field is
     * public, so outside code can read or change it directly.
     */
    public volatile Map<Integer, RazerBleAdapter> razerBleAdapterSparseArray = Collections.synchronizedMap(new HashMap<>());
    private RazerBleAdapter primaryAdapter;
    private RazerBleAdapter secondaryAdapter;
    /**
     * Holds only 7 after construction; no method shown here reads it.
     */
    public volatile HashSet<Integer> supportedProductCategory = new HashSet<>();

    private RazerBleAdapterRepo(Context context) {
        // Defaults are a 10000 timeout and 2 retries; when Build.MANUFACTURER equals "HUAWEI"
        // ignoring case, they become 12000 and 3.
        long timeOut = 10000;
        int retry = 2;
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            timeOut = 12000;
            retry = 3;
        }

        // Both configs are built with the same MTU of 240, the same timeout and retries, and the
        // same three UUIDs, so the two adapters differ only in being separate instances.
        RazerBleConfig primaryConfig = new RazerBleConfig.Builder().setMaxMtu(240).setTimeout(timeOut).setRetries(retry).setNotifyUUid(UUID.fromString("416d0001-2d52-617a-6572-424c4501f40a")).setWriteUUid(UUID.fromString("416d0000-2d52-617A-6572-424c4501f40a")).setServiceUUID(UUID.fromString("416d656c-2d52-617a-6572-424c4501f40a")).build();
        RazerBleConfig secondaryConfig = new RazerBleConfig.Builder().setMaxMtu(240).setTimeout(timeOut).setRetries(retry).setNotifyUUid(UUID.fromString("416d0001-2d52-617a-6572-424c4501f40a")).setWriteUUid(UUID.fromString("416d0000-2d52-617A-6572-424c4501f40a")).setServiceUUID(UUID.fromString("416d656c-2d52-617a-6572-424c4501f40a")).build();
        this.primaryAdapter = new RazerBleAdapter(context, primaryConfig);
        this.secondaryAdapter = new RazerBleAdapter(context, secondaryConfig);
        // Ids 1, 2, 17, 18, 33, 34, 49, 50, 65, 81, 97 and 113 map to the primary adapter.
        this.razerBleAdapterSparseArray.put(1, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(2, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(2, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(17, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(33, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(18, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(34, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(50, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(49, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(65, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(81, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(97, this.primaryAdapter);
        this.razerBleAdapterSparseArray.put(113, this.primaryAdapter);
        // Ids 3, 19, 35 and 51 map to the secondary adapter; any id not listed maps to nothing.
        this.razerBleAdapterSparseArray.put(3, this.secondaryAdapter);
        this.razerBleAdapterSparseArray.put(19, this.secondaryAdapter);
        this.razerBleAdapterSparseArray.put(35, this.secondaryAdapter);
        this.razerBleAdapterSparseArray.put(51, this.secondaryAdapter);
        this.supportedProductCategory.add(7);
        // Default selection before any lookup, so getAdapter() returns the primary until an init
        // call changes it.
        this.lastAdatperUsed = this.primaryAdapter;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            // Storing the application context means the adapters keep that context rather than
            // whatever context the caller passed in.
            instance = new RazerBleAdapterRepo(context.getApplicationContext());
        }
    }

    public static RazerBleAdapterRepo getInstance() {
        return instance;
    }

    public void initByProductId(int productId) {
        // Map.get returns null for an unknown id, e.g. 4, so afterwards getAdapter() returns null
        // until a known id is looked up.
        this.lastAdatperUsed = this.razerBleAdapterSparseArray.get(productId);
    }

    public void initByHeadset(Headset headset) {
        // Same lookup keyed by the headset's productId; a null headset throws before the selection
        // changes.
        this.lastAdatperUsed = this.razerBleAdapterSparseArray.get(headset.productId);
    }

    public RazerBleAdapter getAdapter(Headset headset) {
        // Changes the shared selection as a side effect, so later calls to getAdapter() with no
        // argument also return this headset's adapter.
        initByHeadset(headset);
        return getAdapter();
    }

    public RazerBleAdapter getAdapter() {
        return this.lastAdatperUsed;
    }

    public void addRazerConnectionListener(RazerBleConnectionListener razerBleConnectionListener) {
        // Registering on both adapters means connection events arrive no matter which adapter the
        // last lookup selected; removal mirrors this.
        this.primaryAdapter.addRazerConnectionListener(razerBleConnectionListener);
        this.secondaryAdapter.addRazerConnectionListener(razerBleConnectionListener);
    }

    public void removeRazerConnectionListener(RazerBleConnectionListener razerBleConnectionListener) {
        this.primaryAdapter.removeRazerConnectionListener(razerBleConnectionListener);
        this.secondaryAdapter.removeRazerConnectionListener(razerBleConnectionListener);
    }

    public void addRazerDataListener(RazerBleDataListener razerBleDataListener) {
        // Data listeners go to the secondary adapter first, the reverse of the order used for
        // connection listeners.
        this.secondaryAdapter.addRazerDataListener(razerBleDataListener);
        this.primaryAdapter.addRazerDataListener(razerBleDataListener);
    }

    public void removeRazerDataListener(RazerBleDataListener razerBleDataListener) {
        this.secondaryAdapter.removeRazerDataListener(razerBleDataListener);
        this.primaryAdapter.removeRazerDataListener(razerBleDataListener);
    }
}
