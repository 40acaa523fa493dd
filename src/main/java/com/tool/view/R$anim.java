/*
 * Holds integer resource identifiers for the view package's animations, one constant per enter or
 * exit transition, to be passed wherever an animation resource id is expected.
 */
package com.tool.view;

public final class R$anim {
    public static final int scale_in_from_center = 2130772002;
    public static final int scale_out_to_center = 2130772003;
    public static final int slide_in_from_left = 2130772004;
    public static final int slide_in_from_right = 2130772005;
    public static final int slide_out_from_left = 2130772006;
    public static final int slide_out_from_right = 2130772007;
    public static final int translate_in_from_bottom = 2130772008;
    public static final int translate_in_from_top = 2130772009;
    public static final int translate_in_from_top_right = 2130772010;
    public static final int translate_out_to_bottom = 2130772011;
    public static final int translate_out_to_top = 2130772012;
    public static final int translate_out_to_top_left = 2130772013;

    /**
     * The private constructor keeps this constant holder from being instantiated, so callers only
     * ever read its static fields.
     */
    private R$anim() {}
}
