/*
 * Numbers the firmware update stages from not started through CRC check, with 0xFF for error.
 */
package com.daltanor.audio.amelia.data.common.constant

enum class FwOtaStatus(val value: Int) {
    NOT_STARTED(0x00),
    READY(0x01),
    DOWNLOADING(0x02),
    DOWNLOAD_COMPLETED(0x03),
    UPLOADING(0x04),
    PAUSED(0x05),
    CRC_CHECK(0x06),
    ERROR(0xFF)
}
