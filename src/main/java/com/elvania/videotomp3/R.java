package com.elvania.videotomp3;

public final class R {
    private R() {
    }

    public static final class color {
        public static int Exit_line_color = 2131034112;
        public static int Exit_text1_color = 2131034113;
        public static int black_color = 2131034146;
        public static int colorAccent = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;
        public static int color_Activity_background = 2131034166;
        public static int color_text_new = 2131034167;
        public static int color_white_color = 2131034168;
        public static int divider_color = 2131034197;
        public static int drawer_subitem_text_color = 2131034198;
        public static int drawer_text_color = 2131034199;
        public static int facebook_color = 2131034202;
        public static int gnt_ad_green = 2131034205;
        public static int gnt_black = 2131034206;
        public static int gnt_blue = 2131034207;
        public static int gnt_gray = 2131034208;
        public static int gnt_green = 2131034209;
        public static int gnt_ltgray = 2131034210;
        public static int gnt_outline = 2131034211;
        public static int gnt_red = 2131034212;
        public static int gnt_test_background_color = 2131034213;
        public static int gnt_test_background_color_2 = 2131034214;
        public static int gnt_white = 2131034215;
        public static int og_color_my_creations_popup_bg_line = 2131034258;
        public static int og_color_my_creations_popup_text = 2131034259;
        public static int og_color_text_empty_output = 2131034260;
        public static int selectable_color = 2131034275;
        public static int selected_color = 2131034276;
        public static int text_color_1_new = 2131034283;
        public static int text_color_2_new = 2131034284;
        public static int unselectable_color = 2131034287;
        public static int white = 2131034288;

        private color() {
        }
    }

    public static final class dimen {
        public static int Exit_Image_height = 2131099648;
        public static int Exit_button_height = 2131099649;
        public static int Exit_text1_Size = 2131099650;
        public static int gallery_topbar_title_size = 2131099789;
        public static int og_output_adapter_txt_size = 2131099863;
        public static int play_pause_btbn_size = 2131099864;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int add_audio = 2131165274;
        public static int add_song = 2131165275;
        public static int app_icon = 2131165279;
        public static int audio_editor = 2131165280;
        public static int audio_mixing = 2131165281;
        public static int circle = 2131165284;
        public static int circular_progress_bar = 2131165285;
        public static int clock = 2131165286;
        public static int default_music = 2131165306;
        public static int delete = 2131165307;
        public static int deletegrey = 2131165308;
        public static int edit = 2131165315;
        public static int feedback = 2131165316;
        public static int flipvideoicon = 2131165317;
        public static int gallery = 2131165318;
        public static int ic_action_bar_shape = 2131165321;
        public static int ic_add_shpae = 2131165322;
        public static int ic_check = 2131165323;
        public static int ic_circle = 2131165324;
        public static int ic_more_apps_shape = 2131165325;
        public static int ic_mute_video_shape = 2131165329;
        public static int ic_oval_shape = 2131165330;
        public static int ic_search = 2131165331;
        public static int ic_studio_shape = 2131165332;
        public static int ic_trim_video_shape = 2131165333;
        public static int ic_upgrade_shape = 2131165334;
        public static int ic_video_to_mp3_shape = 2131165335;
        public static int image = 2131165336;
        public static int info = 2131165337;
        public static int main_camera = 2131165338;
        public static int more_apps = 2131165339;
        public static int more_new = 2131165340;
        public static int mute_video = 2131165343;
        public static int my_studio = 2131165344;
        public static int og_output_backgroundvideo = 2131165360;
        public static int og_start_creating_button_back = 2131165361;
        public static int og_start_creating_button_back_back = 2131165362;
        public static int og_thumb_audio = 2131165363;
        public static int og_thumb_no_video = 2131165364;
        public static int og_videodelete = 2131165365;
        public static int og_videorename = 2131165366;
        public static int og_videoshare = 2131165367;
        public static int pause = 2131165368;
        public static int pause_audio = 2131165369;
        public static int performance = 2131165370;
        public static int play = 2131165371;
        public static int play_audio = 2131165372;
        public static int progress_play = 2131165373;
        public static int rate_love = 2131165374;
        public static int rate_star = 2131165375;
        public static int rateus = 2131165376;
        public static int reverse = 2131165377;
        public static int search = 2131165378;
        public static int seek_thumb_normal_play = 2131165379;
        public static int seekleft = 2131165380;
        public static int seekright = 2131165381;
        public static int select_redio = 2131165382;
        public static int share = 2131165383;
        public static int share_grey = 2131165384;
        public static int share_new = 2131165385;
        public static int studio = 2131165386;
        public static int thumb_refresh = 2131165387;
        public static int trim_video = 2131165390;
        public static int unselect_redio = 2131165391;
        public static int upgade = 2131165392;
        public static int vid_speed = 2131165393;
        public static int video_to_mp3 = 2131165394;

