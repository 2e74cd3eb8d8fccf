/*
 * Builds the binary ObjectBox model for the single Headset entity and returns a store builder
 * already registered with Headset_, so callers only add their own options and build. getModel
 * first declares the last used entity, index and relation ids, then describes the entity and
 * serialises everything into the byte array the builder takes.
 */
package com.daltanor.audio.amelia.presentation.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Headset_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 1 with its uid; the same pair is repeated in buildEntityHeadset and must agree
        // with Headset_.__ENTITY_ID.
        modelBuilder.lastEntityId(1, 8917398090008781764L);
        // Zero ids state that this model defines no index and no relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityHeadset(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityHeadset(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Headset");
        // lastPropertyId names 22, the productCategory property, as the highest property id in
        // use; ids 8, 11, 12, 14 and 18 are left unused.
        entityBuilder.id(1, 8917398090008781764L).lastPropertyId(22, 6603596170374038235L);
        entityBuilder.flags(1);
        entityBuilder.property("macAddress", io.objectbox.model.PropertyType.String).id(15, 5929988368189779060L);
        // Flag 4 appears only on the fixed-size types here (bytes, booleans and the int rssi),
        // while Strings and byte vectors carry no flags.
        entityBuilder.property("productCategory", io.objectbox.model.PropertyType.Byte).id(22, 6603596170374038235L).flags(4);
        entityBuilder.property("productId", io.objectbox.model.PropertyType.Byte).id(13, 2308226246688944407L).flags(4);
        entityBuilder.property("skinDataId", io.objectbox.model.PropertyType.Byte).id(16, 7329115806538868239L).flags(4);
        entityBuilder.property("gamingMode", io.objectbox.model.PropertyType.Bool).id(10, 3949712162555793038L).flags(4);
        entityBuilder.property("ancValue", io.objectbox.model.PropertyType.Byte).id(17, 2764468589702748363L).flags(4);
        entityBuilder.property("autoPauseValue", io.objectbox.model.PropertyType.Byte).id(19, 5562796857602307072L).flags(4);
        entityBuilder.property("autoConnectSwitch", io.objectbox.model.PropertyType.Byte).id(20, 6053522315579959066L).flags(4);
        entityBuilder.property("quickSettingsValue", io.objectbox.model.PropertyType.Byte).id(21, 1219947068833009219L).flags(4);
        // Long property id 6, the only one with flag 1, matching the Property in Headset_ built
        // with its id marker set to true.
        entityBuilder.property("id", io.objectbox.model.PropertyType.Long).id(6, 603449594890878149L).flags(1);
        entityBuilder.property("isLeft", io.objectbox.model.PropertyType.Bool).id(1, 5032838759452158320L).flags(4);
        entityBuilder.property("isPrimary", io.objectbox.model.PropertyType.Bool).id(2, 7997405357893928755L).flags(4);
        entityBuilder.property("scanData", io.objectbox.model.PropertyType.ByteVector).id(3, 1237301755171826183L);
        entityBuilder.property("serial", io.objectbox.model.PropertyType.String).id(4, 5503387529570204718L);
        entityBuilder.property("rssi", io.objectbox.model.PropertyType.Int).id(5, 8193554282404585666L).flags(4);
        entityBuilder.property("scanPayload", io.objectbox.model.PropertyType.ByteVector).id(7, 8708615952264738754L);
        entityBuilder.property("touchFunction", io.objectbox.model.PropertyType.String).id(9, 7405570949778954987L);

        entityBuilder.entityDone();
    }
}
