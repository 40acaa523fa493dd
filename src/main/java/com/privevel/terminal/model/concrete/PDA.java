package com.privevel.terminal.model.concrete;

import device.SupoinDeviceWithKey;

/** Supoin-built terminals reporting maker "PDA": scan key is the mute key, as on the SK8026. */
public class PDA extends SupoinDeviceWithKey {
    public PDA() {
        super(android.view.KeyEvent.KEYCODE_MUTE);
    }
}
