/*
 * Manages Android Bluetooth LE links to one or more devices. It opens GATT connections, takes each
 * through an optional MTU request, service discovery and notification subscription, then exchanges
 * byte commands over the write and notify characteristics named by a RazerBleConfig. Connect calls
 * block on a per-address ConnectionLatch that the shared GATT callback completes. Synchronous
 * commands block on a ResponseLatch keyed by the command's first byte, which incoming
 * notifications complete. Callers and callbacks share lists of connecting and connected GATT
 * objects, and weakly held listeners get events on the main thread. A forced cancel stops every
 * connect path for one second.
 */
package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One instance owns its own pools, lists and latch maps, but sessionID, the state-name map and the
 * cancel time are static, so every instance shares them.
 */
public class RazerBleAdapter {

    /**
     * Standard Client Characteristic Configuration descriptor; writing it turns a characteristic's
     * notifications on or off on the remote side.
     */
    private static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Incremented on every write, synchronous or not, and used only to tag log lines; starting at
     * -1 makes the first write log 0.
     */
    static int sessionID = -1;
    /**
     * Maps BluetoothProfile connection states to names for the connection-state log line; filled
     * once by the static block below.
     */
    private static HashMap<Integer, String> state = new HashMap<>();
    /**
     * Wall-clock time of the last cancelPendingOperations call; volatile because connect threads
     * read it while a caller thread writes it.
     */
    private static volatile long lastForceCancel = 0;

    /**
     * GATT profile proxy, set asynchronously by the listener in checkProxy and used only as the
     * target of the reflective disconnect.
     */
    private BluetoothGatt gatProfile;
    private Context mContext;

    /**
     * True for 1000 ms after a cancel: with a cancel at t=5000, a check at t=5800 gives 800 < 1000
     * and reports true, while one at t=6200 does not. Every connect path polls this between its
     * steps.
     */
    private static boolean isRecentlyForcedCancel() {
        return System.currentTimeMillis() - lastForceCancel < 1000;
    }

    static {
        state.put(BluetoothProfile.STATE_DISCONNECTED, "Disconnected");
        state.put(BluetoothProfile.STATE_DISCONNECTING, "Disconnecting");
        state.put(BluetoothProfile.STATE_CONNECTING, "Connecting");
        state.put(BluetoothProfile.STATE_CONNECTED, "Connected");
    }


    /**
     * Main-thread handler; every listener callback is posted through it, so listeners run on the
     * UI thread whatever thread raised the event.
     */
    private Handler uiHandler;



    /**
     * Supplies the service, write and notify UUIDs, the MTU to request, the default connect
     * timeout and the retry count; it is read at each use, so setRazerBleConfig affects later
     * calls.
     */
    private RazerBleConfig mRazerBleConfig;

