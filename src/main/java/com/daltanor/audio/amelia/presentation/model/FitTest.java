/*
 * Checks whether each earbud is worn and fits well. Opcode 0x50 reads wear status, 0x51 reads fit
 * status, and 0x52 with a one-byte flag starts or cancels a fit test. Both status replies carry
 * the left value in byte 3 and the right in byte 4, stored as signed ints. A side counts as on or
 * fitting only when its value is positive.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class FitTest extends Commands{
    static public final byte GET_WEAR_STATUS = 0x50;
    static public final byte GET_FIT_STATUS = 0x51;
    /**
     * Zero until a reply is applied, so a side never read reports false.
     */
    int leftBudOn, rightBudOn;
    int leftFit, rightFit;

    static byte[] createGetWearStatus(){
        return new byte[]{GET_WEAR_STATUS, 0x00, 0x00};
    }
    static byte[] createGetFitStatus(){
        return new byte[]{GET_FIT_STATUS, 0x00, 0x00};
    }
    // fit test request 0x52 with one payload byte: start (1) / cancel (0)
    static public boolean startFitTest(String address, RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result = sendCommand(address, razerBleAdapter, new byte[]{0x52, 0x00, 0x01, 0x01});
        // Success means a positive reply byte 3.
        return result[3]>0?true:false;
    }
    static public boolean cancelFitTest(String address, RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result = sendCommand(address, razerBleAdapter,new byte[]{0x52, 0x00, 0x01, 0x00});
        return result[3]>0?true:false;
    }
    /**
     * Sends two requests in turn, wear status first and then fit status.
     */
    static public FitTest getFitStatus(String address, RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        FitTest fitTest = new FitTest();
        fitTest.setWearData(sendCommand(address,razerBleAdapter, createGetWearStatus()));
        fitTest.setFitData(sendCommand(address,razerBleAdapter, createGetFitStatus()));
        return fitTest;
    }
    /**
     * Leaves leftFit and rightFit at zero, so both fit checks return false on this result.
     */
    static public FitTest geWearStatus(String address, RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        FitTest fitTest = new FitTest();
        fitTest.setWearData(sendCommand(address,razerBleAdapter, createGetWearStatus()));
        return fitTest;
    }

    public boolean isLeftBudOn() {
        return leftBudOn>0;
    }

    public boolean isRightBudOn() {
        return rightBudOn>0;
    }

    public boolean isLeftGoodFit() {
        return leftFit>0;
    }
    public boolean isRightGoodFit() {
        return rightFit>0;
    }

    public void setFitData(byte data[]) {
        leftFit = data[3];
        rightFit = data[4];
    }
    public void setWearData(byte data[]) {
        leftBudOn = data[3];
        rightBudOn = data[4];
    }
}
