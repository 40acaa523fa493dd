package com.privevel.terminal.model.concrete;

/**
 * Marks the package of the device profiles: a class here is named after the key
 * BaseDevice.classForName looks up (model, MANUFACTURER_SDK or manufacturer).
 */
public final class _Package {
}
