/*
 * Resource identifiers for the full and half card-flip durations.
 */
package com.tool.view;

public final class R$integer {
    public static final int card_flip_time_full = 2131427333;
    public static final int card_flip_time_half = 2131427334;

    private R$integer() {}
}
