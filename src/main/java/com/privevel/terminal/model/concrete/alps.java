package com.privevel.terminal.model.concrete;

import device.GenericSk8026Device;

/** Generic SK8026-type terminals reporting maker "alps". */
public class alps extends GenericSk8026Device {
}
