/*
 * Declares three plain constants with no fields or behavior.
 */
package rx.internal;

public enum DrainMode {
    IMMEDIATE,

    BOUNDARY,

    END
}
