package com.privevel.terminal.model.concrete;

import device.SupoinDevice;

/** Supoin terminals, scanner through the vendor's reader service. */
public class SUPOIN extends SupoinDevice {
}