    /**
     * Builds two single-thread executors and the tracking lists and maps, and registers an
     * adapter-state receiver; keeping the application context means the adapter does not hold an
     * Activity.
     */
    public RazerBleAdapter(Context context, RazerBleConfig config) {

        uiHandler = new Handler(Looper.getMainLooper());
        mRazerBleConfig = config;
        mContext = context.getApplicationContext();
        // The proxy arrives later through a callback, so gatProfile can still be null right after
        // construction.
        checkProxy(mContext);
        ThreadFactory sThreadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                final Thread thread = new Thread(r);
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                    }
                });
                return thread;
            }
        };
        final BlockingQueue<Runnable> chromaBlockingQueue = new LinkedBlockingQueue<Runnable>(30);
        final BlockingQueue<Runnable> singleBlockingQueue = new LinkedBlockingQueue<Runnable>(40);
        // One worker runs queued synchronous commands in order; once 40 are queued, DiscardPolicy
        // silently drops new submissions.
        singlePool = new ThreadPoolExecutor(1, 1, 2000,
                TimeUnit.MILLISECONDS, singleBlockingQueue);
        singlePool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        // Lighting writes get a shorter queue of 30 and DiscardOldestPolicy, so when the queue is
        // full the oldest waiting write is dropped and the newest is kept.
        chromaPool = new ThreadPoolExecutor(1, 1, 40,
                TimeUnit.MILLISECONDS, chromaBlockingQueue);
        chromaPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        mcontext = context.getApplicationContext();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Synchronized wrappers, because GATT callbacks on binder threads and caller threads both
        // add and remove entries.
        connectedDevice = Collections.synchronizedList(new ArrayList<BluetoothGatt>());
        connectingDevice = Collections.synchronizedList(new ArrayList<BluetoothGatt>());
        connectionListeners = Collections.synchronizedList(new ArrayList<WeakReference<RazerBleConnectionListener>>());
        dataListeners = Collections.synchronizedList(new ArrayList<WeakReference<RazerBleDataListener>>());
        // Keyed by the first command byte; onCharacteristicChanged reads it to match notifications
        // to waiting commands.
        responseLatchHashMap = new HashMap<>();
        // Keyed by device address; holds the latch a connectToDevice call waits on until the
        // callback completes it or a cancel clears it.
        gattConnectionHashMap = new ConcurrentHashMap<>();
        // When the adapter turns off, every tracked connection is torn down and listeners get
        // onDisconnected with a null gatt, since no single device applies.
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    closeConnections();
                    sendObserversDisconnected(null);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Requests the GATT profile proxy only while none is held; connect paths call this again, so a
     * proxy lost through onServiceDisconnected is requested anew.
     */
    private void checkProxy(Context context) {
        if (gatProfile == null) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    gatProfile = (BluetoothGatt) proxy;
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    gatProfile = null;
                }
            }, BluetoothProfile.GATT);
        }
    }


    /**
     * Resolves the address to a device and disconnects it through the profile proxy, apart from
     * any BluetoothGatt this adapter holds; closeConnections uses it for every address of the last
     * connect request.
     */
    private void disconnectFromProxy(String address) throws Exception {
        BluetoothDevice deviceToDisconnect = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        disconnectFromPRoxy(deviceToDisconnect);
    }

    /**
     * Calls BluetoothGatt's disconnect(BluetoothDevice) reflectively on the profile proxy. Any
     * failure, including a null proxy or a missing method, is caught and printed, so the declared
     * exception never leaves.
     */
    public void disconnectFromPRoxy(BluetoothDevice devicetoDisconnect) throws Exception {
        try {
            Method method = BluetoothGatt.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
            method.setAccessible(true);
            Object result = method.invoke(gatProfile, devicetoDisconnect);
            log("disconnecting from reflection:" + devicetoDisconnect.getAddress() + "result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRazerBleConfig(RazerBleConfig razerBleConfig) {
        mRazerBleConfig = razerBleConfig;
    }

    /**
     * True when at least one link has finished the whole connect sequence; links still connecting
     * do not count.
     */
    public boolean isConnected() {
        return connectedDevice.size() > 0;
    }

    /**
     * Wraps the address in a one-item list; matching is case-insensitive.
     */
    public boolean isConnected(String address) {
        List<String> addressList = new ArrayList<>();
        addressList.add(address);
        return isConnected(addressList);
    }

    /**
     * False for an address already connected. If a pending connectGatt exists for the address,
     * listeners are also sent onConnected for that pending gatt, and true is returned.
     */
    public boolean isConnecting(String address) {

        if (isConnected(address)) {
            return false;
        }
        for (BluetoothGatt bluetoothGatt : connectingDevice) {
            if (bluetoothGatt != null && bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(address)) {
                sendObserversConnected(bluetoothGatt);
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every address in the list has a connected gatt, compared without case. With
     * nothing connected the result is false even for an empty list; with something connected, an
     * empty list gives true.
     */
    public boolean isConnected(List<String> deviceList) {
        if (connectedDevice.size() == 0)
            return false;
        for (String address : deviceList) {
            boolean isFound = false;
            for (BluetoothGatt bluetoothGatt : connectedDevice) {
                if (bluetoothGatt.getDevice().getAddress().equalsIgnoreCase(address)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                return false;
            }
        }
        return true;
    }

    public boolean isAdapterEnabled() {
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Uses the command's first byte as the response key and waits 1000 ms; an empty command throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] sendSynchronizeCommandByDevice(BluetoothGatt gatt, byte[] command) throws BleDeviceTimeoutException, InterruptedException {
        return sendSynchronizeCommandByDevice(gatt, command, command[0], 1000);
    }

    /**
     * Same key rule with a 200 ms wait; the device must already be in connectedDevice, or
     * BleDeviceTimeoutException is thrown.
     */
    public byte[] sendSynchronizeCommandByDevice(BluetoothDevice device, byte[] command) throws BleDeviceTimeoutException, InterruptedException {
        return sendSynchronizeCommandByDevice(device, command, command[0], 200);
    }

    public byte[] sendSynchronizeCommandByDevice(BluetoothDevice device, byte[] command, String logMessage) throws BleDeviceTimeoutException, InterruptedException {

        log("sending command:" + logMessage);
        return sendSynchronizeCommandByDevice(device, command);
    }

    public byte[] sendSchronizedCommandByAddress(String address, byte[] command, long timeout, String logMessage) throws BleDeviceTimeoutException, InterruptedException {
        log("sending command:" + logMessage);
        return sendSchronizedCommandByAddress(address, command, timeout);
    }

    /**
     * Finds the connected gatt whose address equals the given one exactly, case included (unlike
     * isConnected), then waits up to timeoutMs for a reply keyed by command[0]. A missing link is
     * reported as BleDeviceTimeoutException, so the retrying overload counts it as one failed try.
     */
    public byte[] sendSchronizedCommandByAddress(String address, byte[] command, long timeoutMs) throws BleDeviceTimeoutException, InterruptedException {
        BluetoothGatt bluetoothGatt = null;
        for (BluetoothGatt gatt : connectedDevice) {
            if (gatt.getDevice().getAddress().equals(address)) {
                bluetoothGatt = gatt;
                break;
            }
        }
        if (bluetoothGatt == null)
            throw new BleDeviceTimeoutException("not connected");
        return sendSynchronizeCommandByDevice(bluetoothGatt.getDevice(), command, command[0], timeoutMs);
    }

    /**
     * Fire-and-forget write to a connected device; the same exact-case lookup applies and no reply
     * is awaited.
     */
    public void sendUnSychronizedCommandByAddress(String address, byte[] command) throws BleDeviceTimeoutException, InterruptedException {
        BluetoothGatt bluetoothGatt = null;
        for (BluetoothGatt gatt : connectedDevice) {
            if (gatt.getDevice().getAddress().equals(address)) {
                bluetoothGatt = gatt;
                break;
            }
        }
        if (bluetoothGatt == null)
            throw new BleDeviceTimeoutException("not connected");
        sendUnSynchronizeCommandByDevice(bluetoothGatt, command);
    }

    public byte[] sendSchronizedCommandByAddress(String address, byte[] command, long timeoutMs, int maxRetry, String logMessage) throws BleDeviceTimeoutException, InterruptedException {
        log("sending command:" + logMessage);
        return sendSchronizedCommandByAddress(address, command, timeoutMs, maxRetry);
    }

    /**
     * Retries the timed send until it returns or maxRetry attempts fail. With maxRetry 3 it tries
     * at counts 0, 1 and 2 and rethrows the third failure. A null reply, such as from a missing
     * service, is returned at once without retry, and a maxRetry of 0 or less sends nothing and
     * returns null.
     */
    public byte[] sendSchronizedCommandByAddress(String address, byte[] command, long timeoutMs, int maxRetry) throws BleDeviceTimeoutException, InterruptedException {
        int tryCount = 0;
        while (tryCount < maxRetry) {
            log("Try count:" + tryCount + " vs max retry:" + maxRetry);

            try {
                return sendSchronizedCommandByAddress(address, command, timeoutMs);
            } catch (BleDeviceTimeoutException | InterruptedException e) {

                tryCount++;
                if (tryCount >= maxRetry) {
                    log("exceeded retries:" + maxRetry);

                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * Queues a retried synchronous send on the single-thread pool so commands go out one at a
     * time; the reply is discarded and failures are only printed.
     */
    public void sendCommandToSinglePool(final String address, final byte[] command, final long timeOut, final int retry) {
        singlePool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendSchronizedCommandByAddress(address, command, timeOut, retry);
                } catch (BleDeviceTimeoutException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues a write without waiting for a reply; with the discard-oldest queue, rapid updates
     * collapse toward the latest ones.
     */
    public void sendCommandToChromaPool(final String address, final byte[] command, final long timeOut) {
        chromaPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendUnSychronizedCommandByAddress(address, command);
                    System.out.println("");
                } catch (BleDeviceTimeoutException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resolves the device to its tracked gatt by exact address and delegates to the gatt overload.
     */
    public byte[] sendSynchronizeCommandByDevice(BluetoothDevice device, byte[] command, byte key, long timeoutMs) throws BleDeviceTimeoutException, InterruptedException {

        BluetoothGatt bluetoothGatt = null;
        for (BluetoothGatt gatt : connectedDevice) {
            if (gatt.getDevice().getAddress().equals(device.getAddress())) {
                bluetoothGatt = gatt;
                break;
            }
        }
        if (bluetoothGatt == null)
            throw new BleDeviceTimeoutException("not connected");
        return sendSynchronizeCommandByDevice(bluetoothGatt, command, key, timeoutMs);
    }

    /**
     * Writes the command to the configured write characteristic; a missing gatt, service or
     * characteristic is logged and the call returns quietly.
     */
    private void sendUnSynchronizeCommandByDevice(BluetoothGatt gatt, byte[] command) throws BleDeviceTimeoutException, InterruptedException {

        sessionID++;
        if (gatt == null) {
            log("gatt null");
            return;
        }
        BluetoothGattService service = gatt.getService(mRazerBleConfig.getServiceUUid());
        if (service == null) {
            log("service null");
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(mRazerBleConfig.getWriteUuid());
        if (characteristic == null) {
            log("characteristic null");
            return;
        }
        long sendTime = System.currentTimeMillis();
        characteristic.setValue(command);
        log("data_ sendUnSynchronizeCommandByDevice" + sessionID + ":" + gatt.getDevice().getAddress());
        // The write itself happens inside this log argument, so removing or reordering this line
        // stops the command being sent; its boolean result is only logged.
        log("data_ sendUnSynchronizeCommandByDevice" + sessionID + ":" + ByteArrayhelper.toStringFlat(command) + " status:" + gatt.writeCharacteristic(characteristic));
    }

    /**
     * Writes the command. For a positive timeout it then registers a ResponseLatch under key and
     * blocks the caller until onCharacteristicChanged delivers a notification whose first byte
     * equals key. Returns null when the gatt, service or characteristic is missing, or when
     * timeoutMs is 0 or less.
     */
    private byte[] sendSynchronizeCommandByDevice(BluetoothGatt gatt, byte[] command, byte key, long timeoutMs) throws BleDeviceTimeoutException, InterruptedException {
        sessionID++;
        if (gatt == null) {
            log("gatt null");
            return null;
        }
        BluetoothGattService service = gatt.getService(mRazerBleConfig.getServiceUUid());
        if (service == null) {
            log("service null");
            return null;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(mRazerBleConfig.getWriteUuid());
        if (characteristic == null) {
            log("characteristic null");
            return null;
        }
        ResponseLatch responseLatch;
        long sendTime = System.currentTimeMillis();
        characteristic.setValue(command);
        log("data_ sendSynchronizeCommandByDevice" + sessionID + ":" + gatt.getDevice().getAddress());
        // As in the unsynchronized path, the write is performed inside the log call.
        log("data_ sendSynchronizeCommandByDevice" + sessionID + ":" + ByteArrayhelper.toStringFlat(command) + " status:" + gatt.writeCharacteristic(characteristic));
        if (timeoutMs > 0) {

            responseLatch = new ResponseLatch();
            // A later command with the same first byte replaces this entry; the entry stays in the
            // map after this method returns.
            responseLatchHashMap.put(key, responseLatch);
            // True means a reply arrived within the wait; false leads to the timeout exception
            // below.
            if (responseLatch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                long endTime = System.currentTimeMillis();
                log("data_ sendSynchronizeCommandByDevice" + sessionID + " response:" + ByteArrayhelper.toString(responseLatch.getResponse()) + " responseTime:" + (endTime - sendTime));
                log("data_ \n");
                log("data_ \n");
                return responseLatch.getResponse();
            } else {
                log("data_ sendSynchronizeCommandByDevice" + sessionID + " " + timeoutMs + "ms responseTimeout for command" + ByteArrayhelper.toString(command), true);
                log("\n");
                throw new BleDeviceTimeoutException(timeoutMs + "ms responseTimeout for command" + ByteArrayhelper.toString(command));
            }
        } else {
            return null;
        }
    }

    /**
     * GATT objects whose connect sequence has finished; the send and query methods look only here.
     */
    private List<BluetoothGatt> connectedDevice;

    /**
     * GATT objects returned by connectGatt that have not yet finished connecting;
     * onConnectionStateChange ignores connected events for addresses absent from this list.
     */
    private List<BluetoothGatt> connectingDevice;
    /**
     * Weak references, so registered listeners can be garbage collected without being removed;
     * cleared references stay in the list and are skipped.
     */
    private List<WeakReference<RazerBleConnectionListener>> connectionListeners;
    private HashMap<Byte, ResponseLatch> responseLatchHashMap;
    private ConcurrentHashMap<String, ConnectionLatch> gattConnectionHashMap;
    private List<WeakReference<RazerBleDataListener>> dataListeners;

    /**
     * One callback instance serves every connection and tells devices apart by the gatt and its
     * address.
     */
    private CustomBleCallback callback = new CustomBleCallback();

    /**
     * Each notifier posts one runnable per live listener to the main thread and checks the
     * reference again inside, because the listener may be collected between posting and running.
     */
    private void sendObserversDisconnected(BluetoothGatt gatt) {

        for (final WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
            if (weakReference != null && weakReference.get() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().onDisconnected(gatt);
                        }
                    }
                });
            }
        }
    }

    private void sendObserversConnected(BluetoothGatt gatt) {

        for (final WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
            if (weakReference != null && weakReference.get() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().onConnected(gatt);
                        }
                    }
                });
            }
        }
    }

    private void sendObserversMtuChange(BluetoothGatt gatt, int mtu) {

        for (final WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
            if (weakReference != null && weakReference.get() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().onMtuChange(gatt, mtu);
                        }
                    }
                });
            }
        }
    }

    private void sendExceptionToObservers(final Exception e) {

        for (final WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
            if (weakReference != null && weakReference.get() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().onException(e);
                        }
                    }
                });
            }
        }
    }


    /**
     * Forwards every notification to data listeners, including replies already handed to a waiting
     * ResponseLatch.
     */
    private void sendCharacteristicNotiy(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] data) {
        for (final WeakReference<RazerBleDataListener> weakReference : dataListeners) {
            if (weakReference != null && weakReference.get() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().onCharacteristicNotify(gatt, characteristic, data);
                        }
                    }
                });
            }
        }
    }

    private void sendLogsToObservers(final String logs, final boolean important) {
        for (final WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
            if (weakReference != null && weakReference.get() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().onLogs(logs, important);
                        }
                    }
                });
            }
        }
    }


    /**
     * Used only for the short scan before connect retries; results are just logged, and batch
     * results and failures are ignored.
     */
    ScanCallback justScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Log.e("RazerBleAdapter", "device scanned during recon:" + result.getDevice().getAddress());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    protected BluetoothAdapter adapter;
    private Context mcontext;
    /**
     * Set by changeMtu so that the next onMtuChanged skips service discovery, which only the MTU
     * step of a new connection should trigger; reset after that callback.
     */
    private boolean fromLateChangeMtu = false;
    /**
     * Last negotiated MTU per address, filled in onMtuChanged and emptied by closeConnections.
     */
    private HashMap<String, Integer> currentMtus = new HashMap<>();

    private void log(String logs) {
        log(logs, false);
    }

    /**
     * Writes to logcat at error level under the RazerBleAdapter tag.
     */
    private void log(final String logs, final boolean important) {
        Log.e("RazerBleAdapter", logs);
    }


    /**
     * Adds a listener once, judged by equals; a null listener is ignored.
     */
    public void addRazerDataListener(RazerBleDataListener listener) {
        if (listener != null) {
            for (WeakReference<RazerBleDataListener> weakReference : dataListeners) {
                if (weakReference.get() != null && weakReference.get().equals(listener)) {
                    return;
                }
            }
            dataListeners.add(new WeakReference<RazerBleDataListener>(listener));
        }
    }

    /**
     * Removes the first reference whose listener equals the given one; nothing happens if none
     * matches.
     */
    public void removeRazerDataListener(RazerBleDataListener listener) {
        if (listener != null) {
            int i = 0;
            int index = -1;
            for (WeakReference<RazerBleDataListener> weakReference : dataListeners) {
                if (weakReference.get() != null && weakReference.get().equals(listener)) {
                    index = i;
                    break;
                }
                i++;
            }
            if (index > -1) {
                dataListeners.remove(index);
            }
        }


    }

    /**
     * Same once-only rule as for data listeners, with the listener's class name logged first.
     */
    public void addRazerConnectionListener(RazerBleConnectionListener listener) {
        log("adding observer:" + (listener != null ? listener.getClass().getCanonicalName() : null));
        if (listener != null) {
            for (WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
                if (weakReference.get() != null && weakReference.get().equals(listener)) {
                    return;
                }
            }
            connectionListeners.add(new WeakReference<RazerBleConnectionListener>(listener));
        }
    }

    public void removeRazerConnectionListener(RazerBleConnectionListener razerBleConnectionListener) {
        if (razerBleConnectionListener != null) {
            int i = 0;
            int index = -1;
            for (WeakReference<RazerBleConnectionListener> weakReference : connectionListeners) {
                if (weakReference.get() != null && weakReference.get().equals(razerBleConnectionListener)) {
                    index = i;
                    break;
                }
                i++;
            }
            if (index > -1) {
                connectionListeners.remove(index);
            }
        }
    }

    /**
     * Delegates with scanning turned off.
     */
    public List<BluetoothGatt> connectDeviceList(List<BluetoothDevice> deviceList, long timeout, boolean isIsPairing) throws InterruptedException {
        checkProxy(mcontext);
        return connectDeviceList(deviceList, timeout, isIsPairing, false);
    }

    private ThreadPoolExecutor singlePool;
    private ThreadPoolExecutor chromaPool;
    /**
     * Addresses of the most recent connect request, replaced at its start; closeConnections
     * disconnects each of them through the profile proxy.
     */
    private List<String> lastAdddresses = new ArrayList<>();

    /**
     * Records the addresses, then connects all devices in parallel on API 27 or later on
     * non-Samsung devices when not pairing, and one after another otherwise. On failure both paths
     * close every link and return an empty list.
     */
    public List<BluetoothGatt> connectDeviceList(List<BluetoothDevice> deviceList, long timeout, boolean isIsPairing, boolean bleScan) throws InterruptedException {

        checkProxy(mcontext);

        try {
            lastAdddresses.clear();
            for (BluetoothDevice device : deviceList) {

                lastAdddresses.add(device.getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !Build.MANUFACTURER.equalsIgnoreCase("samsung") && !isIsPairing) {
            return connectToDevicesAsync(deviceList, timeout, bleScan);
        } else {
            return connectToDevices(deviceList, timeout, bleScan);
        }

    }

    public List<BluetoothGatt> connectDeviceListString(List<String> list, long timeout, boolean isIsPairing) throws InterruptedException {
        return connectDeviceListString(list, timeout, isIsPairing, false);
    }

    /**
     * Resolves each address with the adapter; getRemoteDevice throws IllegalArgumentException for
     * a malformed address before any connect starts.
     */
    public List<BluetoothGatt> connectDeviceListString(List<String> list, long timeout, boolean isIsPairing, boolean bleScan) throws InterruptedException {
        List<BluetoothDevice> deviceList = new ArrayList<>();
        for (String address : list) {
            deviceList.add(adapter.getRemoteDevice(address));
        }
        return connectDeviceList(deviceList, timeout, isIsPairing, bleScan);
    }

    /**
     * Connects one device, trying up to max times (values below 1 become 1); an existing
     * connection is returned at once after a fresh onConnected. Each try opens a direct GATT
     * connection, parks it in connectingDevice and waits up to timeoutMs on a ConnectionLatch that
     * the callback completes after the MTU, discovery and subscription steps. Returns null only
     * after a recent cancel is seen.
     */
    public BluetoothGatt connectToDevice(BluetoothDevice device, long timeoutMs, int max, boolean bleScan) throws InterruptedException, RazerBleDeviceFailedToConnectException {

        if (max < 1) {
            max = 1;
        }
        BluetoothGatt bluetoothGatt;

        for (BluetoothGatt gatt : connectedDevice) {
            if (gatt.getDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
                sendObserversConnected(gatt);
                return gatt;
            }
        }
        for (int i = 1; i <= max; i++) {
            if (isRecentlyForcedCancel()) {
                closeConnections();
                return null;
            }
            log("connection_ connecting to:" + device.getAddress(), true);
            log("connection_ connection tries:" + i + " out of:" + max, true);

            // From the second try on, an optional scan of about 1.5 s runs before reconnecting.
            if (bleScan && i > 1) {
                justScanEverything(device.getAddress());
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // autoConnect false asks for a direct connection; on API 24 and later the LE
                    // transport is requested explicitly.
                    bluetoothGatt = device.connectGatt(mcontext, false, callback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    bluetoothGatt = device.connectGatt(mcontext, false, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RazerBleDeviceFailedToConnectException();
            }
            connectingDevice.add(bluetoothGatt);

            ConnectionLatch responseLatch = new ConnectionLatch(device);
            // Stored under the address so that onServicesDiscovered, onConnectionStateChange and
            // cancelPendingOperations can find it; a new try replaces the previous latch.
            gattConnectionHashMap.put(device.getAddress(), responseLatch);
            if (responseLatch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                // Success here means the callback reported GATT_SUCCESS; the callback's failure
                // paths pass the disconnect status or their own codes, such as 123 or 22.
                if (responseLatch.getConnectionStatus() == BluetoothGatt.GATT_SUCCESS) {
                    log("connection_ connection success:" + device.getAddress(), true);
                    connectingDevice.remove(bluetoothGatt);
                    connectedDevice.add(bluetoothGatt);
                    sendObserversConnected(bluetoothGatt);
                    return bluetoothGatt;
                } else {
                    try {
                        if (bluetoothGatt != null) {
                            bluetoothGatt.disconnect();
                            bluetoothGatt.close();
                            connectedDevice.remove(bluetoothGatt);
                            connectingDevice.remove(bluetoothGatt);
                        }
                        Log.e("connection", "responseFailed:" + responseLatch.getConnectionStatus());
                    } catch (Exception e) {

                    }

                    // On API 25 and below, a failed status ends the whole operation at the first
                    // try; newer versions keep retrying until max.
                    if (i == max || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        log("connection_ max retries reached. whole operation");
                        throw new RazerBleDeviceFailedToConnectException();
                    } else {
                        log("connection_ failed. continue to retry: " + i + " vs retries:" + max);
                    }

                }
            } else {
                // wait timeout
                log("connection_ timeout connecting:" + device.getAddress() + " timeout set:" + timeoutMs);
                // A timed-out try is torn down and retried unless it was the last one.
                if (bluetoothGatt != null) {
                    try {
                        bluetoothGatt.disconnect();
                        bluetoothGatt.close();
                        connectedDevice.remove(bluetoothGatt);
                        connectingDevice.remove(bluetoothGatt);
                    } catch (Exception e) {

                    }
                }
                if (i == max) {
                    log("connection_ max retries reached. whole operation");
                    throw new RazerBleDeviceFailedToConnectException();
                }
            }


        }
        return null;
    }

    /**
     * Runs an unfiltered LE scan for 500 ms, stops it, then waits another 1000 ms, blocking the
     * caller for about 1.5 s. Any failure, including a null scanner while Bluetooth is off, is
     * printed and ignored.
     */
    private void justScanEverything(String address) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
            bluetoothLeScanner.startScan(justScanCallback);
            Thread.sleep(500);
            bluetoothLeScanner.stopScan(justScanCallback);
            Thread.sleep(1000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Sequential path, synchronized with the parallel path and closeConnections so only one
     * connect batch runs per adapter. Devices are connected in list order, using the config
     * timeout when timeout is 0 or less and the config retry count. The first device that fails
     * clears the results and closes every link, so a partial set is never returned.
     */
    private synchronized List<BluetoothGatt> connectToDevices(List<BluetoothDevice> deviceList, long timeout, boolean bleScan) throws InterruptedException {

        List<BluetoothGatt> successBluetoothDevices = new ArrayList<>();

        BluetoothDevice device;
        long startTime = System.currentTimeMillis();


        if (isRecentlyForcedCancel()) {
            closeConnections();
            return new ArrayList<>();
        }
        boolean isBreak = false;
        boolean needToClose = false;

        if (bleScan) {
            // One scan up front for the whole batch; connectToDevice adds its own scans before
            // retries.
            justScanEverything(deviceList.get(0).getAddress());
        }
        for (Iterator<BluetoothDevice> iterator = deviceList.iterator(); iterator.hasNext(); ) {
            device = iterator.next();

            try {

                BluetoothGatt bluetoothGatt = connectToDevice(device, timeout == 0 || timeout <= 0 ? mRazerBleConfig.getTimeout() : timeout, mRazerBleConfig.getRetries(), bleScan);

                successBluetoothDevices.add(bluetoothGatt);
            } catch (RazerBleDeviceFailedToConnectException e) {
                e.printStackTrace();
                successBluetoothDevices.clear();
                needToClose = true;
                break;
            }

            // A cancel between devices also closes everything and yields an empty list.
            if (isRecentlyForcedCancel()) {
                needToClose = false;
                isBreak = true;
                break;
            }
        }
        if (isBreak) {
            closeConnections();
            return new ArrayList<>();
        }
        long endTime = System.currentTimeMillis();
        Log.e("connection", "asyncConnectionFinishTime:" + (endTime - startTime));
        if (needToClose) {
            closeConnections();
        }
        return successBluetoothDevices;
    }

    /**
     * Parallel path: starts one max-priority thread per device, each running connectToDevice, and
     * waits on a latch that each thread counts down when it finishes. A failure in any thread
     * clears the shared result list, so the size check below treats the batch as failed.
     */
    private synchronized List<BluetoothGatt> connectToDevicesAsync(final List<BluetoothDevice> deviceList, final long timeoutMs, final boolean bleScan) throws InterruptedException {
        final List<BluetoothGatt> successBluetoothDevices = Collections.synchronizedList(new ArrayList<BluetoothGatt>());
        final CountDownLatch countDownLatch = new CountDownLatch(deviceList.size());
        final long startTime = System.currentTimeMillis();
        long timeoutToUse = timeoutMs;
        if (timeoutMs == 0 || timeoutMs <= 0) {
            timeoutToUse = mRazerBleConfig.getTimeout();
        }
        if (isRecentlyForcedCancel()) {
            closeConnections();
            return new ArrayList<>();
        }

        long startAsyncConnection = System.currentTimeMillis();
        for (final BluetoothDevice device : deviceList) {
            if (isRecentlyForcedCancel()) {
                closeConnections();
                return new ArrayList<>();
            }
            final long finalTimeoutToUse = timeoutToUse;
            Thread asycnConnection = new Thread() {
                public void run() {
                    super.run();
                    try {
                        Log.e("connection", "starting");
                        long internalStart = System.currentTimeMillis();
                        successBluetoothDevices.add(connectToDevice(device, finalTimeoutToUse, mRazerBleConfig.getRetries(), bleScan));
                        long endInternal = System.currentTimeMillis();
                        Log.e("connecton", "endTime:" + (endInternal - internalStart));
                    } catch (RazerBleDeviceFailedToConnectException | InterruptedException e) {
                        e.printStackTrace();
                        successBluetoothDevices.clear();
                    }
                    countDownLatch.countDown();
                }
            };
            asycnConnection.setPriority(Thread.MAX_PRIORITY);
            asycnConnection.start();
            if (isRecentlyForcedCancel()) {
                closeConnections();
                return new ArrayList<>();
            }
        }
        // Upper bound for the whole batch: the per-try timeout times the retries plus 5000 ms,
        // e.g. 3000 ms × 3 + 5000 = 14000 ms; threads still working after that are not waited for.
        long realTimeOutMs = timeoutToUse * mRazerBleConfig.getRetries() + 5000;
        Log.e("connection", "maxWait for:" + realTimeOutMs);
        countDownLatch.await(realTimeOutMs, TimeUnit.MILLISECONDS);
        Log.e("connection", "end wait" + (System.currentTimeMillis() - startAsyncConnection));
        long endTime = System.currentTimeMillis();
        Log.e("connection", "asyncConnectionFinishTime:" + (endTime - startTime));
        if (isRecentlyForcedCancel()) {
            closeConnections();
            return new ArrayList<>();
        }
        // Fewer results than devices means at least one connect failed or is still running, so all
        // links are closed and an empty list is returned.
        if (successBluetoothDevices.size() != deviceList.size() || isRecentlyForcedCancel()) {
            successBluetoothDevices.clear();
            closeConnections();
        }
        return successBluetoothDevices;
    }

    /**
     * True from the start of closeConnections until 300 ms after it; during that window disconnect
     * callbacks leave the tracking lists alone, since closeConnections empties them itself.
     */
    private volatile boolean closeExecuted = false;

    /**
     * Each clear is guarded separately so that one failure does not skip the other.
     */
    private void clearRecords() {
        try {
            connectingDevice.clear();
        } catch (Exception e) {

        }
        try {
            connectedDevice.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Tears down every link: stops any scan, disconnects the last requested addresses through the
     * profile proxy, then disconnects and closes each connected and connecting gatt. Each step is
     * guarded so one failure does not stop the rest. Listeners are not notified here, and pending
     * connection latches are left in place.
     */
    public synchronized void closeConnections() {
        closeExecuted = true;
        currentMtus.clear();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
            bluetoothLeScanner.stopScan(justScanCallback);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        try {
            for (String adddress : lastAdddresses) {
                try {
                    disconnectFromProxy(adddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        log("disconnection_ start");
        try {
            for (Iterator<BluetoothGatt> iterator = connectedDevice.iterator(); iterator.hasNext(); ) {
                BluetoothGatt bluetoothGatt = iterator.next();
                try {
                    log("disconnection_ closing:" + bluetoothGatt.getDevice().getAddress());
                    bluetoothGatt.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bluetoothGatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

        try {
            for (Iterator<BluetoothGatt> iterator = connectingDevice.iterator(); iterator.hasNext(); ) {
                BluetoothGatt bluetoothGatt = iterator.next();

                try {
                    log("disconnection_ closing:" + bluetoothGatt.getDevice().getAddress());
                    bluetoothGatt.disconnect();
                } catch (Exception e) {

                }
                try {
                    bluetoothGatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

        clearRecords();

        try {
            // A background thread ends the closeExecuted window after 300 ms, so disconnect
            // callbacks for the links just closed arrive while the lists are still left alone.
            new Thread() {
                public void run() {
                    super.run();

                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    closeExecuted = false;
                }
            }.start();
        } catch (Exception e) {

        }


    }

    /**
     * Turns on or off notifications on the remote side by writing the configuration descriptor,
     * after registering for local delivery. Returns false when the descriptor is missing or an
     * argument is null. A true result from writeDescriptor means only that the write was queued,
     * not acknowledged.
     */
    public boolean setCharacteristicNotification(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (characteristic == null || bluetoothGatt == null) {
            log("connection_" + (bluetoothGatt != null ? bluetoothGatt.getDevice().getAddress() : null) + " setCharacteristicNotification: objects null", true);
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
        if (descriptor != null) {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            bluetoothGatt.setCharacteristicNotification(characteristic, true);
            log("connection_" + bluetoothGatt.getDevice().getAddress() + (enabled ? "enabling" : "disabling") + " notification for:" + characteristic.getUuid().toString());
            // The notification enable value, or two zero bytes to switch notifications off.
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : new byte[]{0, 0});
            return bluetoothGatt.writeDescriptor(descriptor);

        } else {
            log("connection_" + bluetoothGatt.getDevice().getAddress() + " cannot " + (enabled ? "enable" : "disable") + " notification for:" + characteristic.getUuid().toString());
            return false;
        }
    }

    /**
     * Takes each new connection through connected, MTU request, MTU changed, services discovered
     * and notify subscription, then completes the waiting ConnectionLatch; it also routes
     * notifications to command replies and listeners.
     */
    private class CustomBleCallback extends BluetoothGattCallback {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] data = characteristic.getValue();
            log("onCharacteristicChanged:" + ByteArrayhelper.toString(characteristic.getValue()));
            // The notification's first byte selects the waiting command, mirroring the key a
            // synchronous send registered.
            ResponseLatch responseLatch = responseLatchHashMap.get(data[0]);
            if (responseLatch != null) {
                responseLatch.returnResponse(data);
            }
            sendCharacteristicNotiy(gatt, characteristic, data);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            log("connection_" + gatt.getDevice().getAddress() + " ON_SERVICES_DISCOVERED", true);
            for (BluetoothGattService service : gatt.getServices()) {
                log("discovered service:" + service.getUuid().toString() + ", " + service.toString());
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    log("      characteristic:" + characteristic.getUuid().toString() + ", " + characteristic.toString());
                }
            }
            // Without the configured service, the waiting connect fails with local code 123 and no
            // subscription is attempted.
            BluetoothGattService service = gatt.getService(mRazerBleConfig.getServiceUUid());
            if (service == null) {
                ConnectionLatch connectionLatch = gattConnectionHashMap.get(gatt.getDevice().getAddress());
                if (connectionLatch != null) {
                    connectionLatch.returnFailedConncetion(123);
                }
                log("connection_" + gatt.getDevice().getAddress() + " KNOWN BUG on firmware. not displaying service AGAIN.. restart device. ", true);
                return;
            }
            int tries = 1;
            boolean result = false;
            // Up to two subscription attempts 100 ms apart; the sleep runs on the callback thread
            // and delays its other events.
            while (tries <= 2) {
                log("connection_" + gatt.getDevice().getAddress() + " SUBSCRIBING TO NOTIFY characteristic" + mRazerBleConfig.getNotifyUUid(), true);
                result = setCharacteristicNotification(gatt, service.getCharacteristic(mRazerBleConfig.getNotifyUUid()), true);
                log("connection_" + gatt.getDevice().getAddress() + " NOTIFY_SUBSCRIPTION STATE:" + result, true);
                if (result) {
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                tries++;
            }
            // No latch is left after a cancel or an earlier discovery for this address; nothing
            // waits then.
            ConnectionLatch connectionLatch = gattConnectionHashMap.get(gatt.getDevice().getAddress());
            if (connectionLatch != null) {
                if (result) {
                    connectionLatch.returnSuccessState(gatt);
                } else {
                    connectionLatch.returnFailedConncetion(22);
                }
            }
            // The entry is dropped in every case, so a later discovery for the address finds no
            // latch.
            gattConnectionHashMap.remove(gatt.getDevice().getAddress());
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            log("connection_" + gatt.getDevice().getAddress() + " ON_MTU_CHANGED newMtu:" + mtu + " status:" + status, true);

            sendObserversMtuChange(gatt, mtu);
            // Only an MTU change from the connect sequence leads on to discovery; one started by
            // changeMtu stops here.
            if (!fromLateChangeMtu) {
                gatt.discoverServices();
            }
            fromLateChangeMtu = false;
            try {

                // Recorded after listeners are notified, keyed by address.
                currentMtus.put(gatt.getDevice().getAddress(), mtu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            log("connection_" + gatt.getDevice().getAddress() + " ON_CONNECTION_STATE_CHANGE:" + gatt.getDevice().getName() + ":" + state.get(newState) + "  status:" + status, true);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                boolean eventFound = false;
                try {
                    // Connected events for addresses this adapter did not start connecting, such
                    // as links opened by other code, are ignored.
                    for (BluetoothGatt gatt2 : connectingDevice) {
                        if (gatt2.getDevice().getAddress().equalsIgnoreCase(gatt.getDevice().getAddress())) {
                            eventFound = true;
                            break;
                        }
                    }
                    if (!eventFound) {
                        log("Ignore bluetooth event:" + gatt.getDevice().getAddress() + "not relevant to this app");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A second connected event for an address already tracked only drops the
                // connecting entry, so discovery is not started twice.
                for (BluetoothGatt gatt2 : connectedDevice) {
                    try {
                        if (gatt2.getDevice().getAddress().contains(gatt.getDevice().getAddress())) {
                            log("already connected existing");
                            connectingDevice.remove(gatt);
                            return;
                        }
                    } catch (Exception e) {

                    }
                }
                connectingDevice.remove(gatt);
                // With an MTU configured, discovery waits for onMtuChanged, but starts at once if
                // the request cannot be issued; an MTU of 0 skips the request.
                if (mRazerBleConfig.getMtu() != 0) {
                    log("connection_" + gatt.getDevice().getAddress() + " REQUESTING NEW MTU:" + mRazerBleConfig.getMtu(), true);
                    boolean result = gatt.requestMtu(mRazerBleConfig.getMtu());

                    if (!result) {
                        log("connection_ mtu change request failed. most likely the same mtu", true);
                        gatt.discoverServices();
                    } else {
                        log("connection_ mtu change request success", true);
                    }
                    log("connection_" + gatt.getDevice().getAddress() + " CONNECTED", true);
                } else {
                    gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                log("disconnection_" + gatt.getDevice().getAddress() + " DISCONNECTED", true);
                // During closeConnections the lists are left to it; otherwise the gatt is removed
                // from both.
                if (!closeExecuted) {
                    connectedDevice.remove(gatt);
                    connectingDevice.remove(gatt);
                }
                log("disconnection_" + gatt.getDevice().getAddress() + " CLOSING. RECEIVED STATUS " + status, true);
                try {
                    // Closing here releases the client after every disconnect, including failed
                    // connect attempts.
                    gatt.close();
                } catch (Exception e) {

                }
                ConnectionLatch connectionLatch = gattConnectionHashMap.get(gatt.getDevice().getAddress());
                if (connectionLatch != null) {
                    // For statuses 133 and 22, the waiting connect is failed only after a 500 ms
                    // pause on this thread, which delays any retry connectToDevice then starts.
                    if (status == 133 || status == 22) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    connectionLatch.returnFailedConncetion(status);

                }
                gattConnectionHashMap.remove(gatt.getDevice().getAddress());
                // Those two statuses only fail the waiting connect; any other disconnect reaches
                // listeners 400 ms later on the main thread.
                if (status != 133 && status != 22) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendObserversDisconnected(gatt);
                        }
                    }, 400);
                }
            }
        }

    }


    /**
     * Aborts everything at once: stops scanning, stamps the cancel time so connect paths stop for
     * the next second, wakes each waiting connect by counting its latch down, and disconnects and
     * closes all tracked links. It is not synchronized, so it can run while a connect batch holds
     * the adapter's lock.
     */
    public void cancelPendingOperations() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
            bluetoothLeScanner.stopScan(justScanCallback);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        lastForceCancel = System.currentTimeMillis();

        // Counting down wakes waiting connectToDevice calls early instead of letting them sit out
        // their timeout.
        for (ConnectionLatch connectionLatch : gattConnectionHashMap.values()) {
            connectionLatch.countDown();
        }
        try {
            gattConnectionHashMap.clear();
        } catch (Exception e) {

        }

        try {
            for (BluetoothGatt bluetoothGatt : connectedDevice) {
                try {
                    bluetoothGatt.disconnect();
                } catch (Exception e) {

                }
                try {
                    bluetoothGatt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // If iterating the list fails, for example because a callback changed it at the same
            // time, the pass waits 50 ms and runs once more.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            try {
                for (BluetoothGatt bluetoothGatt : connectedDevice) {
                    try {
                        bluetoothGatt.disconnect();
                    } catch (Exception e1) {

                    }
                    try {
                        bluetoothGatt.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception ee) {

            }
        }

        try {
            for (BluetoothGatt bluetoothGatt : connectingDevice) {
                try {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            try {
                for (BluetoothGatt bluetoothGatt : connectingDevice) {
                    try {
                        bluetoothGatt.disconnect();
                        bluetoothGatt.close();
                    } catch (Exception e1) {

                    }
                }
            } catch (Exception ee) {

            }
        }

        // The lists are emptied even when some links could not be closed.
        try {
            connectingDevice.clear();
        } catch (Exception e) {

        }
        try {
            connectedDevice.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Requests toMtu on each connected link and marks the change as late, so the resulting
     * onMtuChanged does not rediscover services.
     */
    public void changeMtu(int toMtu) {
        fromLateChangeMtu = true;
        for (BluetoothGatt gatt : connectedDevice) {
            boolean shouldChange = currentMtus.containsKey(gatt.getDevice()) && currentMtus.get(gatt.getDevice().getAddress()) == toMtu ? false : true;
            if (shouldChange) {
                gatt.requestMtu(toMtu);
            }
        }

    }
}
