package com.daltanor.commonbluetooth.base.ble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Commands used for controlling OTA function
 */
public class Commands {

    public static final byte STATUS_SUCCESS = 0;
    public static final byte STATUS_CRC_PASS = 1;
    public static final byte STATUS_CRC_FAIL = 2;
    public static final byte STATUS_FILE_VERIFICATION_FAILED = 3;
    public static final byte STATUS_INVALID_LENGTH = 4;
    /**
     * Sent as one byte, this is 0xFF on the wire.
     */
    public static final byte STATUS_OTHER_ERROR = -1;

    public static final int PACKET_TYPE_WRITE = 0;  //Data transfer by write operation
    public static final int PACKET_TYPE_NOTIFY = 1; //Status data transfer by notification operation

    /**
     * Packets built below use the layout [command, direction, payload length, payload...].
     * Requests carry 0x00 as the direction byte, responses and notifications carry 0x01.
     */
    public static final byte GET_SERIAL = 0x00;
    public static final byte GET_IMAGE_VERSION = 0x31;
    public static final byte GET_BATTERY_STATUS = 0x21;
    public static final byte GET_GRS_STATUS = 0x32;
    public static final byte GET_RSSI = 0x33;


    public static final byte OTA_DATA = (byte) 0xb0;
    public static final byte OTA_ENTER_OTA_MODE = 0x01;
    public static final byte OTA_ERASE_REGION = 0x02;
    public static final byte OTA_SET_LOAD_INFO = 0x03;
    public static final byte OTA_LOAD_MORE = 0x04;
    public static final byte OTA_CALCULATER_CRC = 0x05;
    public static final byte OTA_UPDATE_TO_FLASH = 0x06;
    public static final byte OTA_REBOOT = 0x07;

    public static final byte[] FIRMWARE_MC = new byte[]{'M', 'C'};
    public static final byte[] FIRMWARE_DC = new byte[]{'D', 'C'};
    public static final byte[] FIRMWARE_D2 = new byte[]{'D', '2'};
    public static final byte[] FIRMWARE_DP = new byte[]{'D', 'P'};
    public static final byte[] FIRMWARE_CT = new byte[]{'C', 'T'};
    public static final byte[] FIRMWARE_AD = new byte[]{'A', 'D'};

    public static byte[] createSerialPacket(byte[] data) {
        // The length is kept in one byte, so data longer than 255 bytes does not fit.
        byte[] result = new byte[data.length + 3];
        result[0] = 0;
        result[1] = 1;
        result[2] = (byte) data.length;
        System.arraycopy(data, 0, result, 3, data.length);
        return result;
    }

    /**
     * Create command to get the firmware version of the device
     *
     * @param firmwareType can be (MC, DC, D2, DP, CT, AD)
     * @return command
     */
    public static byte[] createGetFirmwareVersionCommand(byte[] firmwareType) {
        // firmwareType must hold at least two bytes; only the first two are sent, with payload
        // length 2.
        return new byte[]{GET_IMAGE_VERSION, 0x00, 0x02, firmwareType[0], firmwareType[1]};
    }

    /**
     * Extract firmware version from the response
     *
     * @param response
     * @return version string
     */
    public static String extracFirmwareVersionString(byte[] response) {
        short vaMajor = ((short) (response[3] & 0xFF));
        short vaMinor = ((short) (response[4] & 0xFF));
        short dataMajor = ((short) (response[5] & 0xFF));
        short dataMinor = ((short) (response[6] & 0xFF));

        return new StringBuffer()
                .append(paddInt(vaMajor)).append(".").append(paddInt(vaMinor)).append(".")
                .append(paddInt(dataMajor)).append(".").append(paddInt(dataMinor))
                .toString();
    }

    public static int[] extractBatteryInformation(byte[] response) {
        // Returns {max, current} as 0..255, the order createGetBatteryStatusResponsePacket writes
        // them.
        return new int[]{response[3] & 0xFF,
                response[4] & 0xFF};
    }

    public static byte[] createGetBatteryCommand() {
        return new byte[]{GET_BATTERY_STATUS, 0x00, 0x00};
    }

    public static byte[] createGetRssiCommand() {
        return new byte[]{GET_RSSI, 0x00, 0x00};
    }

    public static byte[] createGETGRSCommand() {
        return new byte[]{GET_GRS_STATUS, 0x00, 0x00};
    }

    public static byte[] createOTAEnterOTAModeCommand() {
        // Payload length 2 is the subcommand plus the 0x01 argument.
        return new byte[]{OTA_DATA, 0x00, 0x02, OTA_ENTER_OTA_MODE, 0x01};
    }

    public static byte[] createOTAEraseRegionCommand() {
        return new byte[]{OTA_DATA, 0x00, 0x01, OTA_ERASE_REGION};
    }

    /**
     * Create an OTA command set to update the loading OTA information.
     *
     * @param totalFilesize Total number of bytes of the file(s).
     * @return OTA command
     */
    public static byte[] createOTALoadInformation(int totalFilesize) {
        byte loadIndex = 0x00;

        ByteBuffer allocate = ByteBuffer.allocate(4);
        ByteBuffer order = allocate.order(ByteOrder.BIG_ENDIAN);
        order.putInt(totalFilesize);
        //Bin file(s) bytes occupy 4 bytes.
        //For example, file size is 1234 (0x000004D2), the 4 bytes are 0x00, 0x00, 0x04, 0xD2.
        byte[] byteTotalFileSize = new byte[]{allocate.get(0), allocate.get(1), allocate.get(2), allocate.get(3)};

        //OTA_DATA + Length + OTA_SET_LOAD_INFO + loadIndex + byteTotalFileSize.
        return new byte[]{OTA_DATA, 0x00, 0x06, OTA_SET_LOAD_INFO, loadIndex, byteTotalFileSize[0], byteTotalFileSize[1], byteTotalFileSize[2], byteTotalFileSize[3]};
    }

