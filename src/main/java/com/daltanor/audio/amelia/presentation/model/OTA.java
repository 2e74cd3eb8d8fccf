package com.daltanor.audio.amelia.presentation.model;

import android.util.Log;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.Crc16;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

import java.util.Arrays;

import static com.daltanor.commonbluetooth.base.ble.Commands.OTA_CALCULATER_CRC;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTACalcuateCRCInformation;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTAEnterOTAModeCommand;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTAEraseRegionCommand;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTAFlash;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTALoadData;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTALoadInformation;
import static com.daltanor.commonbluetooth.base.ble.Commands.createOTAReboot;

/**
 * Firmware transfer over BLE. Every request is answered with [B0, 01, len, subcommand, status, data...].
 * | B0 | 00 | len | subcommand | arguments
 */
public class OTA extends Commands {

    /** Data bytes per load packet: 16 bytes give a 20-byte packet. */
    static final int LOAD_DATA_SIZE = 16;

    public interface FileTransferProgressListener {
        void onFileTransferCompleted(long size);

        /**
         * @param transferred bytes sent since the last call
         */
        void onProgress(long transferred);
    }

    /**
     * Sends one request and tells whether the buds acknowledged that subcommand with STATUS_SUCCESS.
     */
    private static boolean send(String address, RazerBleAdapter adapter, byte[] command) throws BleDeviceTimeoutException, InterruptedException {
        byte[] response = sendCommand(address, adapter, command);
        return response != null && response.length > 4 && response[3] == command[3] && response[4] == STATUS_SUCCESS;
    }

    public static boolean enterOta(String address, RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        return send(address, adapter, createOTAEnterOTAModeCommand());
    }

    public static boolean eraseRegion(String address, RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        return send(address, adapter, createOTAEraseRegionCommand());
    }

    public static boolean setLoadInformation(String address, RazerBleAdapter adapter, int size) throws BleDeviceTimeoutException, InterruptedException {
        return send(address, adapter, createOTALoadInformation(size));
    }

    /**
     * Sends data in packets of LOAD_DATA_SIZE bytes, each one answered before the next goes out.
     */
    public static void otaLoadDataMore(String address, RazerBleAdapter adapter, byte[] data,
                                       FileTransferProgressListener listener, String tag) throws BleDeviceTimeoutException, InterruptedException {
        for (int offset = 0; offset < data.length; offset += LOAD_DATA_SIZE) {
            byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + LOAD_DATA_SIZE));
            sendCommand(address, adapter, createOTALoadData(chunk));
            listener.onProgress(chunk.length);
        }
        Log.i("OTA", tag + "sent " + data.length + " bytes to " + address);
        listener.onFileTransferCompleted(data.length);
    }

    /**
     * The buds answer with the CRC-16 of what they received, low byte first; it must match the
     * CRC of the data sent.
     */
    public static boolean otaCalculateCrc(String address, RazerBleAdapter adapter, byte[] data) throws BleDeviceTimeoutException, InterruptedException {
        byte[] response = sendCommand(address, adapter, createOTACalcuateCRCInformation(data.length));
        short crc = Crc16.ComputeCRC16(data);
        return response != null && response.length > 6 && response[3] == OTA_CALCULATER_CRC && response[4] == STATUS_SUCCESS
                && response[5] == (byte) crc && response[6] == (byte) (crc >> 8);
    }

    public static boolean flash(String address, RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        return send(address, adapter, createOTAFlash());
    }

    public static boolean reboot(String address, RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        return send(address, adapter, createOTAReboot());
    }
}
