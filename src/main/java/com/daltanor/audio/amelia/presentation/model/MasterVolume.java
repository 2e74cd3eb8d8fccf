package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class MasterVolume extends Commands{
    static final byte GET_MASTER_VOLUME = 0x11;
    static final byte SET_MASTER_VOLUME = (byte) 0x91;

    /**
     * The value is kept as given; only createSetMasterVolumeCommand clamps.
     */
    MasterVolume(int masterVolume){
        this.volume = masterVolume;
    }

    private int volume;

    static byte[] createGetMasterVolume(){
        // The length byte is 0, so the get request carries no payload.
        byte[] command = {GET_MASTER_VOLUME, 0x00, 0x00};
        return command;
    }


    /**
     * The mask keeps volumes above 127 positive, for example 0xC8 gives 200 instead of -56.
     */
    static int extractVolumeInformation(byte[] response){
        /**
         *  Response Data Format
         *  | Command |SUBCMD|LEN  |   MASTER VOLUME   |
         |  1 byte |1 byte|1byte|     1 Byte       |
         */
        return response[3] & 0xff;
    }

    public static MasterVolume getVolume(String mac, RazerBleAdapter bleAdapter)
            throws BleDeviceTimeoutException, InterruptedException {
        byte[] response = sendCommand(mac, bleAdapter, createGetMasterVolume());
        int masterVolume = extractVolumeInformation(response);
        MasterVolume masterVolume1 = new MasterVolume(masterVolume);
        return masterVolume1;
    }

    /**
     * Set the master volume.
     * @param mac, MAC address of the device.
     * @param bleAdapter BLE adapter used to send the command.
     * @param volume master volume percentage setting, clamped to 0..100
     * @return true if the device acknowledged the set volume command.
     * @throws BleDeviceTimeoutException Throws when the device does not respond to the command.
     * @throws InterruptedException Throws when the thread is interrupted.
     */
    public static boolean setVolume(String mac, RazerBleAdapter bleAdapter, int volume)
            throws BleDeviceTimeoutException, InterruptedException {

        byte[] response = sendCommand(mac, bleAdapter, createSetMasterVolumeCommand(volume));

        // Byte 3 of the reply is read as a status where 0 means the device acknowledged.
        return response[3] == 0;
    }

    public int getVolume() {
        return volume;
    }


    static byte[] createSetMasterVolumeCommand(int volume) {
        // An input of 150 is sent as 100 and -5 is sent as 0, so the payload byte always stays in
        // 0..100.
        if (volume > 100) {
            volume = 100;
        }
        byte[] masterVolume = new byte[4];
        masterVolume[0] = SET_MASTER_VOLUME;
        masterVolume[1] = (byte) 0x00;
        // The length byte of 1 announces the single volume byte that follows.
        masterVolume[2] = (byte) 0x01;
        masterVolume[3] = (byte) (volume < 0 ? 0: volume);

        return masterVolume;
    }

}
