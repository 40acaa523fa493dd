package com.privevel.terminal.model.concrete;

import device.Sk8026Device;

/** The SK8026 model. */
public class SK8026 extends Sk8026Device {
}
