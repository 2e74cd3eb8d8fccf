/*
 * Describes the Headset entity to the ObjectBox runtime: its names, entity id, seventeen stored
 * properties, how to read an object's id and which factory makes cursors over it. The Property
 * constants can be handed to query builders to filter or sort on a field. __ALL_PROPERTIES and the
 * getters below are what the store reads once MyObjectBox registers __INSTANCE. Each property's
 * model id here must equal the id MyObjectBox gives the same name, or this metadata and the
 * store's model disagree.
 */
package com.daltanor.audio.amelia.presentation.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox properties of {@link Headset}. Can be used for QueryBuilder and for referencing DB names
 *
 */
public final class Headset_ implements EntityInfo<Headset> {

    /**
     * Must stay identical to the literal returned by getDbName and getEntityName, which do not
     * read this constant.
     */
    public static final String __DB_NAME = "Headset";

    /**
     * Matches the entity id 1 declared in MyObjectBox and the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Headset";

    public static final Class<Headset> __ENTITY_CLASS = Headset.class;

    /**
     * This factory is what getCursorFactory hands the store whenever it needs a cursor over
     * Headset objects.
     */
    public static final CursorFactory<Headset> __CURSOR_FACTORY = new HeadsetCursor.Factory();

    static final HeadsetIdGetter __ID_GETTER = new HeadsetIdGetter();

    /**
     * Declared ahead of the Property constants because each one receives it as its entity, and
     * static fields are initialised in declaration order.
     */
    public static final Headset_ __INSTANCE = new Headset_();

    // Constants for easy access to properties.
    // Hint: call ".dbName()" to get the name used in the DB for any given property field.
    public static final io.objectbox.Property<Headset> macAddress =
        new io.objectbox.Property<>(__INSTANCE, 0, 15, String.class, "macAddress");

    /**
     * Arguments are entity, position in __ALL_PROPERTIES, model property id, Java type and name;
     * productCategory sits at position 1 with model id 22, the highest id, which MyObjectBox
     * records as the last property id.
     */
    public static final io.objectbox.Property<Headset> productCategory =
            new io.objectbox.Property<>(__INSTANCE, 1, 22, byte.class, "productCategory");

    public static final io.objectbox.Property<Headset> productId =
            new io.objectbox.Property<>(__INSTANCE, 2, 13, byte.class, "productId");

    public static final io.objectbox.Property<Headset> skinDataId =
            new io.objectbox.Property<>(__INSTANCE, 3, 16, byte.class, "skinDataId");

    public static final io.objectbox.Property<Headset> gamingMode =
            new io.objectbox.Property<>(__INSTANCE, 4, 10, boolean.class, "gamingMode");

    public static final io.objectbox.Property<Headset> ancValue =
            new io.objectbox.Property<>(__INSTANCE, 5, 17, byte.class, "ancValue");

    public static final io.objectbox.Property<Headset> autoPauseValue =
            new io.objectbox.Property<>(__INSTANCE, 6, 19, byte.class, "autoPauseValue");

    public static final io.objectbox.Property<Headset> autoConnectSwitch =
            new io.objectbox.Property<>(__INSTANCE, 7, 20, byte.class, "autoConnectSwitch");

    public static final io.objectbox.Property<Headset> quickSettingsValue =
            new io.objectbox.Property<>(__INSTANCE, 8, 21, byte.class, "quickSettingsValue");

    /**
     * The trailing true and name mark this as the id property, the one __ID_PROPERTY and
     * getIdProperty return.
     */
    public static final io.objectbox.Property<Headset> id =
        new io.objectbox.Property<>(__INSTANCE, 9, 6, long.class, "id", true, "id");

    public static final io.objectbox.Property<Headset> isLeft =
        new io.objectbox.Property<>(__INSTANCE, 10, 1, boolean.class, "isLeft");

    public static final io.objectbox.Property<Headset> isPrimary =
        new io.objectbox.Property<>(__INSTANCE, 11, 2, boolean.class, "isPrimary");

    public static final io.objectbox.Property<Headset> scanData =
        new io.objectbox.Property<>(__INSTANCE, 12, 3, byte[].class, "scanData");

    public static final io.objectbox.Property<Headset> serial =
        new io.objectbox.Property<>(__INSTANCE, 13, 4, String.class, "serial");

    public static final io.objectbox.Property<Headset> rssi =
        new io.objectbox.Property<>(__INSTANCE, 14, 5, int.class, "rssi");

    public static final io.objectbox.Property<Headset> scanPayload =
        new io.objectbox.Property<>(__INSTANCE, 15, 7, byte[].class, "scanPayload");

    /**
     * Kept in a String column while the entity field is a TouchFunction;
     * Headset.TouchFunctionConverter translates between the two on each read and write.
     */
    public static final io.objectbox.Property<Headset> touchFunction =
        new io.objectbox.Property<>(__INSTANCE, 16, 9, String.class, "touchFunction", false, "touchFunction", Headset.TouchFunctionConverter.class, com.daltanor.audio.amelia.presentation.model.TouchFunction.class);

    /**
     * Each entry's index equals the position argument it was built with, from macAddress at 0 to
     * touchFunction at 16.
     */
    public static final io.objectbox.Property<Headset>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        macAddress,
        productCategory,
        productId,
        skinDataId,
        gamingMode,
        ancValue,
        autoPauseValue,
        autoConnectSwitch,
        quickSettingsValue,
        id,
        isLeft,
        isPrimary,
        scanData,
        serial,
        rssi,
        scanPayload,
        touchFunction
    };

    public static final io.objectbox.Property<Headset> __ID_PROPERTY = id;

    @Override
    public Class<Headset> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "Headset";
    }

    @Override
    public String getEntityName() {
        return "Headset";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public io.objectbox.Property<Headset>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<Headset> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Headset> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Headset> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class HeadsetIdGetter implements IdGetter<Headset> {
        @Override
        public long getId(Headset object) {
            // Reads the id field directly rather than through a getter, relying on package access
            // to Headset.
            return object.id;
        }
    }
}
