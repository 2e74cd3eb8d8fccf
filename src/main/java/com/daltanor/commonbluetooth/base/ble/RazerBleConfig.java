/*
 * Bundle of connection settings (retry count, timeout, MTU and the service, write and notify
 * characteristic UUIDs), created through its Builder, whose defaults match the config's own.
 */
package com.daltanor.commonbluetooth.base.ble;

import java.util.UUID;

public class RazerBleConfig {

    int mRetries = 1;
    long mTimeout = 5000L;
    /**
     * Stays 0 unless setMaxMtu is called on the builder.
     */
    int mmtu = 0;
    /**
     * The three UUIDs stay null unless the builder's setters supplied them.
     */
    UUID serviceUUid;
    UUID writeUuid;
    UUID notifyUUid;

    public UUID getServiceUUid() {
        return serviceUUid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    public UUID getNotifyUUid() {
        return notifyUUid;
    }

    public int getRetries() {
        return mRetries;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public int getMtu() {
        return mmtu;
    }

    public static class Builder {
        int mRetries = 1;
        long mTimeout = 5000L;
        int mmtu = 0;
        UUID serviceUUid;
        UUID writeUuid;
        UUID notifyUUid;

        public Builder() {

        }

        public Builder setServiceUUID(UUID serviceUUid) {
            this.serviceUUid = serviceUUid;
            return this;
        }

        public Builder setWriteUUid(UUID uuid) {
            this.writeUuid = uuid;
            return this;
        }

        public Builder setNotifyUUid(UUID uuid) {
            this.notifyUUid = uuid;
            return this;
        }

        public Builder setMaxMtu(int maxMtu) {
            this.mmtu = maxMtu;
            return this;
        }

        public Builder setRetries(int numOfRetries) {
            this.mRetries = numOfRetries;
            return this;
        }

        /**
         * The value is returned unchanged by getTimeout; no range check is applied, so zero or
         * negative values pass through.
         */
        public Builder setTimeout(long timeout) {
            this.mTimeout = timeout;
            return this;
        }

        /**
         * Copies every builder field into a new config; later builder changes do not alter configs
         * already built.
         */
        public RazerBleConfig build() {
            RazerBleConfig rb = new RazerBleConfig();
            rb.mTimeout = mTimeout;
            rb.mRetries = mRetries;
            rb.mmtu = mmtu;
            rb.serviceUUid = serviceUUid;
            rb.writeUuid = writeUuid;
            rb.notifyUUid = notifyUUid;
            return rb;
        }
    }
}
