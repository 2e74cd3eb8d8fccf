/*
 * Reads and writes the earbuds' equalizer preset and band levels through Commands.sendCommand.
 * Each request is built as an opcode byte, a zero byte, a payload length and then the payload. An
 * Equalizer instance holds the preset index read by getCurrentEq and the band values filled in by
 * updateBandValues. The static setters push a new index or band array and report success when byte
 * 3 of the reply is zero.
 */
package com.daltanor.audio.amelia.presentation.model;

import at.favre.lib.bytes.Bytes;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

import java.util.ArrayList;

public class Equalizer extends Commands{
    static public final byte GET_EQ_PRESET__INDEX = 0x13;
    static public final byte GET_EQ_PRESET_BANDS = 0x15;
    static public final byte SET_EQ_PRESET_BANDS = (byte)0x95;

    static public final int BAND_EQ_OFFSET = 5;

    static public int bandTimeout=1000;

    int index = 0;
    /**
     * Ten default levels of 5 are what getBandValues returns until updateBandValues replaces the
     * array with the device's values.
     */
    int bandValues[] = new int[]{5, 5,5,5,5,5,5,5,5,5};

    static byte[] createGetEQIndexCommand() {
        return new byte[]{GET_EQ_PRESET__INDEX, 0x00, 0x00};
    }
    /**
     * Only the preset index is read here, from reply byte 3 masked to 0..255, so bandValues stay
     * at their defaults.
     */
    static public Equalizer getCurrentEq(String address, RazerBleAdapter razerBleAdapter, boolean withBands) throws BleDeviceTimeoutException, InterruptedException {
        byte[] received = sendCommand(address, razerBleAdapter, createGetEQIndexCommand());
        Equalizer equalizer = new Equalizer();
        equalizer.index = received[3] & 0xff;
        return equalizer;
    }
    /**
     * Byte 2 of the reply gives the band count and the levels follow from byte 3. A timeout or
     * interruption is printed and leaves the old bandValues in place.
     */
    public void updateBandValues(String address, RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        try {
            byte[] received = sendCommand(address, razerBleAdapter, createGetEqBandsCommand());
            int bandsVector[] = new int[received[2]];
            int j = 0;
            for (int i = 3; i < received.length; i++) {
                // Bytes are copied sign-extended, so a reply byte of 0xFE is stored as -2.
                bandsVector[j++] = received[i];
            }
            this.bandValues = bandsVector;
        }catch(BleDeviceTimeoutException exception){
            exception.printStackTrace();
        }catch(InterruptedException exceptionInter)
        {
            exceptionInter.printStackTrace();
        }
    }

    static final public byte SET_EQ_PRESET_INDEX = (byte)0x93;

    static byte[] createSetEqIndexCommand(Equalizer equalizer) {
        return  new byte[]{(byte) 0x93, 0x00, 0x01, (byte) equalizer.index};
    }
    static byte[] createGetEqBandsCommand() {
        return new byte[]{GET_EQ_PRESET_BANDS, 0x00, 0x00};
    }
    /**
     * For {5, 6} this yields {0x95, 0, 2, 5, 6}. Each value and the length keep only their low 8
     * bits, so a level of 300 is sent as 44.
     */
    static byte[] createSetEqBands(int bands[]) {
        ArrayList<Byte> bytes = new ArrayList<>();
        bytes.add(SET_EQ_PRESET_BANDS);
        bytes.add((byte)0);
        bytes.add((byte)bands.length);
        for(int i = 0;i<bands.length;i++){
            bytes.add((byte)bands[i]);
        }
        return Bytes.from(bytes).array();
    }
    static public boolean setEqalizerBands(String address, RazerBleAdapter razerBleAdapter,int bands[]) throws BleDeviceTimeoutException, InterruptedException {
        return sendCommand(address, razerBleAdapter,
        createSetEqBands(bands) , 500L)[3]==0;
    }
    static public boolean setEqalizer(String address, RazerBleAdapter razerBleAdapter, Equalizer equalizer) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result = sendCommand(address,razerBleAdapter, createSetEqIndexCommand(equalizer),12000L,3);
        return result[3]==0;
    }

    public int[] getBandValues() {
        return bandValues;
    }

    @Override
    public String toString() {
        return "Equalizer index:"+index;
    }

    public int getIndex() {
        return index;
    }
}
