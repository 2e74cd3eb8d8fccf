/*
 * Stand-in for the earbuds (a device): one pair of buds, a primary and a secondary, one left and one
 * right, plugged into Robolectric's Bluetooth shadows. Each bud advertises the app's service, takes
 * GATT connections and answers the app's BLE requests [opcode, 00, len, payload] with
 * notifications [opcode, 01, len, data] built from the pair's own state. Set requests (opcode|0x80)
 * change that state and answer 00 at byte 3, or FF when the buds refuse the value. Events the buds
 * raise themselves go out as [opcode, 02, len, data]. Tests change the state through the "test
 * control" methods at the bottom.
 * A firmware image starts with its own 6-byte record [2-letter type, 4 version bytes], the record
 * the image's version table holds for it: a flash stages that version, and the reboot after it
 * makes it the version the buds report.
 */
package com.daltanor.stubs.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeadsetStandIn {

    public static final UUID SERVICE = UUID.fromString("416d656c-2d52-617a-6572-424c4501f40a");
    public static final UUID WRITE = UUID.fromString("416d0000-2d52-617a-6572-424c4501f40a");
    public static final UUID NOTIFY = UUID.fromString("416d0001-2d52-617a-6572-424c4501f40a");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Bluetooth SIG company id reserved for tests. */
    static final int COMPANY_ID = 0xFFFF;

    static final byte OK = 0x00;
    static final byte REFUSED = (byte) 0xFF;
    static final byte RESPONSE = 0x01;
    static final byte EVENT = 0x02;

    // ---- the pair's state ----
    final String name = "Earbuds";
    final int rssi;
    byte category = 7;
    byte productId = 1;
    final byte skinId = 1;
    /** Ten advertised bytes: [category, productId, skinId, 0 x6, GRS]. */
    final int advertLength = 10;
    String serial = "SI0000000001";
    short edition = 1;
    volatile int batteryLeft = 90, batteryRight = 80;
    static final List<String> TYPES = Arrays.asList("MC", "DC", "D2", "DP", "CT", "AD");
    /** Versions per image type, in the order of TYPES. AD's last part is the voice language. */
    final byte[][] firmware = {{1, 1, 0, 1}, {1, 1, 0, 1}, {1, 1, 0, 1}, {1, 0, 0, 1}, {1, 0, 0, 1}, {1, 0, 0, 0}};
    int masterVolume = 50;
    int eqIndex = 0;
    int[] eqBands = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** The touch map is read out in its 36-entry form; set to 25 for buds of the short form. */
    int touchForm = 36;
    int anc = 0;
    int autoPause = 1;
    int autoConnect = 0;
    int quickSettings = 0;
    int gamingMode = 0;
    int rangeBoost = 0;
    final int[] budRssi = {-50, -52, -55, -58};
    volatile boolean inEarLeft = true, inEarRight = true;
    /** Whether each bud seals in the ear; a bud worn loose does not. */
    volatile boolean sealLeft = true, sealRight = true;
    volatile boolean answering = true;
    boolean fitTestRunning;
    boolean tutorialRunning;
    /** Tutorials started so far: a timeout ends only the one that started it. */
    int tutorials;
    long tutorialTimeoutMs = 20000;
    long rebootMs = 1500;
    /** Firmware images flashed since power-on, by OTA. */
    public volatile int flashedImages;

    final Bud primary;
    final Bud secondary;
    private ScheduledExecutorService air;

    /**
     * @param pair number of the pair, 1..255; it makes the addresses unique in their last octet,
     *             the part the app's list of pairs shows
     * @param rssi signal strength the pair is heard at, in dBm
     */
    public HeadsetStandIn(int pair, int rssi) {
        this.rssi = rssi;
        // The two addresses differ only in octet index 3, which is how the app pairs two adverts.
        primary = new Bud(String.format("5A:B0:00:11:00:%02X", pair), true, true);
        secondary = new Bud(String.format("5A:B0:00:12:00:%02X", pair), false, false);
    }

    public String primaryAddress() {
        return primary.address;
    }

    /** Both buds power on: they advertise and take connections. The phone's Bluetooth is switched on. */
    public HeadsetStandIn powerOn() {
        return setPowered(true, true);
    }

    // ---- advertising ----

    private synchronized void startAir() {
        if (air != null) return;
        air = Executors.newSingleThreadScheduledExecutor(daemon("stand-in air"));
        air.scheduleWithFixedDelay(this::advertise, 0, 100, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopAir() {
        if (air != null) air.shutdownNow();
        air = null;
    }

    private void advertise() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) return;
            ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
            List<ShadowBluetoothLeScanner.ScanParams> scans = new ArrayList<>(scanner.getActiveScans());
            for (Bud bud : new Bud[]{primary, secondary}) {
                if (!bud.advertising()) continue;
                ScanResult result = bud.scanResult(adapter);
                for (ShadowBluetoothLeScanner.ScanParams scan : scans) {
                    ScanCallback callback = scan.scanCallback();
                    if (callback == null) continue;
                    boolean match = scan.scanFilters().isEmpty();
                    for (ScanFilter filter : scan.scanFilters()) match |= filter.matches(result);
                    if (match) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        } catch (RuntimeException e) {
            // a scan list changing under us: the next advert goes out 100 ms later
        }
    }

    // ---- one bud ----

    final class Bud {
        final String address;
        final boolean isPrimary;
        final boolean isLeft;
        volatile boolean powered;
        volatile long bootedAt;
        /** Touch map in the 36-entry form; a 25-entry write fills the shared slots. */
        final byte[] touch36 = new byte[36];
        /** OTA: the image loaded into this bud since the last erase, and the size announced for it. */
        final ByteArrayOutputStream otaReceived = new ByteArrayOutputStream();
        int otaLoadSize;
        final List<Link> links = new CopyOnWriteArrayList<>();
        ScheduledExecutorService radio;

        Bud(String address, boolean isPrimary, boolean isLeft) {
            this.address = address;
            this.isPrimary = isPrimary;
            this.isLeft = isLeft;
            // call groups: answer, end call, answer and switch, switch call; then stream and commands
            byte[] defaults = {0x00, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, 0x01, (byte) 0xFE,
                    0x02, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
                    (byte) 0xFE, 0x03, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
                    (byte) 0xFE, 0x04, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
                    0x00, 0x03, 0x04, 0x02, 0x07, 0x05,
                    0x00, 0x03, 0x04, 0x02, 0x07, 0x05};
            System.arraycopy(defaults, 0, touch36, 0, 36);
        }

        /** GRS: bit 0 set means right, bit 2 set means secondary. */
        byte grs() {
            return (byte) ((isLeft ? 0 : 0x01) | (isPrimary ? 0 : 0x04));
        }

        boolean up() {
            return powered && System.currentTimeMillis() >= bootedAt;
        }

        boolean connected() {
            for (Link link : links) if (link.alive()) return true;
            return false;
        }

        boolean advertising() {
            return up() && !connected();
        }

        BluetoothDevice device(BluetoothAdapter adapter) {
            return adapter.getRemoteDevice(address);
        }

        ScanResult scanResult(BluetoothAdapter adapter) {
            byte[] data = new byte[advertLength];
            data[0] = category;
            data[1] = productId;
            data[2] = skinId;
            data[advertLength - 1] = grs();
            ByteArrayOutputStream adv = new ByteArrayOutputStream();
            adv.write(2);
            adv.write(0x01);
            adv.write(0x06);
            adv.write(17);
            adv.write(0x07);
            ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
            adv.write(uuid.array(), 0, 16);
            adv.write(data.length + 3);
            adv.write(0xFF);
            adv.write(COMPANY_ID & 0xFF);
            adv.write(COMPANY_ID >> 8);
            adv.write(data, 0, data.length);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            adv.write(nameBytes.length + 1);
            adv.write(0x09);
            adv.write(nameBytes, 0, nameBytes.length);
            return new ScanResult(device(adapter), ScanRecord.parseFromBytes(adv.toByteArray()), rssi,
                    SystemClock.elapsedRealtimeNanos());
        }

        void powerOn(BluetoothAdapter adapter) {
            if (powered) return;
            radio = Executors.newSingleThreadScheduledExecutor(daemon("stand-in " + address));
            powered = true;
            BluetoothDevice device = device(adapter);
            ShadowBluetoothDevice shadow = Shadow.extract(device);
            shadow.setName(name);
            shadow.setGattConnectionInterceptor(gatt -> onNewGatt(gatt, Thread.currentThread()));
        }

        void powerOff() {
            if (!powered) return;
            powered = false;
            dropLinks();
            radio.shutdownNow();
        }

        void dropLinks() {
            for (Link link : links) link.drop();
            links.clear();
        }

        /** Runs inside connectGatt on the app's thread: the link comes up once that call has returned. */
        void onNewGatt(BluetoothGatt gatt, Thread caller) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            Link link = new Link(this, gatt, shadow.getGattCallback());
            shadow.setGattCallback(link);
            shadow.addDiscoverableService(link.service);
            shadow.allowCharacteristicNotification(link.notify);
            if (!up()) return;
            links.add(link);
            later(() -> {
                if (up() && !shadow.isClosed()) gatt.connect();
            }, caller);
        }

        /** Runs a radio event once the app's thread has gone back to waiting. */
        void later(Runnable event, Thread appThread) {
            ScheduledExecutorService r = radio;
            if (r == null || r.isShutdown()) return;
            r.schedule(() -> {
                long end = System.currentTimeMillis() + 100;
                while (appThread.getState() != Thread.State.TIMED_WAITING
                        && appThread.getState() != Thread.State.WAITING
                        && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                synchronized (HeadsetStandIn.this) {
                    event.run();
                }
            }, 5, TimeUnit.MILLISECONDS);
        }

        void after(long delayMs, Runnable event) {
            ScheduledExecutorService r = radio;
            if (r == null || r.isShutdown()) return;
            r.schedule(() -> {
                synchronized (HeadsetStandIn.this) {
                    event.run();
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        }

        void send(byte[] packet) {
            for (Link link : links) if (link.alive()) link.notifyApp(packet);
        }

        void onRequest(Link link, byte[] request) {
            if (!answering || !up() || request.length < 3) return;
            byte[] reply = answer(this, request);
            if (reply != null && link.alive()) link.notifyApp(reply);
        }

        byte[] touchMap(int form) {
            if (form == 36) return touch36.clone();
            byte[] out = new byte[25];
            for (int g = 0; g < 5; g++) System.arraycopy(touch36, g * 6, out, g * 5, 5);
            return out;
        }

        boolean setTouchMap(byte[] map) {
            if (map.length == 36) {
                System.arraycopy(map, 0, touch36, 0, 36);
            } else if (map.length == 25) {
                for (int g = 0; g < 5; g++) System.arraycopy(map, g * 5, touch36, g * 6, 5);
            } else {
                return false;
            }
            return true;
        }
    }

    // ---- one GATT link between the app and a bud ----

    static final class Link extends BluetoothGattCallback {
        final Bud bud;
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        volatile boolean notifying;
        volatile boolean dropped;

        Link(Bud bud, BluetoothGatt gatt, BluetoothGattCallback app) {
            this.bud = bud;
            this.gatt = gatt;
            this.app = app;
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
        }

        boolean alive() {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            return !dropped && shadow.isConnected() && !shadow.isClosed();
        }

        void notifyApp(byte[] packet) {
            if (!notifying) return;
            notify.setValue(packet);
            app.onCharacteristicChanged(gatt, notify);
        }

        /** The bud goes away: the app hears of a link loss. */
        void drop() {
            if (dropped) return;
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            boolean wasUp = shadow.isConnected() && !shadow.isClosed();
            dropped = true;
            if (wasUp) shadow.notifyDisconnection(bud.address);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                dropped = true;
                bud.links.remove(this);
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        /** Called inside the app's writeCharacteristic; the answer goes out after that call returned. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (!WRITE.equals(characteristic.getUuid()) || characteristic.getValue() == null) return;
            byte[] request = characteristic.getValue().clone();
            bud.later(() -> bud.onRequest(this, request), Thread.currentThread());
        }
    }

    // ---- the protocol ----

    static byte[] packet(int opcode, byte direction, byte... data) {
        byte[] out = new byte[data.length + 3];
        out[0] = (byte) opcode;
        out[1] = direction;
        out[2] = (byte) data.length;
        System.arraycopy(data, 0, out, 3, data.length);
        return out;
    }

    static byte[] reply(int opcode, byte... data) {
        return packet(opcode, RESPONSE, data);
    }

    static byte[] status(int opcode, boolean accepted) {
        return reply(opcode, accepted ? OK : REFUSED);
    }

    /** The answer to one request, or null for a request the buds do not know. */
    byte[] answer(Bud bud, byte[] request) {
        int op = request[0] & 0xFF;
        byte[] payload = Arrays.copyOfRange(request, 3, request.length);
        int value = payload.length > 0 ? payload[0] : -1;
        switch (op) {
            case 0x00:
                return reply(op, (serial + (bud.isLeft ? "L" : "R")).getBytes(StandardCharsets.US_ASCII));
            case 0x01:
                return reply(op, (byte) (edition >> 8), (byte) edition);
            case 0x02: {
                byte[] all = new byte[24];
                for (int i = 0; i < 6; i++) System.arraycopy(firmware[i], 0, all, i * 4, 4);
                return reply(op, all);
            }
            case 0x31: {
                String type = payload.length >= 2 ? new String(payload, 0, 2, StandardCharsets.US_ASCII) : "";
                int index = TYPES.indexOf(type);
                return index < 0 ? status(op, false) : reply(op, firmware[index]);
            }
            case 0x32:
                return reply(op, bud.grs());
            case 0x21:
                return reply(op, (byte) batteryRight, (byte) batteryLeft);
            case 0x33:
                return reply(op, (byte) budRssi[0], (byte) budRssi[1], (byte) budRssi[2], (byte) budRssi[3]);
            case 0x11:
                return reply(op, (byte) masterVolume);
            case 0x91:
                if (value < 0 || value > 100) return status(op, false);
                masterVolume = value;
                return status(op, true);
            case 0x12:
                return reply(op, (byte) anc);
            case 0x92:
                if (value < 0 || value > 2) return status(op, false);
                anc = value;
                return status(op, true);
            case 0x13:
                return reply(op, (byte) eqIndex);
            case 0x93: {
                int index = value & 0xFF;
                if (payload.length != 1 || (index > 4 && index != 255)) return status(op, false);
                eqIndex = index;
                return status(op, true);
            }
            case 0x15: {
                byte[] bands = new byte[eqBands.length];
                for (int i = 0; i < bands.length; i++) bands[i] = (byte) eqBands[i];
                return reply(op, bands);
            }
            case 0x95: {
                if (payload.length != 10 || (request[2] & 0xFF) != 10) return status(op, false);
                for (int i = 0; i < 10; i++) eqBands[i] = payload[i];
                return status(op, true);
            }
            case 0x14:
                return reply(op, (byte) gamingMode);
            case 0x94:
                if (value < 0 || value > 1) return status(op, false);
                gamingMode = value;
                return status(op, true);
            case 0x22:
                return reply(op, (byte) autoPause);
            case 0xA2:
                if (value < 0 || value > 1) return status(op, false);
                autoPause = value;
                return status(op, true);
            case 0x23:
                return reply(op, bud.touchMap(touchForm));
            case 0xA3:
                // the third header byte counts the entries that follow
                return status(op, request[2] == payload.length && bud.setTouchMap(payload));
            case 0x26:
                return reply(op, (byte) rangeBoost);
            case 0xA6:
                if (value < 0 || value > 1) return status(op, false);
                rangeBoost = value;
                return status(op, true);
            case 0x29:
                return reply(op, (byte) autoConnect);
            case 0xA9:
                if (value < 0 || value > 1) return status(op, false);
                autoConnect = value;
                return status(op, true);
            case 0x2B:
                return reply(op, (byte) quickSettings);
            case 0xAB:
                // one quick setting at a time: 0 off, 1 gaming mode, 2 auto connect
                if (value < 0 || value > 2) return status(op, false);
                quickSettings = value;
                gamingMode = value == 1 ? 1 : 0;
                autoConnect = value == 2 ? 1 : 0;
                return status(op, true);
            case 0x50:
                return reply(op, wear());
            case 0x51:
                return reply(op, fit());
            case 0x52:
                return reply(op, (byte) (value == 1 ? startFitTest(bud) : stopFitTest()));
            case 0x61:
                return reply(op, (byte) (value == 1 ? startTutorial(bud) : stopTutorial()));
            case 0xB0:
                return ota(bud, payload);
            default:
                return null;
        }
    }

    byte[] wear() {
        return new byte[]{(byte) (inEarLeft ? 1 : 0), (byte) (inEarRight ? 1 : 0)};
    }

    /** A bud out of the ear cannot seal, so it reports a bad fit, as does one worn loose. */
    byte[] fit() {
        return new byte[]{(byte) (inEarLeft && sealLeft ? 1 : 0), (byte) (inEarRight && sealRight ? 1 : 0)};
    }

    private int startFitTest(Bud bud) {
        if (!inEarLeft || !inEarRight) return 0;
        fitTestRunning = true;
        bud.after(1500, () -> {
            if (fitTestRunning) bud.send(packet(0x51, EVENT, fit()));
        });
        return 1;
    }

    private int stopFitTest() {
        fitTestRunning = false;
        return 1;
    }

    private int startTutorial(Bud bud) {
        tutorialRunning = true;
        int tutorial = ++tutorials;
        bud.after(tutorialTimeoutMs, () -> {
            if (tutorialRunning && tutorials == tutorial) {
                tutorialRunning = false;
                bud.send(packet(0xE1, EVENT, (byte) 0x00));
            }
        });
        return 1;
    }

    private int stopTutorial() {
        tutorialRunning = false;
        return 1;
    }

    // OTA: B0 sub-commands 01..07; each ack is [B0, 01, len, sub, status, data...]
    private boolean otaMode;
    /** Versions flashed and not yet booted, by image type; null where nothing is staged. */
    private final byte[][] staged = new byte[6][];
    private int otaPacketsToAnswer = -1;

    private byte[] otaAck(int sub, boolean ok, byte... data) {
        byte[] body = new byte[data.length + 2];
        body[0] = (byte) sub;
        body[1] = ok ? OK : REFUSED;
        System.arraycopy(data, 0, body, 2, data.length);
        return reply(0xB0, body);
    }

    private byte[] ota(Bud bud, byte[] payload) {
        if (payload.length == 0) return null;
        int sub = payload[0];
        switch (sub) {
            case 0x01:
                otaMode = true;
                return otaAck(sub, true);
            case 0x02:
                bud.otaReceived.reset();
                return otaAck(sub, otaMode);
            case 0x03:
                if (payload.length < 6) return otaAck(sub, false);
                bud.otaLoadSize = ByteBuffer.wrap(payload, 2, 4).order(ByteOrder.BIG_ENDIAN).getInt();
                bud.otaReceived.reset();
                return otaAck(sub, otaMode);
            case 0x04:
                if (otaPacketsToAnswer == 0) {
                    otaPacketsToAnswer = -1;
                    answering = false;
                    return null;
                }
                if (otaPacketsToAnswer > 0) otaPacketsToAnswer--;
                bud.otaReceived.write(payload, 1, payload.length - 1);
                return otaAck(sub, otaMode && bud.otaReceived.size() <= bud.otaLoadSize);
            case 0x05: {
                int crc = crc16(bud.otaReceived.toByteArray());
                return otaAck(sub, otaMode, (byte) crc, (byte) (crc >> 8));
            }
            case 0x06:
                byte[] image = bud.otaReceived.toByteArray();
                int type = image.length >= 6 ? TYPES.indexOf(new String(image, 0, 2, StandardCharsets.US_ASCII)) : -1;
                boolean complete = otaMode && image.length == bud.otaLoadSize && type >= 0;
                if (complete) {
                    flashedImages++;
                    staged[type] = Arrays.copyOfRange(image, 2, 6);
                }
                return otaAck(sub, complete);
            case 0x07:
                otaMode = false;
                // the ack goes out first, then both buds restart and come back at the same addresses
                bud.after(50, this::reboot);
                return otaAck(sub, true);
            default:
                return otaAck(sub, false);
        }
    }

    /** CRC-16/CCITT-FALSE over exactly the bytes received. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    private void reboot() {
        for (int i = 0; i < staged.length; i++) {
            if (staged[i] != null) firmware[i] = staged[i];
            staged[i] = null;
        }
        for (Bud bud : new Bud[]{primary, secondary}) {
            if (!bud.powered) continue;
            bud.dropLinks();
            bud.bootedAt = System.currentTimeMillis() + rebootMs;
        }
        fitTestRunning = false;
        tutorialRunning = false;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    // ---- test control ----

    /** Powers each bud on or off. A bud switched off drops its link and stops advertising. */
    public synchronized HeadsetStandIn setPowered(boolean primaryOn, boolean secondaryOn) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        if (primaryOn) primary.powerOn(adapter); else primary.powerOff();
        if (secondaryOn) secondary.powerOn(adapter); else secondary.powerOff();
        if (primaryOn || secondaryOn) startAir(); else stopAir();
        return this;
    }

    /** Both buds off and the pair gone from the air. */
    public void remove() {
        setPowered(false, false);
    }

    /** Battery levels in percent. */
    public synchronized void setBattery(int left, int right) {
        batteryLeft = left;
        batteryRight = right;
    }

    /** Takes buds out of (or puts them into) the ear; the primary tells the app. */
    public synchronized void setInEar(boolean left, boolean right) {
        boolean changed = left != inEarLeft || right != inEarRight;
        inEarLeft = left;
        inEarRight = right;
        if (changed) primary.send(packet(0x50, EVENT, wear()));
    }

    /** Whether each bud, worn, sits tight in the ear; a loose one fails the fit test. */
    public synchronized void setFit(boolean left, boolean right) {
        sealLeft = left;
        sealRight = right;
    }

    /** The four link readings the buds report (GET_RSSI), in dBm. */
    public synchronized void setBudRssi(int a, int b, int c, int d) {
        budRssi[0] = a;
        budRssi[1] = b;
        budRssi[2] = c;
        budRssi[3] = d;
    }

    /** The buds take this many more OTA data packets, then stop answering as setAnswering(false). */
    public synchronized void stopAnsweringAfterOtaPackets(int packets) {
        otaPacketsToAnswer = packets;
    }

    /** The versions the buds report, as "01.11.00.01", in the order of TYPES. */
    public synchronized String[] firmwareVersions() {
        String[] out = new String[firmware.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.format("%02d.%02d.%02d.%02d", firmware[i][0], firmware[i][1], firmware[i][2], firmware[i][3]);
        }
        return out;
    }

    /** The version the buds report for one image type of TYPES, as "01.10.05.00". */
    public synchronized HeadsetStandIn setFirmware(String type, String version) {
        String[] parts = version.split("\\.");
        byte[] record = new byte[4];
        for (int i = 0; i < 4; i++) record[i] = (byte) Integer.parseInt(parts[i]);
        firmware[TYPES.indexOf(type)] = record;
        return this;
    }

    /** With false the buds keep their links but answer nothing, so every request times out. */
    public void setAnswering(boolean answer) {
        answering = answer;
    }

    /**
     * A touch gesture on one bud during a tutorial: 1 single, 2 double, 3 triple, 4 triple and
     * hold, 5 long press.
     */
    public synchronized void touch(boolean left, int gesture) {
        if (!tutorialRunning) return;
        Bud bud = primary.isLeft == left ? primary : secondary;
        // two data bytes: the gesture, then the GRS of the bud that was touched
        bud.send(packet(0x62, EVENT, (byte) gesture, bud.grs()));
    }

    /** The model the buds advertise (product category and id), set before the app finds them. */
    public synchronized HeadsetStandIn setModel(int category, int productId) {
        this.category = (byte) category;
        this.productId = (byte) productId;
        return this;
    }

    /** Buds of the short (25-entry) touch map, set before the app connects. */
    public synchronized HeadsetStandIn setShortTouchMap() {
        touchForm = 25;
        return this;
    }

    /** The wearer changes ANC (0x12) or gaming mode (0x14) on the buds; the primary tells the app. */
    public synchronized void changeOnBuds(int opcode, int value) {
        if (opcode == 0x12) anc = value; else gamingMode = value;
        primary.send(packet(opcode, EVENT, (byte) value));
    }

    public synchronized int anc() {
        return anc;
    }

    public synchronized int eqIndex() {
        return eqIndex;
    }

    public synchronized int[] eqBands() {
        return eqBands.clone();
    }

    public synchronized int autoPause() {
        return autoPause;
    }

    public synchronized int gamingMode() {
        return gamingMode;
    }

    public synchronized int quickSettings() {
        return quickSettings;
    }

    public synchronized int rangeBoost() {
        return rangeBoost;
    }

    public synchronized boolean fitTestRunning() {
        return fitTestRunning;
    }

    public synchronized boolean tutorialRunning() {
        return tutorialRunning;
    }

    /** The bud's touch map in the 36-entry form. */
    public synchronized byte[] touchMap(boolean left) {
        return (primary.isLeft == left ? primary : secondary).touchMap(36);
    }
}
