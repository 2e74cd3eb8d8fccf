/*
 * Decides whether a batch of BLE scan results contains a device resembling one already bonded to
 * the phone, by comparing shortened address keys. A Builder sets the options, initialize fills
 * bondedSet from the adapter's bonded devices, and matchesFound reads that set for each map of
 * scanned addresses. initialize must run first with bonded matching switched on, since an empty
 * bondedSet makes matchesFound return false.
 */
package com.daltanor.commonbluetooth.base.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SmartScan {

    boolean matchWithRazerDeviceName = false;
    /**
     * How many scanned addresses must share one long key before that key is compared with
     * bondedSet; with 1, or 0 or less, each address is checked as soon as it is counted.
     */
    int requiredMatches = 1;

    boolean matchWithBondedDevice = false;
    /**
     * Anchor addresses; replaced with a fresh set on each initialize call that has bonded matching
     * on.
     */
    HashSet<String> bondedSet = new HashSet<>();

    public synchronized boolean matchesFound(Map<String, ScanResult> addresses){

        if(bondedSet.size() == 0){ //requires atleast 1 anchoring device to be bonded
            return false;
        }



        Log.e("razer_scan_storage", "current addresses: " + addresses.keySet().toString());
        Log.e("razer_scan_storage", "bonded device: " + bondedSet.toString() );

        // Counts scanned addresses per long key, and map keys are unique, so a count is the number
        // of distinct addresses sharing a key: with requiredMatches 2, AA:BB:CC:11:EE:FF and
        // AA:BB:CC:22:EE:FF both give AA:BB:CC_EE:FF, and the second one reaches 2 and triggers
        // the comparison.
        HashMap<String,Integer>quickSummary = new HashMap<>();

        for (String address : addresses.keySet()) {


            String occurenceKey = extractKeyFromAddress(address);
            String smallKey = extractShortKeyFromAddress(address);
            if (!quickSummary.containsKey(occurenceKey)) {
                quickSummary.put(occurenceKey, 0);
            }
            int newKeyOccurences = quickSummary.get(occurenceKey) + 1;
            quickSummary.put(occurenceKey, newKeyOccurences);

            Log.e("razer_scan_storage","key: "+occurenceKey+" occurence:"+newKeyOccurences);

            Log.e("razer_scan","keyCreated:"+occurenceKey+" occurence:"+newKeyOccurences);

            //go check if this key has enough occurence already
            if (quickSummary.get(occurenceKey) >= requiredMatches) {
                //first do a precise search


                for(String bonded : bondedSet){

                    String bondedKey = extractKeyFromAddress(bonded);

                    Log.e("razer_scan","bonded key: "+ bondedKey);

                    boolean isMatch = bondedKey.equalsIgnoreCase(occurenceKey);

                    Log.e("razer_scan","occurenceKey: "+occurenceKey +" vs bondedkey: "+bondedKey+" match:"+isMatch);

                    if(isMatch) {
                        return true;
                    }

                }

                //if precise search failed, lets do a less aggressive search

                Log.e("razer_scan","doing less aggressive comparison");
                // The fallback compares only the first 8 characters, so any bonded address with
                // the same first three octets matches, as AA:BB:CC:99:99:99 would for
                // AA:BB:CC:11:EE:FF; the method returns on the first match of either pass.
                for(String bonded : bondedSet){

                    String bondedKey = extractKeyFromAddress(bonded);

                    String bondedSmallKey = extractShortKeyFromAddress(bonded);

                    Log.e("razer_scan","bonded key: "+ bondedKey);

                    boolean isMatch = bondedSmallKey.equalsIgnoreCase(smallKey);

                    Log.e("razer_scan","occurenceKey: "+occurenceKey +" vs bondedkey: "+bondedKey+" match:"+isMatch);

                    if(isMatch) {
                        return true;
                    }

                }

            }

        }


        return false;
    }

    /**
     * Joins the first 8 and last 5 characters with an underscore, so AA:BB:CC:DD:EE:FF gives
     * AA:BB:CC_EE:FF; an address shorter than 8 characters throws StringIndexOutOfBoundsException.
     */
    public static String extractKeyFromAddress(String address){

        String value = address.substring(0,8)+"_"+address.substring(address.length()-5);

        return value;
    }

    public static String extractShortKeyFromAddress(String address){

        String value = address.substring(0,8);
        return value;
    }

    // collects the addresses of bonded devices used as anchors by matchesFound
    void initialize(){

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();


        // The bonded list is fetched even when this flag is off, in which case bondedSet keeps its
        // previous contents.
        if(matchWithBondedDevice) {
            bondedSet = new HashSet<>();
            for (BluetoothDevice bonded : bondedDevices) {
                //only allow razer devices when matching by name

                Log.e("scanner", "bonded:" + bonded.getAddress());



                if(bonded.getName()!=null){
                    Log.e("scanner", "bonded:" + bonded.getName());
                }


                // Name filter keeps only devices whose name contains one of two fixed substrings,
                // the first checked case-insensitively.
                if (matchWithRazerDeviceName) {
                    if (bonded.getName() != null && (bonded.getName().toLowerCase().contains("razer") || bonded.getName().contains("雷蛇"))) {
                        bondedSet.add(bonded.getAddress());
                    }
                } else {
                    bondedSet.add(bonded.getAddress());
                }

            }

            System.out.println("");
        }
    }

    private SmartScan(){

    }

    static public class Builder{
        boolean matchWithRazerDeviceName = false;
        int requiredMatches = 1;

        boolean matchWithBondedDevice = false;


        public Builder setMatchWithBondedDevices(boolean matchWithBondedDevice, boolean matchWithRazerDeviceName){
            this.matchWithBondedDevice = matchWithBondedDevice;
            this.matchWithRazerDeviceName = matchWithRazerDeviceName;
            return this;
        }

        public Builder setRequiredMatches(int value){
            this.requiredMatches = value;
            return this;
        }

        /**
         * Copies the options into a new instance but does not call initialize, so bondedSet stays
         * empty until the caller does.
         */
        public SmartScan build(){
            SmartScan scanner =new SmartScan();
            scanner.matchWithRazerDeviceName = matchWithRazerDeviceName;
            scanner.requiredMatches = requiredMatches;
            scanner.matchWithBondedDevice = matchWithBondedDevice;

            scanner.matchWithRazerDeviceName= matchWithRazerDeviceName;
            return scanner;
        }

    }
}
