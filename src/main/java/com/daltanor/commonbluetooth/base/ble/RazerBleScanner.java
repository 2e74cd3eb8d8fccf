package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * This class handles the platform scanning for devices.
 */
public class RazerBleScanner {
    /**
     * One instance runs one scan at a time and blocks its caller until a match, the timeout or a
     * cancel.
     */
    private BluetoothLeScanner scanner;
    private List<ScanFilter> mFilters;
    private List<UUID> uuids;
    private SmartScan smartScan;
    private volatile ScanResultsCallbackLatch resultsCallbackLatch;
    private volatile boolean cancelPendingScan = false;

    private volatile int optionalDeviceId = -1;
    private volatile int optionalProductId = -1;
    private volatile boolean scanForLowBitsOnly;

    /**
     * Add custom UUIDs filters when scanning.
     *
     * @param context
     * @param uuids
     */
    public RazerBleScanner(Context context, List<UUID> uuids) {
        mcontext = context.getApplicationContext();
        // Each UUID becomes a service UUID scan filter when a scan starts.
        this.uuids = uuids;
    }

    /**
     * Add scan filters as well as SMARTSCAN filters
     *
     * @param context
     * @param uuids
     * @param forceReturnOnSmartScanResults
     */
    public RazerBleScanner(Context context, List<UUID> uuids, SmartScan forceReturnOnSmartScanResults) {
        this(context, uuids);
        smartScan = forceReturnOnSmartScanResults;
    }

    /**
     * Add multiple filters when constructing the scanner
     *
     * @param context
     * @param scanFilters
     */
    public RazerBleScanner(Context context, ArrayList<ScanFilter> scanFilters) {
        mcontext = context.getApplicationContext();
        // These filters are added as given, next to any UUID filters.
        mFilters = scanFilters;
    }

    private Context mcontext;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            if (optionalDeviceId > -1) {
                try {
                    // Only the first manufacturer data entry is used. Byte 0 is read as the
                    // product type and byte 1 as the model id.
                    int key = result.getScanRecord().getManufacturerSpecificData().keyAt(0);
                    final byte[] data = result.getScanRecord().getManufacturerSpecificData().get(key);
                    Log.e("bitShift", ",mac:" + result.getDevice().getAddress());
                    Log.e("bitshift", "manufacturer data" + ByteArrayhelper.toStringFlat(data));
                    byte product = data[0];
                    byte productId = data[1];
                    if (scanForLowBitsOnly) {
                        Log.e("bitShift", "actualModel:" + ByteArrayhelper.toString(productId));
                        // Clearing bits 4 to 7 keeps the low nibble: 0x35 becomes 0x05.
                        productId = (byte) (productId & (~(1 << 4)));
                        productId = (byte) (productId & (~(1 << 5)));
                        productId = (byte) (productId & (~(1 << 6)));
                        productId = (byte) (productId & (~(1 << 7)));
                        Log.e("bitShift", "stripped 4-7bits:" + ByteArrayhelper.toString(productId));
                        Log.e("bitShift", " ");
                        Log.e("bitShift", " ");
                        Log.e("bitShift", " \n\n\n");
                    }

                    // The byte is read as unsigned, so model ids from 0x80 upwards match too.
                    if ((productId & 0xFF) == optionalDeviceId) {
                        Log.e("razer_scan", "deviceIdMatch:" + ByteArrayhelper.toString(data) + " vs " + optionalDeviceId);

                        if (optionalProductId > -1) {
                            Log.e("razer_scan", "productIdMatch:" + ByteArrayhelper.toString(data) + " vs " + optionalProductId);
                            if (product == optionalProductId) {
                                resultsCallbackLatch.addResult(result);
                            }
                        } else {
                            resultsCallbackLatch.addResult(result);
                        }
                    } else {
                        Log.e("razer_scan", "deviceIdNOTMatch:" + ByteArrayhelper.toString(data) + " vs " + optionalDeviceId);
                    }

                } catch (Exception e) {
                    // A missing scan record, missing manufacturer data or data shorter than two
                    // bytes lands here, and the result is dropped.
                    e.printStackTrace();
                }

            } else {
                //we dun have device id, lets try with the product type
                if (optionalProductId > -1) {
                    try {
                        int key = result.getScanRecord().getManufacturerSpecificData().keyAt(0);
                        final byte[] data = result.getScanRecord().getManufacturerSpecificData().get(key);
                        Log.e("razer_scan", "productIdMatch:" + ByteArrayhelper.toString(data) + " vs " + optionalProductId);
                        if (data[0] == optionalProductId) {
                            resultsCallbackLatch.addResult(result);
                        }
                    } catch (Exception ignored) {

                    }
                } else {

                    //we dun have product id
                    //dun have device id also
                    //just return the result
                    resultsCallbackLatch.addResult(result);
                }
            }