        private drawable() {
        }
    }

    public static final class id {
        public static int AddAudio = 2131230721;
        public static int AudioEditor = 2131230722;
        public static int AudioName = 2131230723;
        public static int CancleButton = 2131230725;
        public static int DoneButton = 2131230726;
        public static int Exit_button = 2131230727;
        public static int FlipVideo = 2131230729;
        public static int ListBtn = 2131230730;
        public static int ListBtn1 = 2131230731;
        public static int MainadView = 2131230733;
        public static int MoreApps_button = 2131230734;
        public static int Reverse = 2131230735;
        public static int ShareBtn = 2131230738;
        public static int Text_AddAudio = 2131230739;
        public static int Text_AudioEditor = 2131230740;
        public static int Text_MoreApps = 2131230741;
        public static int Text_VideoEditor = 2131230742;
        public static int accurateBtn = 2131230782;
        public static int activity_main = 2131230802;
        public static int ad_advertiser = 2131230803;
        public static int ad_app_icon = 2131230804;
        public static int ad_attribution = 2131230805;
        public static int ad_body = 2131230806;
        public static int ad_call_to_action = 2131230807;
        public static int ad_choices_container = 2131230808;
        public static int ad_headline = 2131230809;
        public static int ad_icon = 2131230810;
        public static int ad_image = 2131230811;
        public static int ad_media = 2131230812;
        public static int ad_price = 2131230813;
        public static int ad_stars = 2131230814;
        public static int ad_store = 2131230815;
        public static int ad_unit = 2131230816;
        public static int ad_view = 2131230817;
        public static int ads_container = 2131230821;
        public static int album = 2131230822;
        public static int allviews = 2131230825;
        public static int artist = 2131230827;
        public static int audio_currentPosition = 2131230829;
        public static int audio_duration = 2131230830;
        public static int audio_volume = 2131230831;
        public static int bottomLayout = 2131230836;
        public static int btnCancel = 2131230842;
        public static int btnFinish = 2131230843;
        public static int btnOk = 2131230844;
        public static int btnRefresh1 = 2131230845;
        public static int btnRefresh2 = 2131230846;
        public static int btn_done = 2131230847;
        public static int btn_edit = 2131230848;
        public static int btn_layout = 2131230849;
        public static int btn_more = 2131230850;
        public static int btn_play_pause = 2131230851;
        public static int buttonParentLayout = 2131230853;
        public static int button_pause = 2131230854;
        public static int button_play = 2131230855;
        public static int button_reset = 2131230856;
        public static int cameraBtn = 2131230857;
        public static int centerText = 2131230859;
        public static int cf_button_layout = 2131230862;
        public static int cf_cancel = 2131230863;
        public static int cf_custome_dialog = 2131230864;
        public static int cf_filename = 2131230865;
        public static int cf_filename_layout = 2131230866;
        public static int cf_ok = 2131230867;
        public static int cf_spiner_layout = 2131230868;
        public static int cf_textview = 2131230869;
        public static int cf_textview_layout = 2131230870;
        public static int cfdialog_detail = 2131230871;
        public static int convert_ext = 2131230880;
        public static int current_ext = 2131230882;
        public static int delete_img = 2131230888;
        public static int delete_img_old = 2131230889;
        public static int duration = 2131230897;
        public static int duration_layout = 2131230898;
        public static int edit_query = 2131230899;
        public static int edt_search = 2131230900;
        public static int emptyView = 2131230901;
        public static int end_text = 2131230903;
        public static int end_time1 = 2131230904;
        public static int end_time2 = 2131230905;
        public static int end_time3 = 2131230906;
        public static int end_time4 = 2131230907;
        public static int frmLayout = 2131230919;
        public static int gallery_click_remove = 2131230920;
        public static int gallery_dgv_wobble_tag = 2131230921;
        public static int gallery_drag_handle = 2131230922;
        public static int gallery_glide_tag = 2131230923;
        public static int gridview12 = 2131230926;
        public static int htab_appbar = 2131230930;
        public static int htab_maincontent = 2131230931;
        public static int htab_toolbar = 2131230932;
        public static int icon = 2131230933;
        public static int image = 2131230937;
        public static int imageView = 2131230938;
        public static int imageViewFromMediaChooserGridItemRowView = 2131230939;
        public static int image_MoreApps = 2131230940;
        public static int image_addAudio = 2131230941;
        public static int image_audioEditor = 2131230942;
        public static int image_frame = 2131230943;
        public static int image_videoEditor = 2131230944;
        public static int img_search = 2131230945;
        public static int inflate_allsong_imgSongThumb = 2131230946;
        public static int inflate_allsong_row = 2131230947;
        public static int inflate_allsong_textsongArtisName = 2131230948;
        public static int inflate_allsong_textsongname = 2131230949;
        public static int input_layout_search = 2131230951;
        public static int itemDelete = 2131230953;
        public static int itemRename = 2131230954;
        public static int itemShare = 2131230955;
        public static int layoutFinish = 2131230960;
        public static int layout_ext = 2131230961;
        public static int layout_more = 2131230962;
        public static int left_pointer = 2131230964;
        public static int linear_add_audio = 2131230968;
        public static int linear_seek = 2131230969;
        public static int linear_volume = 2131230970;
        public static int linearbottem = 2131230971;
        public static int mid_pointer = 2131230976;
        public static int mix_audio = 2131230979;
        public static int moreApps = 2131230980;
        public static int mplayer_curpos = 2131230981;
        public static int mplayer_layout_magic_id = 2131230982;
        public static int mplayer_maxpos = 2131230983;
        public static int mplayer_progress = 2131230984;
        public static int mplayer_seekbar = 2131230985;
        public static int name_parent = 2131230989;
        public static int native_ad_body = 2131230990;
        public static int native_ad_call_to_action = 2131230991;
        public static int native_ad_container = 2131230992;
        public static int native_ad_icon = 2131230993;
        public static int native_ad_media = 2131230994;
        public static int native_ad_social_context = 2131230995;
        public static int native_ad_sponsored_label = 2131230996;
        public static int native_ad_title = 2131230997;
        public static int native_icon_view = 2131230998;
        public static int outputPath = 2131231010;
        public static int pager = 2131231011;
        public static int pick_ok = 2131231015;
        public static int playBtn = 2131231017;
        public static int play_pause = 2131231018;
        public static int playerLayout = 2131231019;
        public static int progreess_parent = 2131231020;
        public static int progressBar = 2131231021;
        public static int progressLayout = 2131231022;
        public static int rLayout = 2131231025;
        public static int radioTrim = 2131231027;
        public static int radiowithoutTrim = 2131231028;
        public static int rangeSeekbar = 2131231029;
        public static int rbGroup = 2131231030;
        public static int recycler_allSongs = 2131231031;
        public static int relative_layout = 2131231032;
        public static int relative_layout_error = 2131231033;
        public static int rename_img = 2131231034;
        public static int right_pointer = 2131231037;
        public static int rv_bucket = 2131231039;
        public static int rv_video = 2131231040;
        public static int saveas_filetype_layout = 2131231044;
        public static int scroll_container = 2131231050;
        public static int seekLayout = 2131231062;
        public static int seek_parent = 2131231063;
        public static int seek_relative = 2131231064;
        public static int seekbar_audio = 2131231065;
        public static int select_type = 2131231067;
        public static int share_img = 2131231069;
        public static int share_img_old = 2131231070;
        public static int socialContext = 2131231080;
        public static int spiner_icon = 2131231083;
        public static int spiner_text = 2131231084;
        public static int spinner1 = 2131231085;
        public static int spinner2 = 2131231086;
        public static int start_text = 2131231093;
        public static int start_time_hh = 2131231094;
        public static int start_time_mm = 2131231095;
        public static int start_time_ms = 2131231096;
        public static int start_time_ss = 2131231097;
        public static int surface_view = 2131231101;
        public static int tabLayout = 2131231102;
        public static int textFinish = 2131231119;
        public static int textVideoList = 2131231123;
        public static int textView1 = 2131231124;
        public static int text_debug = 2131231125;
        public static int textprogress = 2131231130;
        public static int title = 2131231132;
        public static int trim_button = 2131231143;
        public static int trim_dialogt1 = 2131231144;
        public static int trim_dialogt2 = 2131231145;
        public static int tv_diff = 2131231146;
        public static int tv_done = 2131231147;
        public static int tv_error = 2131231148;
        public static int tv_max = 2131231149;
        public static int tv_min = 2131231150;
        public static int upgrade = 2131231154;
        public static int vidViewll = 2131231156;
        public static int videoDuration = 2131231157;
        public static int videoSize = 2131231158;
        public static int videoSize_old = 2131231159;
        public static int videoView1 = 2131231160;
        public static int video_view = 2131231161;
        public static int video_volume = 2131231162;
        public static int videoname = 2131231163;
        public static int videonameparent = 2131231164;
        public static int videoplaybtn = 2131231165;
        public static int volume_seek = 2131231169;

