/*
 * Collects scan results for RazerBleScanner: the scan callback adds each result, asks whether
 * enough matches exist, and releases the latch, while the scanning thread awaits it with a timeout
 * and then reads a sorted snapshot.
 */
package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ScanResultsCallbackLatch extends CountDownLatch {

    /**
     * Keyed by device address, so repeated advertisements from one device keep only the newest
     * result.
     */
    private Map<String, ScanResult> resultHashMap = Collections.synchronizedMap(new HashMap<String, ScanResult>());
    private SmartScan smartScan;
    private HashSet<String> bondedAddress;

    public ScanResultsCallbackLatch() {
        super(1);
    }

    public ScanResultsCallbackLatch(SmartScan smartScan) {
        this();
        this.smartScan = smartScan;
        this.smartScan.initialize();
    }

    public synchronized boolean possibeFoundMatch() {

        // Without a SmartScan nothing counts as a match, so the wait ends only on timeout or
        // forceReturn.
        if (smartScan == null) {
            return false;
        }

        return smartScan.matchesFound(resultHashMap);
    }

    public int getCurrentSize() {
        return resultHashMap.size();
    }

    public List<ScanResult> getResults() {

        List<ScanResult> results = Collections.synchronizedList(new ArrayList<ScanResult>());

        // the scan callback may still add results: iterate under the map's lock
        synchronized (resultHashMap) {
            for (String key : resultHashMap.keySet()) {
                results.add(resultHashMap.get(key));
            }
        }

        // Sorting by address string gives an order independent of discovery order.
        Collections.sort(results, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                return lhs.getDevice().getAddress().compareTo( rhs.getDevice().getAddress() );
            }
        });

        return results;
    }

    /**
     * Extra calls after the first leave the count at zero and have no further effect.
     */
    public synchronized void forceReturn() {
        countDown();
    }

    public void addResult(ScanResult result) {

        String key = result.getDevice().getAddress();
        if (resultHashMap.containsKey(key)) {
            resultHashMap.remove(key);
        }

        resultHashMap.put(key, result);
    }
}
