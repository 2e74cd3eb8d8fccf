/*
 * One-shot latch carrying a reply: the response is stored before countDown, so a thread released
 * from await reads it.
 */
package com.daltanor.commonbluetooth.base.ble;

import java.util.concurrent.CountDownLatch;

public class ResponseLatch extends CountDownLatch {
    private byte[] response;
    public ResponseLatch() {
        super(1);

    }

    public byte[] getResponse() {
        return response;
    }

    public void returnResponse(byte[] response) {

        this.response = response;
        countDown();
    }
}