        private id() {
        }
    }

    public static final class integer {
        public static int og_column_count_outputlist = 2131296270;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_allsongs = 2131427356;
        public static int activity_audio = 2131427357;
        public static int activity_audio_new = 2131427358;
        public static int activity_bucket = 2131427359;
        public static int activity_in_app = 2131427360;
        public static int activity_launcher = 2131427361;
        public static int activity_main_new = 2131427362;
        public static int activity_multivolume = 2131427363;
        public static int activity_player = 2131427364;
        public static int activity_progress_show = 2131427365;
        public static int activity_searchvideo = 2131427366;
        public static int activity_selected_audio_only = 2131427367;
        public static int activity_trim = 2131427368;
        public static int activity_video = 2131427369;
        public static int ad_unified = 2131427370;
        public static int ad_unified_list = 2131427371;
        public static int ads_item = 2131427373;
        public static int buttons_layout = 2131427376;
        public static int convert_formate_dialog = 2131427377;
        public static int dialog_accuratetime = 2131427393;
        public static int dialog_exit = 2131427394;
        public static int dialog_mute_video = 2131427395;
        public static int dialog_progress = 2131427396;
        public static int google_native = 2131427397;
        public static int item_bucket_list = 2131427398;
        public static int item_song = 2131427399;
        public static int layout_dialog = 2131427400;
        public static int media_item_list = 2131427401;
        public static int mplayer = 2131427402;
        public static int native_ad_layout_1 = 2131427405;
        public static int native_banner_ad_layout = 2131427406;
        public static int og_activity_output_gallery = 2131427414;
        public static int og_activity_view_video = 2131427415;
        public static int og_dialog_tab_options = 2131427416;
        public static int og_fragment_audio = 2131427417;
        public static int og_fragment_video = 2131427418;
        public static int og_list_item_video = 2131427419;
        public static int og_output_grid_adapter = 2131427420;
        public static int spinner_formate_list = 2131427424;
        public static int spinner_rows = 2131427425;
        public static int spinner_sample_list = 2131427426;

