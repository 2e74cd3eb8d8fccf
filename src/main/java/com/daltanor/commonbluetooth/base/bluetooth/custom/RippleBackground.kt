package com.daltanor.commonbluetooth.base.bluetooth.custom

/**
 * The ripple view of the base module serves here too.
 */
typealias RippleBackground = com.daltanor.base.presentation.view.custom.RippleBackground
