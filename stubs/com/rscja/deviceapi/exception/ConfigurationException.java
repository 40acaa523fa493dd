// Stand-in for the Chainway DeviceAPI SDK (vendor AAR, not served): the exception its device classes
// throw when the hardware is not configured.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
