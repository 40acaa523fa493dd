/*
 * Holds named int handles for array resources, which code passes to the Android Resources API to
 * fetch each list.
 */
package com.privevel.blue.whale.core;

public final class R$array {
    public static final int baidu_ai = 2130903042;
    public static final int baidu_map = 2130903043;
    public static final int debug_func = 2130903048;
    public static final int qqshare = 2130903058;
    public static final int test_func = 2130903060;

    /**
     * The constructor is private, so the class is never instantiated and its fields are only read
     * statically.
     */
    private R$array() {
    }
}
