package com.privevel.terminal.model.concrete;

import device.SeuicDevice;

/**
 * Seuic terminals: keypad; the scanner service decodes on its own key and broadcasts the code.
 */
public class SEUIC extends SeuicDevice {
    public SEUIC() {
        super(true, -1);
    }
}
