/*
 * Builds the three-byte command headers sent to the headset over Bluetooth LE. Each getter
 * allocates a fresh ByteBuffer of HEADER_DATA_SIZE, writes a command id and then two control
 * bytes, and returns the backing array. Callers therefore get a new array on every call and can
 * append to it or modify it without affecting other headers. Read requests come out as the id
 * followed by two zeros. Write requests use a separate id with the high bit set, then a zero, then
 * a third byte that is fixed per command or, for OTA data, supplied by the caller.
 */
package com.daltanor.audio.amelia.data.bluetooth

import java.nio.ByteBuffer

/**
 * Holds no state, and every method builds its result from constants or its argument alone, so one
 * instance can be shared or any number created.
 */
class BleCommandMapper {

    companion object {
        /**
         * Fixes the length of every header; a fourth put into a buffer of this size would throw
         * BufferOverflowException, and callers always receive arrays of exactly this length.
         */
        private const val HEADER_DATA_SIZE = 3

        /**
         * The command-type value for GET and the transfer-type value for WRITE are both zero,
         * which is why every get header ends in two zero bytes.
         */
        const val COMMAND_TYPE_GET = 0
        const val COMMAND_TYPE_SET = 1

        const val TRANSFER_TYPE_WRITE = 0
        const val TRANSFER_TYPE_RESPONSE = 1
        const val TRANSFER_TYPE_NOTIFY = 2


        /**
         * Ids are Int constants narrowed with toByte when written; each SET id equals its GET id
         * with bit 0x80 set, for example 0x11 or 0x80 gives 0x91 for master volume.
         */
        const val CMD_ID_GET_SERIAL_NUMBER = 0x00.toInt()
        const val CMD_ID_GET_FW_VERSION = 0x02.toInt()
        const val CMD_ID_GET_AUDIO_STATUS = 0x10.toInt()

        const val CMD_ID_GET_MASTER_VOLUME = 0x11.toInt()
        /**
         * 0x91 exceeds the signed byte range, so toByte yields -111, but the bit pattern written
         * is still 0x91.
         */
        const val CMD_ID_SET_MASTER_VOLUME = 0x91.toInt()

        const val CMD_ID_GET_ANC = 0x12.toInt()
        const val CMD_ID_SET_ANC = 0x92.toInt()

        const val CMD_ID_GET_CUSTOM_EQ_GAIN = 0x13.toInt()
        const val CMD_ID_SET_CUSTOM_EQ_GAIN = 0x93.toInt()

        const val CMD_ID_GET_GAMING_MODE = 0x14.toInt()
        const val CMD_ID_SET_GAMING_MODE = 0x94.toInt()

        /**
         * Device status, battery and device state have only GET ids, and no setter header is built
         * for them.
         */
        const val CMD_ID_GET_DEVICE_STATUS = 0x20.toInt()
        const val CMD_ID_GET_BATTERY = 0x21.toInt()

        const val CMD_ID_GET_AUTO_PAUSE = 0x22.toInt()
        const val CMD_ID_SET_AUTO_PAUSE = 0xA2.toInt()

        const val CMD_ID_GET_TOUCH_FUNCTION = 0x23.toInt()
        const val CMD_ID_SET_TOUCH_FUNCTION = 0xA3.toInt()

        const val CMD_ID_GET_VOICE_LANG = 0x24.toInt()
        const val CMD_ID_SET_VOICE_LANG = 0xA4.toInt()

        const val CMD_ID_GET_DEVICE_STATE = 0x25.toInt()

        /**
         * OTA status is read with 0x30 while OTA data is written under 0xB0, the same high-bit
         * pairing the setting commands use.
         */
        const val CMD_ID_GET_OTA_STATUS = 0x30.toInt()
        const val CMD_ID_SET_OTA_DATA = 0xB0.toInt()

    }

    /**
     * Example result: {0x00, 0x00, 0x00}, since the id, the GET type and the WRITE transfer type
     * are all zero.
     */
    fun getSerialNumberGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_SERIAL_NUMBER.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        // array() returns the whole three-byte backing array regardless of the buffer position, so
        // no flip is needed.
        return result.array()
    }

    fun getFwVersionGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_FW_VERSION.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    fun getAudioGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_AUDIO_STATUS.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    fun getMasterVolumeGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_MASTER_VOLUME.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * Unlike the get headers, the second byte here is TRANSFER_TYPE_WRITE (0) and the third is a
     * fixed 0x1, giving {0x91, 0x00, 0x01}.
     */
    fun getMasterVolumeSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_MASTER_VOLUME.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0x1.toByte())
            }

        return result.array()
    }

    fun getAncGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_ANC.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    fun getAncSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_ANC.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0x1.toByte())
            }

        return result.array()
    }

    fun getCustomEqGainGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_CUSTOM_EQ_GAIN.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * Same layout as the other set headers but with third byte 0x6, yielding {0x93, 0x00, 0x06}.
     */
    fun getCustomEqGainSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_CUSTOM_EQ_GAIN.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0x6.toByte())
            }

        return result.array()
    }

    fun getGamingModeGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_GAMING_MODE.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * Yields {0x94, 0x00, 0x01}, matching the layout of the volume and ANC set headers.
     */
    fun getGamingModeSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_GAMING_MODE.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0x1.toByte())
            }

        return result.array()
    }

    fun getDeviceGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_DEVICE_STATUS.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * Produces {0x21, 0x00, 0x00}.
     */
    fun getBatteryGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_BATTERY.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    fun getAutoPauseGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_AUTO_PAUSE.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    fun getAutoPauseSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_AUTO_PAUSE.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0x1.toByte())
            }

        return result.array()
    }

    fun getTouchFuncGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_TOUCH_FUNCTION.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * The third byte is 0xC here, the largest fixed value among the set headers, giving {0xA3,
     * 0x00, 0x0C}.
     */
    fun getTouchFuncSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_TOUCH_FUNCTION.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0xC.toByte())
            }

        return result.array()
    }

    fun getVoiceLangGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_VOICE_LANG.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    fun getVoiceLangSetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_VOICE_LANG.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                put(0x1.toByte())
            }

        return result.array()
    }

    fun getDeviceStateGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_DEVICE_STATE.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * Returns {0x30, 0x00, 0x00}; the OTA status query follows the ordinary get layout.
     */
    fun getOtaStatusGetHeader(): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_GET_OTA_STATUS.toByte())
                put(COMMAND_TYPE_GET.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
            }

        return result.array()
    }

    /**
     * The only header whose contents vary with input: the caller's payload becomes the third byte.
     */
    fun getOtaDataSetHeader(payload: Int): ByteArray {
        val result = ByteBuffer.allocate(HEADER_DATA_SIZE)
            .apply {
                put(CMD_ID_SET_OTA_DATA.toByte())
                put(TRANSFER_TYPE_WRITE.toByte())
                // toByte keeps only the low eight bits, so a payload of 300 is written as 44 (300
                // - 256), and negative or larger values wrap without any error.
                put(payload.toByte())
            }

        return result.array()
    }


}
