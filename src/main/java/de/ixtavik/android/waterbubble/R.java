package de.ixtavik.android.waterbubble;

public final class R {
    public static final class attr {
        public static final int imageAspectRatioAdjust = 0x7f010000;
        public static final int imageAspectRatio = 0x7f010001;
        public static final int circleCrop = 0x7f010002;
        public static final int buttonSize = 0x7f010003;
        public static final int colorScheme = 0x7f010004;
        public static final int scopeUris = 0x7f010005;
    }
    public static final class color {
        public static final int Customer = 0x7f050000;
        public static final int LinkColor = 0x7f050001;
        public static final int TextColor = 0x7f050002;
        public static final int TextShadow = 0x7f050003;
        public static final int common_action_bar_splitter = 0x7f050004;
        public static final int common_google_signin_btn_text_dark = 0x7f050015;
        public static final int common_google_signin_btn_text_dark_default = 0x7f050005;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f050006;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f050007;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f050008;
        public static final int common_google_signin_btn_text_light = 0x7f050016;
        public static final int common_google_signin_btn_text_light_default = 0x7f050009;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f05000a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f05000b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f05000c;
        public static final int common_plus_signin_btn_text_dark = 0x7f050017;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f05000d;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f05000e;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f05000f;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f050010;
        public static final int common_plus_signin_btn_text_light = 0x7f050018;
        public static final int common_plus_signin_btn_text_light_default = 0x7f050011;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f050012;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f050013;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f050014;
    }
    public static final class drawable {
        public static final int bubble_center = 0x7f020000;
        public static final int bubble_horizontal = 0x7f020001;
        public static final int bubble_vertical = 0x7f020002;
        public static final int button_calibrate = 0x7f020003;
        public static final int button_pause = 0x7f020004;
        public static final int button_reset = 0x7f020005;
        public static final int button_settings = 0x7f020006;
        public static final int button_start = 0x7f020007;
        public static final int common_full_open_on_phone = 0x7f020008;
        public static final int common_google_signin_btn_icon_dark = 0x7f020009;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02000a;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02000b;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02000c;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02000d;
        public static final int common_google_signin_btn_icon_light = 0x7f02000e;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000f;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020010;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020011;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020012;
        public static final int common_google_signin_btn_text_dark = 0x7f020013;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020014;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020015;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020016;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020017;
        public static final int common_google_signin_btn_text_light = 0x7f020018;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020019;
        public static final int common_google_signin_btn_text_light_focused = 0x7f02001a;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02001b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02001c;
        public static final int common_ic_googleplayservices = 0x7f02001d;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02001e;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02001f;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020020;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020021;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020022;
        public static final int common_plus_signin_btn_icon_light = 0x7f020023;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020024;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020025;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020026;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020027;
        public static final int common_plus_signin_btn_text_dark = 0x7f020028;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020029;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f02002a;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f02002b;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02002c;
        public static final int common_plus_signin_btn_text_light = 0x7f02002d;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02002e;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02002f;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f020030;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f020031;
        public static final int empty = 0x7f020032;
        public static final int fisheye = 0x7f020033;
        public static final int footer_background = 0x7f020034;
        public static final int header_background = 0x7f020035;
        public static final int ic_launcher = 0x7f020036;
        public static final int paypal_donate = 0x7f020037;
        public static final int tube_horizontal = 0x7f020038;
        public static final int tube_vertical = 0x7f020039;
    }
    public static final class id {
        public static final int RelativeLayout1 = 0x7f09001c;
        public static final int adjust_height = 0x7f090000;
        public static final int adjust_width = 0x7f090001;
        public static final int auto = 0x7f090006;
        public static final int dark = 0x7f090007;
        public static final int icon_only = 0x7f090003;
        public static final int imageView1 = 0x7f09001f;
        public static final int imageView2 = 0x7f090024;
        public static final int ivHeaderLogo = 0x7f090027;
        public static final int ivInfoDonate = 0x7f090013;
        public static final int ivMainNightLight = 0x7f090010;
        public static final int ivWaterBubbleCalibrate = 0x7f09001e;
        public static final int ivWaterBubbleHold = 0x7f090025;
        public static final int ivWaterBubbleReset = 0x7f090023;
        public static final int lhMain = 0x7f090009;
        public static final int light = 0x7f090008;
        public static final int llMainFragmentContainer = 0x7f09000a;
        public static final int llWaterBubbleCalibration = 0x7f090029;
        public static final int llWaterBubbleCalibrationTexts = 0x7f090020;
        public static final int menuDonate = 0x7f09002b;
        public static final int menuInfo = 0x7f09002a;
        public static final int none = 0x7f090002;
        public static final int rlAdView = 0x7f09000c;
        public static final int rlSettings = 0x7f09001b;
        public static final int standard = 0x7f090004;
        public static final int svPrivacy = 0x7f090015;
        public static final int tableRow1 = 0x7f090017;
        public static final int trHeaderBackground = 0x7f090026;
        public static final int trInfoHeadline = 0x7f09000d;
        public static final int tvHeaderTitle = 0x7f090028;
        public static final int tvInfoAppVersion = 0x7f09000f;
        public static final int tvInfoAppname = 0x7f09000e;
        public static final int tvInfoInfos = 0x7f090012;
        public static final int tvInfoLabels = 0x7f090014;
        public static final int tvInfoMessage = 0x7f090011;
        public static final int tvPrivacyAccept = 0x7f09001a;
        public static final int tvPrivacyAppname = 0x7f090016;
        public static final int tvPrivacyDecline = 0x7f090019;
        public static final int tvPrivacyMessage = 0x7f090018;
        public static final int tvWaterBubbleCalibrationPitch = 0x7f090022;
        public static final int tvWaterBubbleCalibrationRoll = 0x7f090021;
        public static final int wbvWaterBubble = 0x7f09001d;
        public static final int wide = 0x7f090005;
        public static final int wvLeadBolt = 0x7f09000b;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f060000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int fragment_info = 0x7f030001;
        public static final int fragment_privacy = 0x7f030002;
        public static final int fragment_settings = 0x7f030003;
        public static final int fragment_waterbubble = 0x7f030004;
        public static final int layout_header = 0x7f030005;
    }
    public static final class menu {
        public static final int main = 0x7f080000;
    }
    public static final class string {
        public static final int app_name = 0x7f04001d;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f040030;
        public static final int auth_google_play_services_client_google_display_name = 0x7f040031;
        public static final int common_google_play_services_api_unavailable_text = 0x7f040000;
        public static final int common_google_play_services_enable_button = 0x7f040001;
        public static final int common_google_play_services_enable_text = 0x7f040002;
        public static final int common_google_play_services_enable_title = 0x7f040003;
        public static final int common_google_play_services_install_button = 0x7f040004;
        public static final int common_google_play_services_install_text_phone = 0x7f040005;
        public static final int common_google_play_services_install_text_tablet = 0x7f040006;
        public static final int common_google_play_services_install_title = 0x7f040007;
        public static final int common_google_play_services_invalid_account_text = 0x7f040008;
        public static final int common_google_play_services_invalid_account_title = 0x7f040009;
        public static final int common_google_play_services_network_error_text = 0x7f04000a;
        public static final int common_google_play_services_network_error_title = 0x7f04000b;
        public static final int common_google_play_services_notification_ticker = 0x7f04000c;
        public static final int common_google_play_services_restricted_profile_text = 0x7f04000d;
        public static final int common_google_play_services_restricted_profile_title = 0x7f04000e;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f04000f;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f040010;
        public static final int common_google_play_services_unknown_issue = 0x7f040011;
        public static final int common_google_play_services_unsupported_text = 0x7f040012;
        public static final int common_google_play_services_unsupported_title = 0x7f040013;
        public static final int common_google_play_services_update_button = 0x7f040014;
        public static final int common_google_play_services_update_text = 0x7f040015;
        public static final int common_google_play_services_update_title = 0x7f040016;
        public static final int common_google_play_services_updating_text = 0x7f040017;
        public static final int common_google_play_services_updating_title = 0x7f040018;
        public static final int common_google_play_services_wear_update_text = 0x7f040019;
        public static final int common_open_on_phone = 0x7f04001a;
        public static final int common_signin_button_text = 0x7f04001b;
        public static final int common_signin_button_text_long = 0x7f04001c;
        public static final int lblAccept = 0x7f04001e;
        public static final int lblCalibration0 = 0x7f04001f;
        public static final int lblDonate = 0x7f040020;
        public static final int lblEmpty = 0x7f040021;
        public static final int lblInfo = 0x7f040022;
        public static final int lblInfoAbout1 = 0x7f040023;
        public static final int lblInfoAbout2 = 0x7f040024;
        public static final int lblInfoDonate = 0x7f040025;
        public static final int lblNo = 0x7f040026;
        public static final int lblPrivacyMessage = 0x7f040027;
        public static final int lblSettings = 0x7f040028;
        public static final int lblVersion = 0x7f040029;
        public static final int msgAccelarationSensorUnavailable = 0x7f04002a;
        public static final int msgCalibrationClear = 0x7f04002b;
        public static final int msgCalibrationSet = 0x7f04002c;
        public static final int msgMagneticFieldSensorUnavailable = 0x7f04002d;
        public static final int msgSensorIsOff = 0x7f04002e;
        public static final int msgSensorManagerUnavailable = 0x7f04002f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
