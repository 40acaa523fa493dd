package com.tool.util;

public final class R {
    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131099697;
        public static final int logAssert = 2131099764;
        public static final int logDebug = 2131099765;
        public static final int logError = 2131099766;
        public static final int logInfo = 2131099767;
        public static final int logInfo_1 = 2131099768;
        public static final int logInfo_2 = 2131099769;
        public static final int logVerbose = 2131099770;
        public static final int logWarn = 2131099771;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int animated_loading = 2131230805;
        public static final int dialog_bg = 2131230874;
        public static final int layer_card = 2131230895;
        public static final int selector_item_white = 2131230948;
        public static final int shape_list_decoration = 2131230951;
        public static final int shape_loading = 2131230952;
        public static final int shape_text_cursor = 2131230955;
        public static final int tip_dialog_btn_left = 2131230960;
        public static final int tip_dialog_btn_left_dft = 2131230961;
        public static final int tip_dialog_btn_right = 2131230962;
        public static final int tip_dialog_btn_right_dft = 2131230963;
        public static final int tip_dialog_left_selector = 2131230964;
        public static final int tip_dialog_right_selector = 2131230965;
    }

    public static final class id {
        private id() {
        }

        public static final int edit_text = 2131361999;
        public static final int loading_tv = 2131362103;
        public static final int name_tv = 2131362183;
        public static final int negative_tv = 2131362195;
        public static final int positive_tv = 2131362233;
        public static final int progressbar = 2131362241;
        public static final int recyclerview = 2131362248;
        public static final int title_tv = 2131362387;
        public static final int value_et = 2131362426;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_edittext = 2131558469;
        public static final int dialog_loading = 2131558470;
        public static final int dialog_recyclerview = 2131558471;
        public static final int dialog_toast = 2131558472;
        public static final int item_key_value_edit = 2131558487;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 2131820554;
    }

    public static final class string {
        private string() {
        }

        public static final int access_coarse_location = 2131886109;
        public static final int access_fine_location = 2131886110;
        public static final int access_location = 2131886111;
        public static final int add_voice_mail = 2131886116;
        public static final int agreement = 2131886117;
        public static final int agreement_content = 2131886118;
        public static final int already_in_clipboard = 2131886122;
        public static final int android_version_too_low = 2131886124;
        public static final int app_name = 2131886127;
        public static final int application_class_name = 2131886130;
        public static final int audio_record_start = 2131886131;
        public static final int audio_record_stop = 2131886132;
        public static final int audio_recording = 2131886133;
        public static final int auth_denied = 2131886134;
        public static final int back = 2131886135;
        public static final int biometric = 2131886138;
        public static final int biometric_description = 2131886139;
        public static final int biometric_fingerprint = 2131886140;
        public static final int biometric_fingerprint_auth_fail = 2131886141;
        public static final int biometric_fingerprint_not_support = 2131886142;
        public static final int biometric_no_fingerprint_enroll = 2131886143;
        public static final int biometric_not_support = 2131886144;
        public static final int body_sensors = 2131886146;
        public static final int call_phone = 2131886173;
        public static final int cancel = 2131886175;
        public static final int change_web_core = 2131886176;
        public static final int clear = 2131886181;
        public static final int click_to_cancel_download = 2131886188;
        public static final int close = 2131886189;
        public static final int close_app = 2131886190;
        public static final int compress_fail = 2131886194;
        public static final int compress_success = 2131886195;
        public static final int connect_developer_get_repair_time = 2131886199;
        public static final int data_convert_fail = 2131886210;
        public static final int data_format_error = 2131886211;
        public static final int data_incomplete = 2131886212;
        public static final int data_parse_fail = 2131886213;
        public static final int data_transmission_fail = 2131886214;
        public static final int dealing = 2131886215;
        public static final int decompress_fail = 2131886217;
        public static final int decompress_success = 2131886218;
        public static final int delete_success = 2131886221;
        public static final int desktop_shortcut = 2131886222;
        public static final int detect_white_screen_is_send_log = 2131886223;
        public static final int device_id = 2131886224;
        public static final int device_not_support = 2131886225;
        public static final int device_unbound = 2131886226;
        public static final int double_click_to_app = 2131886227;
        public static final int download_cancel = 2131886228;
        public static final int download_fail = 2131886229;
        public static final int download_start = 2131886230;
        public static final int download_success = 2131886231;
        public static final int download_type_unknown = 2131886232;
        public static final int downloader_not_found = 2131886233;
        public static final int downloading = 2131886234;
        public static final int downloading_apk = 2131886235;
        public static final int enable_gps = 2131886237;
        public static final int error_404 = 2131886238;
        public static final int error_500 = 2131886239;
        public static final int error_code = 2131886240;
        public static final int error_description = 2131886241;
        public static final int error_format = 2131886242;
        public static final int error_illegal_access = 2131886244;
        public static final int error_invocation_target = 2131886245;
        public static final int error_no_network = 2131886246;
        public static final int error_other = 2131886247;
        public static final int error_tip_format = 2131886248;
        public static final int error_unknown = 2131886249;
        public static final int error_url = 2131886250;
        public static final int exec_fail = 2131886251;
        public static final int exit = 2131886254;
        public static final int fail = 2131886258;
        public static final int female = 2131886259;
        public static final int file_create_fail = 2131886260;
        public static final int file_not_exists = 2131886261;
        public static final int file_opera_error = 2131886262;
        public static final int file_upload_limit = 2131886263;
        public static final int get_accounts = 2131886283;
        public static final int get_cursor_fail = 2131886284;
        public static final int get_data_fail = 2131886285;
        public static final int get_photo_fail = 2131886287;
        public static final int gps_not_open = 2131886294;
        public static final int grant_camera_permission = 2131886295;
        public static final int grant_storage_permission = 2131886296;
        public static final int guide_open_gps = 2131886305;
        public static final int guide_open_wifi = 2131886306;
        public static final int ignore = 2131886331;
        public static final int init_fail = 2131886338;
        public static final int input_empty = 2131886339;
        public static final int invalid_arguments = 2131886342;
        public static final int invoke_twice = 2131886343;
        public static final int io_exception = 2131886344;
        public static final int is_exit = 2131886345;
        public static final int json_parse_error = 2131886347;
        public static final int length_not_match = 2131886348;
        public static final int load_fail = 2131886370;
        public static final int loading = 2131886373;
        public static final int location_fail = 2131886374;
        public static final int location_success_geocode_fail = 2131886375;
        public static final int log = 2131886376;
        public static final int login_fail = 2131886379;
        public static final int login_success = 2131886380;
        public static final int male = 2131886406;
        public static final int media_record_start = 2131886429;
        public static final int media_record_stop = 2131886430;
        public static final int modify_system_set = 2131886439;
        public static final int net_cannot_connect = 2131886502;
        public static final int network_error = 2131886503;
        public static final int new_version_already = 2131886504;
        public static final int new_version_detect = 2131886505;
        public static final int new_version_detect_is_update = 2131886506;
        public static final int new_version_features = 2131886507;
        public static final int no_external_storage = 2131886509;
        public static final int not_install = 2131886510;
        public static final int not_support_device = 2131886511;
        public static final int not_use_temporarily = 2131886512;
        public static final int null_point_exception = 2131886513;
        public static final int ok = 2131886523;
        public static final int open_bluetooth_switch = 2131886524;
        public static final int open_camera = 2131886525;
        public static final int open_database_fail = 2131886527;
        public static final int open_fail = 2131886528;
        public static final int open_file_error = 2131886529;
        public static final int open_network_switch = 2131886532;
        public static final int open_wifi_switch = 2131886535;
        public static final int operation_ban = 2131886536;
        public static final int other = 2131886537;
        public static final int package_name = 2131886538;
        public static final int page_not_init = 2131886539;
        public static final int param_cannot_empty = 2131886540;
        public static final int param_error = 2131886541;
        public static final int path_not_exist = 2131886543;
        public static final int permission = 2131886548;
        public static final int permission_all = 2131886549;
        public static final int permission_obtained = 2131886550;
        public static final int permission_should_allow = 2131886551;
        public static final int post_notifications = 2131886556;
        public static final int privacy_policy = 2131886598;
        public static final int process_outgoing_calls = 2131886599;
        public static final int protect_app = 2131886600;
        public static final int protocol_error = 2131886601;
        public static final int read_apk_list = 2131886610;
        public static final int read_calendar = 2131886611;
        public static final int read_call_log = 2131886612;
        public static final int read_contacts = 2131886613;
        public static final int read_fail = 2131886614;
        public static final int read_mms = 2131886615;
        public static final int read_phone_state = 2131886616;
        public static final int read_sms = 2131886617;
        public static final int read_write_storage = 2131886618;
        public static final int receive_mms = 2131886620;
        public static final int receive_sms = 2131886621;
        public static final int record_audio = 2131886622;
        public static final int record_fail = 2131886623;
        public static final int record_start = 2131886624;
        public static final int recording_screen = 2131886625;
        public static final int refresh = 2131886626;
        public static final int register_fail = 2131886628;
        public static final int requesting = 2131886630;
        public static final int retry = 2131886646;
        public static final int return_data_error = 2131886647;
        public static final int save_fail = 2131886649;
        public static final int save_image = 2131886650;
        public static final int save_success = 2131886651;
        public static final int scan_pause = 2131886655;
        public static final int scanning = 2131886660;
        public static final int screen_shot_fail = 2131886662;
        public static final int security_exception = 2131886664;
        public static final int select_image = 2131886666;
        public static final int select_open_method = 2131886668;
        public static final int select_video = 2131886670;
        public static final int send_fail = 2131886671;
        public static final int send_mms = 2131886673;
        public static final int send_sms = 2131886674;
        public static final int server_cannot_access = 2131886675;
        public static final int server_error = 2131886676;
        public static final int service_agreement = 2131886677;
        public static final int service_agreement_privacy_policy = 2131886678;
        public static final int set_fail = 2131886681;
        public static final int set_success = 2131886682;
        public static final int share_fail = 2131886687;
        public static final int share_not_install_minihd_qq = 2131886692;
        public static final int share_not_install_mm = 2131886693;
        public static final int share_not_install_mobileqq = 2131886694;
        public static final int share_not_install_mobileqqi = 2131886695;
        public static final int share_not_install_qqlite = 2131886696;
        public static final int share_not_install_qzone = 2131886697;
        public static final int share_not_install_sina_weibo = 2131886698;
        public static final int share_not_install_tencent_wblog = 2131886699;
        public static final int share_not_install_tim = 2131886700;
        public static final int share_success = 2131886701;
        public static final int show_lock_screen = 2131886704;
        public static final int show_notification = 2131886705;
        public static final int show_suspend_window = 2131886706;
        public static final int success = 2131886724;
        public static final int table_column_empty = 2131886726;
        public static final int tip = 2131886733;
        public static final int undefined_event = 2131886752;
        public static final int undefined_method = 2131886753;
        public static final int unknown_apk_type = 2131886754;
        public static final int unknown_error = 2131886755;
        public static final int unsupport_camera = 2131886756;
        public static final int unsupport_device = 2131886757;
        public static final int unsupport_file_type = 2131886758;
        public static final int unsupport_function = 2131886759;
        public static final int unsupport_method = 2131886760;
        public static final int unsupport_operation = 2131886761;
        public static final int update = 2131886762;
        public static final int update_error = 2131886764;
        public static final int upload_fail = 2131886765;
        public static final int upload_img = 2131886766;
        public static final int upload_success = 2131886767;
        public static final int uploaded = 2131886768;
        public static final int uploading = 2131886769;
        public static final int use_sip = 2131886770;
        public static final int user_cancel = 2131886771;
        public static final int version_code = 2131886775;
        public static final int version_name = 2131886776;
        public static final int version_too_low = 2131886777;
        public static final int voice_translate = 2131886778;
        public static final int warn = 2131886779;
        public static final int webcore_crosswalk = 2131886780;
        public static final int webcore_raw = 2131886781;
        public static final int webcore_tencent_x5 = 2131886782;
        public static final int write_calendar = 2131886788;
        public static final int write_call_log = 2131886789;
        public static final int write_contacts = 2131886790;
    }

    public static final class style {
        private style() {
        }

        public static final int CustomDialog = 2131951897;
        public static final int CustomDialog2 = 2131951898;
        public static final int FloatActivity = 2131951902;
        public static final int GuideActivityStyle = 2131951903;
        public static final int ImmersionStatusBar = 2131951904;
        public static final int LockScreenActivity = 2131951911;
    }

    public static final class xml {
        private xml() {
        }

        public static final int net_security_config = 2132082690;
        public static final int provider_path = 2132082692;
    }
}