        private layout() {
        }
    }

    public static final class menu {
        public static int custom_menu = 2131492864;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int downloads = 2131623936;
        public static int downloads_new = 2131623937;

        private raw() {
        }
    }

    public static final class string {
        public static int FB_Native_id = 2131689472;
        public static int FB_Native_id_old = 2131689473;
        public static int ad_attribution = 2131689513;
        public static int admob_App_Id = 2131689514;
        public static int admob_Banner_Id = 2131689515;
        public static int admob_Interstitial_Id = 2131689516;
        public static int admob_Native_advanced_Id = 2131689517;
        public static int admob_Native_advanced_Id_test = 2131689518;
        public static int app_name = 2131689520;
        public static int cancel_button_text = 2131689523;
        public static int choose_for_samplerate_text = 2131689526;
        public static int current_audio_formate_text = 2131689546;
        public static int current_formate_text = 2131689547;
        public static int default_web_client_id = 2131689548;
        public static int facebook_ads_color = 2131689551;
        public static int filename_input_alert = 2131689555;
        public static int filename_special_char_alert = 2131689556;
        public static int firebase_database_url = 2131689557;
        public static int gallery_CamerarecordingsfolderName = 2131689558;
        public static int gallery_CamerarecordingsvideoOrImageName = 2131689559;
        public static int gallery_recording_cancle = 2131689560;
        public static int gallery_recording_failed = 2131689561;
        public static int gcm_defaultSenderId = 2131689562;
        public static int google_api_key = 2131689563;
        public static int google_app_id = 2131689564;
        public static int google_crash_reporting_api_key = 2131689565;
        public static int google_storage_bucket = 2131689566;
        public static int input_filename_title = 2131689568;
        public static int item_already_purchage_text = 2131689569;
        public static int my_studio_name = 2131689571;
        public static int og_output_empty_btn_txt = 2131689585;
        public static int og_output_no_audio = 2131689586;
        public static int og_output_no_video = 2131689587;
        public static int ok = 2131689588;
        public static int ok_button_text = 2131689589;
        public static int permission_rationale_message = 2131689595;
        public static int permission_rationale_title = 2131689596;
        public static int project_id = 2131689597;
        public static int successfully_purchage_text = 2131689607;
        public static int trimEndTimeSet_toast = 2131689608;
        public static int trimSetEndTime = 2131689609;
        public static int trimSetStartTime = 2131689610;
        public static int trimStartTimeSet_toast = 2131689611;
        public static int trim_part_selection_toast = 2131689612;
        public static int use_as_text = 2131689613;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755014;
        public static int AppTheme2 = 2131755016;
        public static int AppThemeOutput = 2131755017;
        public static int AppTheme_AdAttribution = 2131755015;
        public static int MySpinner = 2131755210;
        public static int MySpinner_Dark = 2131755211;
        public static int MyTabLayoutTextAppearance = 2131755212;
        public static int ThemeSpinner = 2131755392;
        public static int Theme_MyDialog = 2131755372;

        private style() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2131886082;

        private xml() {
        }
    }
}
