/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served): a tapped notification and the content
 * it was sent to open.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final String skipContent;

    public UPSNotificationMessage(String skipContent) {
        this.skipContent = skipContent;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