            Log.e("razer_scan", "found:" + result.getDevice().getAddress() + " name:" + result.getDevice().getName());
            // This is checked on every result, matched or not, so a cancel or a SmartScan match
            // ends the wait on the next advertisement.
            final boolean possibeFoundMatch = resultsCallbackLatch.possibeFoundMatch();
            Log.e("razer_scan", "possibleMatch found:" + possibeFoundMatch);
            if (possibeFoundMatch || cancelPendingScan) {
                resultsCallbackLatch.forceReturn();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Releases the waiting caller at once rather than after the full timeout.
            resultsCallbackLatch.forceReturn();
        }
    };

    private ScanSettings createScanSettings() {
        // All matches are reported, so repeated advertisements keep refreshing the stored result
        // for each device.
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .build();
    }

    /**
     * Call this method to scan and return the first possible match.
     * Return a sorted list of scanresults, or an empty list in the case of pending scan being cancelled.
     * Take note: This call is a synchronized call. It will wait until a result is found or the timeout passes.
     * Scan results are filtered with the model id of the filter, optionally using only the low 4 bits.
     *
     * @param timeout     the scan time out in milliseconds.
     * @param modelFilter the model filter to apply to the manufacturer data.
     *
     * @return
     */
    public synchronized List<ScanResult> getSynchronizedResult(long timeout, DeviceModelFilter modelFilter) throws BleNotEnabledException, BleNotSupportedException {
        // Cleared first so a cancel from an earlier scan does not abort this one.
        cancelPendingScan = false;

        this.optionalDeviceId = modelFilter.getModelId();
        this.scanForLowBitsOnly = modelFilter.isUseLowBits();


        // The method blocks on the latch, so it must not run on the main thread.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new RuntimeException("don't run on main thread.");
        }

        if (BluetoothAdapter.getDefaultAdapter() == null) {
            throw new BleNotSupportedException();
        }

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            throw new BleNotEnabledException();
        }

        // A new latch per call, so a release from an earlier scan cannot end this one early.
        if (smartScan != null) {
            //force return on result.
            resultsCallbackLatch = new ScanResultsCallbackLatch(smartScan);
        } else {
            //occupy all the time.
            resultsCallbackLatch = new ScanResultsCallbackLatch();
        }

        //supports commonbluetooth class constructor
        List<ScanFilter> filters = new ArrayList<>();
        if (uuids != null && !uuids.isEmpty()) {
            //add all filters constructed from the uuids
            for (UUID uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build());
            }
        }

        //supports ScanFilter constructor
        if (mFilters != null && !mFilters.isEmpty()) {
            // With no UUIDs and no filters the list stays empty and the scan is unfiltered.
            filters.addAll(mFilters);
        }


        try {
            scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

            // Failures here, including a null scanner, are caught below. The method then returns
            // what was gathered, often an empty list.
            scanner.startScan(filters, createScanSettings(), scanCallback);


            // Returns after the timeout even if nothing released the latch.
            resultsCallbackLatch.await(timeout, TimeUnit.MILLISECONDS);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            // Always attempted, so the scan is stopped whether it ended by match, timeout, cancel
            // or error.
            scanner.stopScan(scanCallback);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // A cancel gives an empty list even when results were gathered, and the flag is reset for
        // the next call.
        if (cancelPendingScan) {
            cancelPendingScan = false;
            return new ArrayList<>();
        }

        for (ScanResult result : resultsCallbackLatch.getResults()) {
            Log.e("razer_scan", "sorted:" + result.getDevice().getAddress());
        }

        return resultsCallbackLatch.getResults();
    }


    /**
     * Not synchronized, so another thread can call it while getSynchronizedResult holds the lock
     * and waits.
     */
    public void cancelPendingOperations() {
        // Set before the latch is released, so the woken scan thread sees the cancel and returns
        // an empty list.
        cancelPendingScan = true;
        if (scanCallback != null) {
            scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }

            if (resultsCallbackLatch != null) {
                resultsCallbackLatch.forceReturn();
            }
        }
    }
}