    /**
     * Create command to get CRC checksum for sending file(s)
     *
     * @param totalFilesize Byte count for file(s) to be sent.
     * @return command
     */
    public static byte[] createOTACalcuateCRCInformation(int totalFilesize) {
        byte[] intBytes = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(totalFilesize).array();
        //Bin file(s) bytes occupy 4 bytes.
        //For example, file size is 1234 (0x000004D2), the 4 bytes are 0x00, 0x00, 0x04, 0xD2.
        byte[] byteTotalFileSize = new byte[]{intBytes[0], intBytes[1], intBytes[2], intBytes[3]};
        //Total command length 8 (OTA_DATA + Length + OTA_CALCULATER_CRC + byteTotalFileSize).
        return new byte[]{OTA_DATA, 0x00, 0x05, OTA_CALCULATER_CRC, byteTotalFileSize[0], byteTotalFileSize[1], byteTotalFileSize[2], byteTotalFileSize[3]};
    }

    public static byte[] createOTAFlash() {
        // 0x06 here equals OTA_UPDATE_TO_FLASH; the payload is that subcommand plus 0x01.
        return new byte[]{OTA_DATA, 0x00, 0x02, 0x06, 0x01};
    }

    /**
     * Create command to load more data into the buffer.
     *
     * @param loadData Byte(s) of the binary file.
     * @return Command
     */
    public static byte[] createOTALoadData(byte[] loadData) {
        // Four header bytes come before the data. 16 data bytes give a 20-byte packet with length
        // 0x11.
        byte[] packet = new byte[4 + loadData.length];

        // The length byte holds the subcommand plus the data, so loadData must stay within 254
        // bytes.
        byte packetLengthIAP = (byte) (1 + loadData.length); //One byte (cmdByte), and the rest is loadData.
        packet[0] = OTA_DATA;
        packet[1] = 0x00; //Groups length(for 16-bit length only).
        packet[2] = packetLengthIAP; //Length of this command.
        packet[3] = OTA_LOAD_MORE; //Command to load more data into the buffer.
        System.arraycopy(loadData, 0, packet, 4, loadData.length);

        return packet;
    }

    public static byte[] createGetGrsCommand() {
        // Builds the same bytes as createGETGRSCommand.
        return new byte[]{GET_GRS_STATUS, 0x00, 0x00};
    }

    public static int[] extractRssiInfo(byte[] response) {

        if (response.length == 7) { //returning 4 values
            // Each unsigned byte has 256 taken off, so 0xC4 (196) gives -60.
            return new int[]{
                    (response[3] & 0xFF) - 256,
                    (response[4] & 0xFF) - 256,
                    (response[5] & 0xFF) - 256,
                    (response[6] & 0xFF) - 256};
        }

        //by right this shouldn't return just 2 value. but if it does..
        return new int[]{
                (response[3] & 0xFF) - 256,
                (response[4] & 0xFF) - 256};

    }

    public static byte extracGRSINfo(byte[] response) {
        // Returns the raw status byte; the caller decides what it means.
        return response[3];
    }

    public static byte[] createOTAReboot() {
        return new byte[]{OTA_DATA, 0x00, 0x02, OTA_REBOOT, 0x01};
    }

    public static String paddInt(short vaMinor) {
        // Pads single digits to two characters: 5 gives "05", 12 gives "12".
        return vaMinor < 10 ? "0" + vaMinor : "" + vaMinor;
    }

    public static byte[] createGetBatteryStatusResponsePacket(byte max, byte current) {
        byte[] response = new byte[5];
        response[0] = GET_BATTERY_STATUS;
        response[1] = 0x01;
        response[2] = 0x02;

        response[3] = max;
        response[4] = current;

        return response;
    }

    public static byte[] createGetGrsResponsePacket(byte isGrs) {
        byte[] response = new byte[4];
        response[0] = GET_GRS_STATUS;
        response[1] = 0x01;
        response[2] = 0x01;

        response[3] = isGrs;

        return response;
    }

    public static byte[] createGetImageVersionResponsePacket(byte byteOne, byte byteTwo, byte byteThree, byte byteFour) {
        byte[] response = new byte[7];
        response[0] = GET_IMAGE_VERSION;
        response[1] = 0x01;
        response[2] = 0x04;

        response[3] = byteOne;
        response[4] = byteTwo;
        response[5] = byteThree;
        response[6] = byteFour;

        return response;
    }

    public static byte[] createGetRssiResponsePacket(byte rssiOne, byte rssiTwo, byte rssiThree, byte rssiFour) {
        byte[] response = new byte[7];
        response[0] = GET_RSSI;
        response[1] = 0x01;
        response[2] = 0x04;

        response[3] = rssiOne;
        response[4] = rssiTwo;
        response[5] = rssiThree;
        response[6] = rssiFour;

        return response;
    }

    public static byte[] createOTANotifyResponsePacket(byte otaData, byte otaCommand, byte[] responseData) {
        byte notifyValue = 0x01;
        // Five header bytes come before the optional data. A null responseData is treated as
        // empty.
        byte[] response = new byte[5 + ((responseData != null) ? responseData.length : 0)];

        response[0] = OTA_DATA;
        response[1] = notifyValue;
        // The length counts otaData and otaCommand as well as the data: 3 data bytes give 5.
        response[2] = (byte) ((responseData == null) ? 0x02 : responseData.length + 2);
        response[3] = otaData;
        response[4] = otaCommand;

        if (responseData != null) {
            System.arraycopy(responseData, 0, response, 5, responseData.length);
        }

        return response;
    }
}
