/*
 * Holds a single array resource identifier for the view package.
 */
package com.tool.view;

public final class R$array {
    public static final int webcores = 2130903063;

    private R$array() {}
}
