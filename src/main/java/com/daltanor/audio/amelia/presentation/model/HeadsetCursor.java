/*
 * Writes a Headset into ObjectBox storage property by property, using the property ids generated
 * in Headset_ and the nested converter for touchFunction. put sends one batch of strings and byte
 * arrays, then two batches of scalars. The last call completes the write and returns the id, which
 * is stored back on the entity. Factory lets the store create cursors for this entity.
 */
package com.daltanor.audio.amelia.presentation.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated cursor implementation for entity class {@link Headset}. Generated for internal usage.
 */
public final class HeadsetCursor extends Cursor<Headset> {
    /**
     * One converter instance per cursor, used only for non-null touchFunction values.
     */
    private final Headset.TouchFunctionConverter touchFunctionConverter = new Headset.TouchFunctionConverter();
    // ID property may be queried a lot. Make a field to access its value fast.
    private static final Headset_.HeadsetIdGetter ID_GETTER = Headset_.__ID_GETTER;
    private static final int __ID_macAddress = Headset_.macAddress.id;
    private static final int __ID_serial = Headset_.serial.id;
    private static final int __ID_touchFunction = Headset_.touchFunction.id;
    private static final int __ID_scanData = Headset_.scanData.id;
    private static final int __ID_scanPayload = Headset_.scanPayload.id;
    private static final int __ID_rssi = Headset_.rssi.id;
    private static final int __ID_productCategory = Headset_.productCategory.id;
    private static final int __ID_productId = Headset_.productId.id;
    private static final int __ID_skinDataId = Headset_.skinDataId.id;
    private static final int __ID_ancValue = Headset_.ancValue.id;
    private static final int __ID_autoPauseValue = Headset_.autoPauseValue.id;
    private static final int __ID_autoConnectSwitch = Headset_.autoConnectSwitch.id;
    private static final int __ID_quickSettingsValue = Headset_.quickSettingsValue.id;
    private static final int __ID_gamingMode = Headset_.gamingMode.id;
    private static final int __ID_isLeft = Headset_.isLeft.id;
    private static final int __ID_isPrimary = Headset_.isPrimary.id;

    public HeadsetCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Headset_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Headset entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Headset entity) {
        String macAddress = entity.macAddress;
        // A property id of 0 marks a slot as absent, so null strings and arrays are simply not
        // written.
        int __id1 = macAddress != null ? __ID_macAddress : 0;
        String serial = entity.getSerial();
        int __id2 = serial != null ? __ID_serial : 0;
        TouchFunction touchFunction = entity.touchFunction;
        int __id3 = touchFunction != null ? __ID_touchFunction : 0;
        byte[] scanData = entity.getScanData();
        int __id7 = scanData != null ? __ID_scanData : 0;
        byte[] scanPayload = entity.getScanPayload();
        int __id8 = scanPayload != null ? __ID_scanPayload : 0;

        // PUT_FLAG_FIRST opens the write. This call has four string slots and three byte-array
        // slots; the fourth string and the third array are unused.
        collect430000(cursor, 0, PUT_FLAG_FIRST, __id1, macAddress, __id2, serial, __id3, __id3 != 0 ? touchFunctionConverter.convertToDatabaseValue(touchFunction) : null,
                0, null, __id7, __id7 != 0 ? scanData : null, __id8, __id8 != 0 ? scanPayload : null, 0, null);
        // The middle batch has no flag and an id of 0, and fills only scalar slots; unused slots
        // are passed as zeros.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_rssi, entity.getRssi(), __ID_productCategory, entity.productCategory,
                __ID_productId, entity.productId, __ID_skinDataId, entity.skinDataId, __ID_ancValue, entity.ancValue, __ID_autoPauseValue, entity.autoPauseValue,
                0, 0, 0, 0);


        // PUT_FLAG_COMPLETE finishes the object. With an entity.id of 0 the store assigns a new
        // id; otherwise the existing record is replaced. Booleans are written as 1 or 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_autoConnectSwitch, entity.autoConnectSwitch
                ,__ID_quickSettingsValue, entity.quickSettingsValue, __ID_gamingMode, entity.gamingMode?1:0, __ID_isLeft, entity.isLeft() ? 1 : 0,
                __ID_isPrimary, entity.isPrimary() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back makes a later put update the same record instead of inserting a new
        // one.
        entity.id = __assignedId;
        return entity.id;
    }

    /**
     * Returns a HeadsetCursor bound to the given transaction and store for each request.
     */
    static final class Factory implements CursorFactory<Headset> {
        @Override
        public Cursor<Headset> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HeadsetCursor(tx, cursor, boxStore);
        }
    }
}
