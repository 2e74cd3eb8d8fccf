/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.daltanor.audio.amelia.presentation.view.main.device_selection;

public interface DeviceSelectionView {
}
