/*
 * Holds the state of one earbud and talks to it over BLE through the adapter's synchronized
 * send-by-address call. A headset is built in one of two ways: cheaply, from a scan result or an
 * advertised device, or by the full createHeadset(context, device, adapter, ...). The full builder
 * queries GRS, battery, firmware, equalizer, gaming mode, touch function and, for the primary bud,
 * range boost, in that order, and only the first four queries get a second attempt. Set methods
 * send a command first and update the cached field only when the send does not throw; update
 * methods overwrite the cached field from byte 3 of the reply. Several fields are persisted
 * through HeadsetCursor, with touchFunction stored as a JSON string by the nested converter.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.daltanor.common.model.DeviceInfo;
import com.daltanor.commonbluetooth.base.ble.BleDeviceTimeoutException;
import com.daltanor.commonbluetooth.base.ble.ByteArrayhelper;
import com.daltanor.commonbluetooth.base.ble.RazerBleAdapter;

import io.objectbox.annotation.Convert;
import io.objectbox.converter.PropertyConverter;

import org.json.JSONArray;

public class Headset extends DeviceInfo{


    private boolean isLeft = false;
    private boolean isPrimary = false;

    /**
     * Filled from the last byte of a scan payload or from a device query; isLeft and isPrimary are
     * copied from it at that moment.
     */
    private GRS grs;

    private Battery battery;

    /**
     * Volatile because the thread started in createHeadset reads it. It stays null if the bud is
     * not primary or its query fails.
     */
    private volatile RangeBoost rangeBoost=null;

    private Firmware[] firmwares;
    private String serial;

    private Equalizer equalizer;

    @Convert(converter = TouchFunctionConverter.class, dbType = String.class)
    public TouchFunction touchFunction;


    /**
     * These defaults are kept until a scan record supplies bytes 0 to 2 of its manufacturer data;
     * productId can also be forced to 2 by the firmware check in createHeadset.
     */
    public byte productCategory=7;
    public byte productId=1;
    public byte skinDataId=0;

    /**
     * Cached results of the latest successful get or set calls below, written to storage by
     * HeadsetCursor.
     */
    public boolean gamingMode=false;
    public byte ancValue=0;
    public byte autoPauseValue=0;
    public byte autoConnectSwitch=0;

    /**
     * 0 - off
     * 1 - gaming mode
     * 2 - auto connect
     */
    public byte quickSettingsValue=0;


    /**
     * Get commands are three bytes ending in two zeros. Each matching set command repeats the
     * opcode with the high bit set (0x22 becomes 0xa2), then a 1, then one value byte.
     */
    public byte[] createGetAutoPauseCommand(){
        return new byte[]{0x022,0x00,0x00};
    }

    public byte[] createGetAncCommand(){
        return new byte[]{(byte)0x12,0x00,0x00};
    }
    public byte[] createSetAncsettings(AncSettings settings){
     return new byte[]{(byte)0x92,0x00,0x01,(byte)settings.value};
    }

    /**
     * ancValue changes only if the send returns without throwing; any exception yields false and
     * leaves the cached value as it was.
     */
    public boolean setANCValue(RazerBleAdapter bleAdapter,AncSettings settings) {
        byte[] payload=createSetAncsettings(settings);
        try {
            bleAdapter.sendSchronizedCommandByAddress(address,payload,200,4,"setanccommand");
            ancValue=(byte)settings.value;
          return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean setAutoPauseValue(RazerBleAdapter bleAdapter,AutoPauseSettings settings) {
        // Only value 1 sends an on byte; any other value sends 0 but still caches the raw settings
        // value.
        byte[] payload=createSetAutoPauseCommand(settings.value==1);
        try {
            bleAdapter.sendSchronizedCommandByAddress(address,payload,200,2,"setAutoPauseCommand");
            autoPauseValue=(byte)settings.value;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateAutoPause(RazerBleAdapter bleAdapter) {
        byte[] payload=createGetAutoPauseCommand();
        try {
            // The value is byte 3 of the reply; a reply shorter than four bytes throws and is
            // reported as false.
            autoPauseValue=bleAdapter.sendSchronizedCommandByAddress(address,payload,500,2,"getAutoPause")[3];
            System.out.println();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println();
            return false;
        }
    }

    public boolean updateAutoConnectSwitch(RazerBleAdapter bleAdapter) {
        byte[] payload=createGetAutoConnectSwitchPauseCommand();
        try {
            autoConnectSwitch=bleAdapter.sendSchronizedCommandByAddress(address,payload,500,2,"getAutoPause")[3];
            System.out.println();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println();
            return false;
        }
    }

    public QUICKSettings updateQuickSettings(RazerBleAdapter bleAdapter) {
        try {
            byte[] payload=createGetQuickSettings();
            // The reply byte is matched against each enum value. No match, or any failure, yields
            // OFF, though quickSettingsValue keeps the reply byte whenever one arrived.
            quickSettingsValue=bleAdapter.sendSchronizedCommandByAddress(address,payload,200,2,"setQuickSettings")[3];
            for(QUICKSettings setting:QUICKSettings.values()){
                if(setting.value==quickSettingsValue){
                    return setting;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return QUICKSettings.OFF;
    }

    public boolean setQuickSettings(RazerBleAdapter bleAdapter,QUICKSettings setting) {
        try {
            byte[] payload=createSetQuickSettings(setting);
            bleAdapter.sendSchronizedCommandByAddress(address,payload,200,2,"setQuickSettings");
            // Keeps the derived flags consistent with the mode: 1 gives gamingMode true and
            // autoConnectSwitch 0, 2 gives gamingMode false and autoConnectSwitch 1, and 0 clears
            // both.
            quickSettingsValue=(byte)setting.value;
            gamingMode=setting.value==1;
            autoConnectSwitch=(byte)(setting.value==2?1:0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns nothing, and only timeouts and interrupts are caught, so other failures such as a
     * short reply propagate to the caller; on a caught failure ancValue keeps its old value.
     */
    public void updateAnc(RazerBleAdapter bleAdapter) {
        byte[] payload=createGetAncCommand();
        try {
            ancValue=bleAdapter.sendSchronizedCommandByAddress(address,payload,500,2,"getANCcommand")[3];
            System.out.println();
        } catch (BleDeviceTimeoutException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getHighestFirmwareVersion() {
        String highest="00.00.00.00";
        for(Firmware firmware:this.firmwares){
            if(!firmware.type.equals(Firmware.TYPE.AD)&&firmware.getVersion()!=null&&firmware.getVersion().compareTo(highest)>0){
                highest=firmware.getVersion();
            }
        }
        return highest;
    }


    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getProductId() {
        return productId;
    }

    public byte[] getScanPayload() {
        return scanPayload;
    }

    public void setScanPayload(byte[] scanPayload) {
        this.scanPayload = scanPayload;
    }


    public void setScanData(byte[] scanData) {
        this.scanData = scanData;
    }

    public byte[] getScanData() {
        return scanData;
    }

    /**
     * Raw advertisement bytes and signal strength, set by createHeadset(ScanResult) or by the
     * setters above.
     */
    private byte[] scanPayload;
    private int rssi;
    private byte[] scanData;





/**
 * Builds a light headset from an advertisement alone, without any BLE traffic.
 */
public static Headset createHeadset(ScanResult result){
    Headset headset = createHeadset(result.getDevice());
    headset.rssi = result.getRssi();
    // valueAt(0) here and the keyAt(0) lookup below read the same first manufacturer-specific
    // entry; the last byte of that entry encodes GRS.
    headset.scanPayload=result.getScanRecord().getManufacturerSpecificData().valueAt(0);

    headset.grs=GRS.createGrs(headset.scanPayload[headset.scanPayload.length-1]);
    headset.isLeft = headset.grs.isLeft();
    headset.isPrimary=headset.grs.isPrimary();
    try {
        String deviceName = result.getDevice().getName();
        // Replaces the name set by createHeadset(device), which appended the last five characters
        // of the address.
        headset.setName(deviceName);
        System.out.println();
    } catch (Exception e) {
        e.printStackTrace();
    }

    try {
        int key = result.getScanRecord().getManufacturerSpecificData().keyAt(0);
        byte[] data = result.getScanRecord().getManufacturerSpecificData().get(key);
        headset.productCategory=data[0];
        headset.productId=data[1];
        try {
         // A two-byte payload throws here, and skinDataId keeps its default 0 while category and
         // id are already set.
         headset.skinDataId=data[2];
        }catch (java.lang.Exception e){
         e.printStackTrace();
        }
    }catch (java.lang.Exception e){

    }
    return headset;
}


    public Headset(){
    }

    public String macAddress;

    public Headset(String address) {
        this.address = address;
    }

    /**
     * Persistence id; it stays 0 until HeadsetCursor.put writes back the assigned value.
     */
    long id;

    private static void log(String message){
        Log.e("headset",message);
    }

    public static Headset createHeadset(BluetoothDevice device){
        Headset headset=new Headset(device.getAddress());
        // With address "AA:BB:CC:DD:EE:FF", a device named X becomes "X[EE:FF]"; a null name is
        // concatenated as "null".
        headset.setName(device.getName()+"["+device.getAddress().substring(device.getAddress().length()-5)+"]");
        return headset;
    }

    /**
     * Enables all of the battery, firmware and equalizer queries.
     */
    public static Headset createHeadset(final Context context,BluetoothDevice device, final RazerBleAdapter adapter, int productId){
        return createHeadset(context,device,adapter,true,true,true,true);
    }




    /**
     * Runs every query synchronously on the calling thread, with sleeps between attempts. Returns
     * null when a requested battery, firmware or equalizer result is still missing at the end.
     */
    public static Headset createHeadset(final Context context,BluetoothDevice device, final RazerBleAdapter adapter, boolean bat, boolean retriesEnabeld, boolean firm, boolean eq){
        String address=device.getAddress();
        final Headset headset=new Headset(address);
        if(device.getName()!=null){
            headset.setName(device.getName());
        }
        log("headset_"+" address:"+address);

        log("headset_"+" getting grs");
        final int grs_max_retry=2;
        // Two attempts with 200 ms between them. If both fail, grs stays null and isPrimary stays
        // false, which later skips the range boost query.
        for(int grs_retry=1;grs_retry<=grs_max_retry;grs_retry++) {
            try {
                headset.grs= GRS.getGetGrsStatus(address, adapter);
                headset.isPrimary=headset.getGrs().isPrimary();
                headset.isLeft=headset.getGrs().isLeft();
                log("headset_"+" "+headset.getGrs());
                break;
            } catch (Exception ignored) {
                ignored.printStackTrace();
                if (grs_retry == grs_max_retry) {
                    break;
                }
                try {
                    Thread.sleep(grs_retry * 200);
                } catch (InterruptedException ignored1) {
                    ignored1.printStackTrace();
                }
                continue;
            }
        }


        if (bat) {
            log("headset_"+" getting battery");
            int batterMax_retriesRetry=2;
            // Same two-attempt pattern; a battery that is still null makes the method return null
            // when bat is set.
            for(int batery_retry=1;batery_retry<=batterMax_retriesRetry;batery_retry++) {
                try {
                    headset.battery = Battery.getBatteryLevels(address, adapter);
                    log("headset_"+" "+headset.battery);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (batery_retry == batterMax_retriesRetry) break;
                    try {
                        Thread.sleep(batery_retry * 200);
                    } catch (InterruptedException ignored) {
                        ignored.printStackTrace();
                    }
                    continue;

                }
            }

                }else{
            log("headset_"+" skipping battery");
        }
            log("headset_"+" getting firmware");
        {
            final int maxRetry = 2;
            for (int counter = 1; counter <= maxRetry; counter++) {
                try {
                    // A successful read ends the loop even if the version check below fails,
                    // because that inner failure is caught on its own.
                    headset.firmwares = Firmware.getFirmwareSingleCommand(address, adapter);
                    try {
                        Firmware firmware = headset.firmwares[0];
                        String minorVersion=firmware.version.substring(firmware.version.lastIndexOf("."));
                        if(minorVersion.equalsIgnoreCase(".04")){
                            headset.productId=2;
                        }
                        System.out.println("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (counter == maxRetry) {
                        break;
                    }
                    try {
                        Thread.sleep(counter * 200);
                    } catch (InterruptedException ignored1) {
                        ignored1.printStackTrace();
                    }

                }
            }
        }

        if (headset.firmwares != null) {

            for (Firmware firmware : headset.firmwares) {
                log("headset_"+" earbud Firmware:" + firmware);
            }

        }
            // This default stays when the equalizer is not requested. A failed equalizer query
            // clears it, so the null return below applies.
            headset.equalizer=new Equalizer();
            if (eq) {
                log("headset_"+" equalizer");

                int equalizerMaxRetries=2;
                for (int retryAttempt=1;retryAttempt<=equalizerMaxRetries;retryAttempt++) {
                    try {
                        // The flag is true only for productId 3; this runs after the firmware
                        // check, which may already have changed productId to 2.
                        headset.equalizer = Equalizer.getCurrentEq(address, adapter,headset.productId==3);
                        log("headset_"+" equalizer " + headset.equalizer);
                        break;
                    } catch (Exception e) {

                        if (retryAttempt != equalizerMaxRetries) {
                            try {
                                Thread.sleep(retryAttempt * 200);
                            } catch (InterruptedException ignored) {
                            ignored.printStackTrace();
                            }
                        } else {

                                headset.equalizer = null;
                                break;

                        }
                    }
                }
                System.out.println("");

            }else{
                log("headset_"+" skipping eq");

            }


        try {
            // Gaming mode and touch function are queried once, with no retry; on failure the
            // previous values remain.
            headset.gamingMode=GamingMode.getGamingModeValue(address,adapter).isOn();
        } catch (BleDeviceTimeoutException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
         e.printStackTrace();
        }

        try {
            headset.touchFunction=TouchFunction.getTouchFunction(address,adapter);
        } catch (Exception e) {
            try {
                // A failed touch query only waits 200 ms before the next step, and touchFunction
                // stays null for a new headset.
                Thread.sleep(200);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
          }


        // Range boost is read only for the primary bud.
        if(headset.isPrimary) {
            try {
                headset.rangeBoost=RangeBoost.getRangeBoostValue(address,adapter);
            } catch (BleDeviceTimeoutException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The background thread turns range boost off when it is found on, for one
            // manufacturer string on API 29 or later. It does this only until the
            // default-preferences flag is stored. A null rangeBoost ends in the catch, which logs
            // the failure.
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        log("headset_"+" range booster query success:" + headset.rangeBoost );
                        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                            if(Build.VERSION.SDK_INT>=29) {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                                if (!preferences.getBoolean("huawei_compatiblity_set", false) && headset.rangeBoost.isOn()) {
                                    headset.setRangeBooster(false, adapter);
                                    preferences.edit().putBoolean("huawei_compatiblity_set",true).commit();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        log("headset_"+" range booster query failed");
                    }
                }

            }.start();
        }

        {
            // Failures of GRS, gaming mode, touch or range boost never cause a null return; only
            // missing battery, firmware or equalizer results do, and only when they were
            // requested.
            boolean tryAgain =  (firm && headset.firmwares == null)
                    || (bat && headset.battery == null)
                    || (eq && headset.equalizer == null);
            if (tryAgain) {
                System.out.println();
                return null;
            }

            log("headset_"+" ");
        }

        log("headset_"+" ");
        return headset;
    }
    /**
     * Copies only a non-null battery, so an older reading survives a failed refresh; the firmware
     * and equalizer copies below take the other value even when it is null.
     */
    public void cloneBatteryInfo(Headset headset){
        if(headset.battery!=null) {
            this.battery = headset.battery;
        }



    }
    public RangeBoost getRangeBoost(){
        return rangeBoost;
    }

    public void cloneFirmwareInfo(Headset headset) {

        this.firmwares = headset.firmwares;
    }


    public void cloneEquializer(Headset headset) {

        this.equalizer = headset.equalizer;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public GRS getGrs() {
        return grs;
    }

    public Battery getBattery() {
        return battery;
    }

    public Firmware[] getFirmwares() {
        return firmwares;
    }

    public String getSerial() {
        return serial;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    /**
     * Always reports true; failures surface as exceptions, and gamingMode is not updated.
     */
    public boolean setLowLatencyMode(RazerBleAdapter adapter, boolean mode_on) throws BleDeviceTimeoutException, InterruptedException {
        GamingMode.setGamingMode(address,adapter,mode_on);
        return true;
    }

    public boolean getLowLatencyMode(RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        boolean lowLatencyMode=GamingMode.getGamingModeValue(address,adapter).isOn();
        return lowLatencyMode;
    }
    public boolean setEqualizerIndex(int eqindex,RazerBleAdapter bleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        // The cached index changes before sending, so it stays changed even when the send fails or
        // returns false. Success waits 500 ms before returning.
        this.equalizer.index=eqindex;
        try {
            if(Equalizer.setEqalizer(address, bleAdapter,this.equalizer)==true){
            Thread.sleep(500);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean setEqualizerValues(int[] leveles,RazerBleAdapter bleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        System.currentTimeMillis();
        // Stores the caller's array itself. Waits 300 ms after success and after an exception, but
        // not when the send returns false.
        this.equalizer.bandValues=leveles;
        try {
            if (Equalizer.setEqalizerBands(address, bleAdapter, leveles) == true ){
                Thread.sleep(300);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
         Thread.sleep(300);
        }
        return false;
    }

    public boolean setRangeBooster(boolean enabled, RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        // After a successful set the state is read back, so rangeBoost reflects what the device
        // reports rather than the requested value.
        boolean result= RangeBoost.setRangeBoosterStatus(address,adapter,enabled);
        if(result){
         getRangeBoost(adapter);
            return true;
        }
        return false;
    }
    private RangeBoost getRangeBoost(RazerBleAdapter adapter) throws BleDeviceTimeoutException, InterruptedException {
        rangeBoost=RangeBoost.getRangeBoostValue(address,adapter);
        return rangeBoost;
    }
    public Equalizer getEqualizer(RazerBleAdapter bleAdapter) throws BleDeviceTimeoutException, InterruptedException {
        // The flag comes from shiftedProductId, so productId 0x13 counts as 3 here.
        this.equalizer=Equalizer.getCurrentEq(address,bleAdapter,shiftedProductId()==3);
        return this.equalizer;
    }

    // lower nibble of productId, sign-extended
    public int shiftedProductId(){
        // For 0x13 the shift gives 0x130, the byte cast keeps 0x30, and >>4 yields 3. For 0x1A the
        // byte 0xA0 is negative, so the result is -6.
        Log.e("skid","productID:"+ ByteArrayhelper.toString((byte)((byte)(productId<<4)>>4)));
        System.out.println("");
        return (byte)((byte)(productId<<4)>>4);
    }
    public int getSkinId(){
      // Skin comes from the upper nibble when the lower nibble is 2 or less (negative values
      // included) and the category is not 0x0a, so productId 0x12 gives skin 1. Otherwise
      // skinDataId from the scan record is used.
      if(shiftedProductId()<=2&&productCategory!=0x0a){
          Log.e("skid","skinid:"+ ByteArrayhelper.toString((byte)(productId>>4)));
          System.out.println("");
          return (byte)(productId>>4);
      }
        return skinDataId;
  }

    /**
     * Stores a TouchFunction as a JSON array of ints, for example "[1,0,2]"; text that fails to
     * parse or convert is logged and read back as null.
     */
    public static class TouchFunctionConverter implements PropertyConverter<TouchFunction, String> {
        @Override
        public TouchFunction convertToEntityProperty(String databaseValue) {
            Log.e("database","primary:"+databaseValue);

            try {
                JSONArray arr=new JSONArray(databaseValue);
                int[] values=new int[arr.length()];
                for(int i=0;i<values.length;i++){
                    values[i]=arr.getInt(i);
                }


                return TouchFunction.createByInt(values);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public String convertToDatabaseValue(TouchFunction entityProperty) {
        JSONArray arr=new JSONArray();
        // HeadsetCursor calls this only for a non-null touchFunction.
        for(int i:entityProperty.toIntegerArray()){
            arr.put(i);
        }
            return arr.toString();
        }
    }

    public TouchFunction getTouchFunction() {
        return touchFunction;
    }

    //toggle
    public byte[] createSetAutoConnectSwitchCommand(boolean b) {
        // Set commands end with a value byte of 1 or 0 taken from the boolean.
        return new byte[]{(byte)0xa9,0x00,0x01,b?(byte)1:0};
    }
    public byte[] createSetQuickSettings(QUICKSettings setting) {
        return new byte[]{(byte)0xab,0x00,0x01,(byte)setting.value};
    }
    public byte[] createGetQuickSettings() {
        return new byte[]{(byte)0x2b,0x00,0x00};
    }

    public byte[] createGetAutoConnectSwitchPauseCommand() {
        return new byte[]{(byte)0x29,0x00,0x00};
    }
    public byte[] createSetAutoPauseCommand(boolean b) {
        return new byte[]{(byte)0xa2,0x00,0x01,b?(byte)1:0};
    }
}
