/*
 * Holds one scanned device's address, advertisement bytes, and the type and model read from its
 * manufacturer data, plus the sharing fields inUse and lastConnected. It is built from a
 * ScanResult, written to and read from AccountManager user data, or turned into a Bundle of
 * initial account data, with ints stored as decimal text and byte arrays as Base64.
 */
package com.daltanor.commonbluetooth.base.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.util.Base64;

public class RazerBluetoothDevice {

    public String address;
    public byte[] rawManufacturerData;
    public byte[] rawAdvertisementData;
    /**
     * Type and model come from manufacturer data bytes 0 and 1 as signed values, so a byte 0xFF
     * becomes -1.
     */
    public int type;
    public int model;
    public int manufacturer;
    public String scanUUID = "";
    public String serviceUUID = "";
    public long lastConnected = 0;
    /**
     * Package names of apps using the device, concatenated with no separator; SharedResourceUtil
     * adds and removes the caller's package here.
     */
    public String inUse = "";

    public String deviceName;

    public RazerBluetoothDevice(){

    }

    public static void updateAcountManager(AccountManager accountManager, Account account, RazerBluetoothDevice device){
        accountManager.setUserData(account,"address",device.address);
        accountManager.setUserData(account,"type",String.valueOf(device.type));
        accountManager.setUserData(account,"model",String.valueOf(device.model));

        // Each array is encoded in its own try so a failure for one is printed and skipped while
        // the remaining keys are still written.
        try {
            accountManager.setUserData(account,"rawManufacturerData", Base64.encodeToString(device.rawManufacturerData, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            accountManager.setUserData(account,"rawAdvertisementData", Base64.encodeToString(device.rawAdvertisementData, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        accountManager.setUserData(account,"serviceUUID",device.serviceUUID);
        accountManager.setUserData(account,"scanUUID",device.scanUUID);
        accountManager.setUserData(account,"lastConnected",String.valueOf(device.lastConnected));
        accountManager.setUserData(account,"inUse",device.inUse);

    }

    public RazerBluetoothDevice(AccountManager accountManager, Account account){


        // One block covers all three, so a failed parse of type, for example when the key is
        // missing, also leaves model at 0.
        try {
            address = accountManager.getUserData(account,"address");
            type = Integer.parseInt(accountManager.getUserData(account, "type"));
            model = Integer.parseInt(accountManager.getUserData(account, "model"));

        } catch (Exception e) {
        }

        try {
            rawManufacturerData = Base64.decode(accountManager.getUserData(account,"rawManufacturerData"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            rawAdvertisementData = Base64.decode(accountManager.getUserData(account,"rawAdvertisementData"), Base64.DEFAULT);
        } catch (Exception e) {
        }
        // Missing keys give null here, and callers replace a null inUse with an empty string.
        // lastConnected and deviceName are not read, so they keep 0 and null.
        scanUUID = accountManager.getUserData(account,"scanUUID");
        serviceUUID = accountManager.getUserData(account,"serviceUUID");
        inUse = accountManager.getUserData(account,"inUse");
    }

    public RazerBluetoothDevice(ScanResult result){
        initByScanResult(result);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        bundle.putString("type", "" + type);
        bundle.putString("model", "" + model);
        bundle.putString("serviceUUID", serviceUUID);
        bundle.putString("scanUUID", scanUUID);
        bundle.putString("lastConnected", String.valueOf(lastConnected));
        bundle.putString("inUse", inUse);
        if (rawAdvertisementData != null) {
            bundle.putString("rawAdvertisementData", Base64.encodeToString(rawAdvertisementData, Base64.DEFAULT));
        }

        if (rawManufacturerData != null) {
            bundle.putString("rawManufacturerData", Base64.encodeToString(rawManufacturerData, Base64.DEFAULT));
        }
        return bundle;
    }


    public void initByScanResult(ScanResult scanResult){
        address = scanResult.getDevice().getAddress();
        deviceName = scanResult.getDevice().getName();
        try {
            // Uses the lowest-keyed manufacturer entry; any failure, such as a missing record, an
            // empty table or a one-byte payload, stops the block where it happens and leaves the
            // later fields unchanged.
            int key = scanResult.getScanRecord().getManufacturerSpecificData().keyAt(0);
            rawManufacturerData = scanResult.getScanRecord().getManufacturerSpecificData().get(key);
            type = rawManufacturerData[0];
            model = rawManufacturerData[1];
        } catch (Exception e) {
        }

        try{
            rawAdvertisementData = scanResult.getScanRecord().getBytes();
        }catch (Exception e) {
        }

        try {
            // Keeps only the first advertised service UUID; with none, the previous value stays,
            // which is an empty string for a new object.
            scanUUID = scanResult.getScanRecord().getServiceUuids().get(0).getUuid().toString();

        } catch (Exception e) {
        }

    }

}
