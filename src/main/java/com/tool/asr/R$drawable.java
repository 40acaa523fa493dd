/*
 * Holds static integer identifiers for drawable resources used by the speech UI. These cover
 * buttons in several colours with normal and pressed states, left and right arrows, help icons,
 * masks, digital backgrounds, and the mic, wave and popup-background images. The 46 values are
 * distinct and form one unbroken numeric run, although the field order here differs from their
 * numeric order, so code must refer to each drawable by its field name.
 */
package com.tool.asr;

public final class R$drawable {

    /**
     * Most button and arrow entries come as a normal and pressed pair under a common stem, and
     * code that swaps states relies on both halves of each pair existing.
     */
    public static final int bdspeech_btn_greenlight_pressed = 2131230815;
    public static final int bdspeech_btn_reddeep_normal = 2131230824;
    public static final int bdspeech_right_pressed = 2131230850;
    public static final int bdspeech_help_light = 2131230832;
    public static final int bdspeech_btn_greenlight_normal = 2131230814;
    public static final int bdspeech_btn_orangelight_pressed = 2131230820;
    public static final int bdspeech_help_deep = 2131230831;
    public static final int bdspeech_btn_orangedeep_normal = 2131230817;
    public static final int bdspeech_btn_recognizing = 2131230822;
    public static final int bdspeech_btn_redlight_normal = 2131230826;
    public static final int bdspeech_right_normal = 2131230845;
    public static final int bdspeech_right_greenlight_pressed = 2131230844;
    public static final int bdspeech_right_greendeep_pressed = 2131230842;
    public static final int bdspeech_btn_greendeep_pressed = 2131230813;
    public static final int bdspeech_help_pressed_light = 2131230834;
    public static final int bdspeech_mask_deep = 2131230839;
    public static final int bdspeech_right_greenlight_normal = 2131230843;
    public static final int bdspeech_btn_redlight_pressed = 2131230827;
    public static final int bdspeech_right_redlight_normal = 2131230853;
    public static final int bdspeech_right_redlight_pressed = 2131230854;
    public static final int bdspeech_btn_reddeep_pressed = 2131230825;
    public static final int bdspeech_digital_bg = 2131230829;
    public static final int bdspeech_digital_deep_bg = 2131230830;
    public static final int bdspeech_right_greendeep_normal = 2131230841;
    public static final int bdspeech_left_pressed = 2131230838;
    public static final int bdspeech_help_pressed_deep = 2131230833;
    public static final int bdspeech_left_deep_pressed = 2131230836;
    public static final int bdspeech_btn_greendeep_normal = 2131230812;
    public static final int bdspeech_mask_light = 2131230840;
    public static final int bdspeech_right_reddeep_normal = 2131230851;
    public static final int bdspeech_right_orangelight_pressed = 2131230849;
    public static final int bdspeech_right_orangedeep_pressed = 2131230847;
    public static final int bdspeech_close_v2 = 2131230828;
    public static final int bdspeech_left_deep_normal = 2131230835;
    public static final int bdspeech_btn_normal = 2131230816;
    public static final int bdspeech_btn_recognizing_deep = 2131230823;
    public static final int bdspeech_right_orangedeep_normal = 2131230846;
    public static final int bdspeech_btn_orangelight_normal = 2131230819;
    public static final int bdspeech_btn_orangedeep_pressed = 2131230818;
    public static final int bdspeech_right_orangelight_normal = 2131230848;
    public static final int bdspeech_btn_pressed = 2131230821;
    public static final int bdspeech_right_reddeep_pressed = 2131230852;
    /**
     * The three bd_asr entries sit at the lowest values of the run, ahead of every bdspeech entry.
     */
    public static final int bd_asr_wave = 2131230811;
    public static final int bd_asr_mic = 2131230809;
    public static final int bdspeech_left_normal = 2131230837;
    public static final int bd_asr_popup_bg = 2131230810;

    /**
     * The private constructor prevents instances, so the fields are only read statically.
     */
    private R$drawable() {
    }
}
