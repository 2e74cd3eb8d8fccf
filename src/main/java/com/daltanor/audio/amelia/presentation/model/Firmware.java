/*
 * Queries the firmware versions of the earbud components, one per TYPE constant. It can send one
 * image version request per type, or a single request that returns every version at once. Each
 * TYPE constant carries the two bytes sent after the 0x31 opcode. The four version bytes in each
 * reply, starting at byte 3, are joined with dots through paddInt. Results come back as an array
 * indexed in TYPE declaration order.
 */
package com.daltanor.audio.amelia.presentation.model;

import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

public class Firmware extends Commands{
    static final byte GET_ALL_FIRMWARE_VERSION = 0x02;
    static final byte GET_IMAGE_VERSION = 0x31;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * Declaration order fixes the array index used by getVersions, getFirmwareSingleCommand and
     * FirmwareFile, so reordering the constants changes which slot each type lands in.
     */
    public enum TYPE {
        MC(new byte[]{0x4d,0x43}),
        DC(new byte[]{0x44,0x43}),
        D2(new byte[]{0x44,0x32}),
        DP(new byte[]{0x44,0x50}),
        CT(new byte[]{0x43,0x54}),
        AD(new byte[]{0x41,0x44});
        private byte[] bytes;
        TYPE(byte[] bytes) {
            this.bytes = bytes;
        }
        public byte[] getBytes() {
            return this.bytes;
        }
    };
    protected TYPE type;
    protected String version;

    @Override
    public String toString() {
        return "Firmware "+type.name()+" version:"+this.version;
    }
    /**
     * Sends six requests in turn, one per TYPE constant, and an exception on any of them ends the
     * whole call.
     */
    static public Firmware[] getVersions(String address,RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        Firmware[] firmwares = new Firmware[TYPE.values().length];
        for (int i = 0; i < TYPE.values().length; i++) {
            TYPE type = TYPE.values()[i];
            firmwares[i] = new Firmware();
            firmwares[i].type =  type;
            firmwares[i].version = getFirmwareVersion(address,razerBleAdapter, TYPE.values()[i].getBytes());
        }
        return firmwares;
    }
    static public Firmware[] getFirmwareSingleCommand(String address,RazerBleAdapter razerBleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result  = sendCommand(address,razerBleAdapter, createGetAllFirmwareVersions());
        Firmware[] firmwares = new Firmware[TYPE.values().length];
        for (int i = 0; i < TYPE.values().length; i++) {
            TYPE type = TYPE.values()[i];
            firmwares[i] = new Firmware();
            firmwares[i].type =  type;
        }
        // every 4 bytes after the header form one version
        byte[] vec = new byte[4];
        int k = 0;
        int j = 0;
        // Groups of four payload bytes are assigned in TYPE order. Leftover bytes short of a full
        // group are dropped, and if fewer than six groups arrive the remaining entries keep a null
        // version.
        for(int i = 3;i<result.length;i++) {
            vec[k++] = result[i];
            if(k==4){
                firmwares[j++].version = paddInt(vec[0])+"."+paddInt(vec[1])+ "."+paddInt(vec[2])+ "."+paddInt(vec[3]);
                vec = new byte[4];
                k = 0;
            }
        }
        return firmwares;
    }
    static byte[] createGetFirmwareVersionCommand(byte[]type) {
        return  new byte[]{GET_IMAGE_VERSION, 0x00, 0x02,type[0],type[1]};
    }
    static byte[] createGetAllFirmwareVersions() {
        return new byte[]{GET_ALL_FIRMWARE_VERSION, 0x00, 0x00};
    }
    /**
     * Expects at least seven bytes. Bytes 3 to 6 are masked to 0..255 before padding.
     */
    static String extracFirmwareVersionString(byte data[]) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(paddInt((short) (data[3] & 0xFF))).append(".");
        buffer.append(paddInt((short) (data[4] & 0xFF))).append(".");
        buffer.append(paddInt((short) (data[5] & 0xFF))).append(".");
        buffer.append(paddInt((short) (data[6] & 0xFF)));
        return buffer.toString();
    }
    private static String getFirmwareVersion(String address, RazerBleAdapter razerBleAdapter,byte[]type) throws BleDeviceTimeoutException, InterruptedException {
        byte[] result = sendCommand(address,razerBleAdapter, createGetFirmwareVersionCommand(type));
        return  extracFirmwareVersionString(result);
    }

    public String getVersion() {
        return version;
    }

    public TYPE getType() {
        return type;
    }
}
