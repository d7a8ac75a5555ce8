/*
 * Wraps the Result enum: CONNECTED plus six other outcome values.
 */
package com.belvelio.library.constants;

public class UsbTemperatureStatus {
    public enum Result{
        CONNECTED,
        NO_USB_DEVICE,
        UN_SUPPORT,
        DEVICE_INIT_FAILURE,
        CONFIG_FAILURE,
        UNAUTHORIZED,
        DEVICE_OPEN_FAIL
    }
}
