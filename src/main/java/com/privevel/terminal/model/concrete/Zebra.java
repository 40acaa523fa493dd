package com.privevel.terminal.model.concrete;

import device.ZebraDevice;

/** Zebra terminals (DataWedge). */
public class Zebra extends ZebraDevice {
}
