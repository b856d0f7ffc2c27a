package com.lannovik.guamu.droid;

public final class R {

	public static final class styleable {
		/**
		 * 色带进度条效果attr
		*/
        public static final int[] ColorProgressBar = {
            0x7f010001,  /*!<背景颜色*/
			0x7f010002, /*!<rageRect 的半径*/
			0x7f010003, /*!<进度条高度*/
			0x7f010004, /*!<最大进度*/
			0x7f010005,   /*!<当前进度*/
			0x7f010006,   /*!<阴影大小*/
			0x7f010007,   /*!<阴影颜色*/
			0x7f010008,   /*!<进度颜色*/
			0x7f010009,   /*!<两端圆角*/
			0x7f01000a    /*!<是否使用多种颜色*/
        };
		/**
		 * <p>gif图片attr
		*/
		public static final int[] GifView = { 0x7f01000b, };
		/**
		 * <p>地图拖拽attr
		*/
		public static final int[] MapDragView = { 0x7f01000c, };
		/**
		 * <p>流式布局
		*/
        public static final int[] FlowLayout = {0x010100af};
		/**
		 * <p>流式布局子项
		*/
        public static final int[] FlowLayout_Layout = { 0x010100b3, };
		public static final int [] NestedLineGridView = { 0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010 };
        public static final int[] NineImageView = { 0x7f010011};


        public static final int[] myNumPickerAttr = { 0x7f010046,};
        /**
         * <p>NumberPicker
         */
        public static final int[] NumberPicker = {
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };

        public static final int[] PagerSlidingTabStrip = {
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
                0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
                0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
                0x7f01002b
        };

        public static final int[] PopupRadioButton = { 0x7f01002c,};
        public static final int[] PullToRefresh = {
                0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
                0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f
        };

		/**
		 * <p>自定义标题栏
		*/
		public static final int[] TitleBar = {
            0x7f010040,
			0x7f010041,  /*!<标题栏标题*/
			0x7f010042,
			0x7f010043,
			0x7f010044,
			0x7f010045
        };

		/**
		 * <p> ColorProgressBar
		*/
		public static final int ColorProgressBar_bgColor = 	0;	/*!<背景颜色*/
		public static final int ColorProgressBar_radius = 1;	/*!<rageRect 的半径*/
		public static final int ColorProgressBar_progressSize = 2; /*!<进度条高度*/
		public static final int ColorProgressBar_max = 3; /*!<最大进度*/
		public static final int ColorProgressBar_progress = 	4;	/*!<当前进度*/
		public static final int ColorProgressBar_shadowSize = 	5;	/*!<阴影大小*/
		public static final int ColorProgressBar_shadowColor = 	6;	/*!<阴影颜色*/
		public static final int ColorProgressBar_progressColor = 	7;	/*!<进度颜色*/
		public static final int ColorProgressBar_startAndEndRound = 	8;	/*!<两端圆角*/
		public static final int ColorProgressBar_useMultipleColor = 	9;	/*!<是否使用多种颜色*/

		/**
		 * <p>FlowLayout
		*/
		public static final int FlowLayout_android_gravity = 0;

		/**
		 * <p>FlowLayout_Layout
		*/
		public static final int FlowLayout_Layout_android_layout_gravity = 0;

		/**
		 * <p>GifView
		*/
		public static final int GifView_srcGif = 0;

		/**
		 * <p>MapDragView
		*/
		public static final int MapDragView_imageSrc = 0;

		/**
		 * <p>TitleBar
		*/
        public static final int TitleBar_srcLeft = 0;
		public static final int TitleBar_textCenter = 	1;	/*!<标题栏标题*/
		public static final int TitleBar_srcRight = 	2;
		public static final int TitleBar_textRight = 	3;


        public static final int TitleBar_background = 4;

		public static final int TitleBar_lineVisible = 	5;

		/**
		 * <p>NineImageView
		*/
		public static final int NineImageView_srcAddMoreImage = 0x00000000;
		/**
		 * <p>myNumPickerAttr
		*/
		public static final int myNumPickerAttr_itemcount = 0;

        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;

        public static final int NestedLineGridView_rowSpacing = 0;
        public static final int NestedLineGridView_columnSpacing = 1;
        public static final int NestedLineGridView_columnCount = 2;
        public static final int NestedLineGridView_displayLastRow = 3;

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsTabSelectedBackground = 2;
        public static final int PagerSlidingTabStrip_pstsTabSelectedFirstBackground = 3;
        public static final int PagerSlidingTabStrip_pstsTabSelectedLastBackground = 4;
        public static final int PagerSlidingTabStrip_pstsTabDefaultBackground = 5;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 6;
        public static final int PagerSlidingTabStrip_pstsDividerWidth = 7;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 8;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 9;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 10;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 11;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 12;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 13;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 14;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 15;
        public static final int PopupRadioButton_showPopup = 0;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
	};

	public static final class style {
		
		/**
		 * <p>Widget_SeekBar_Normal
		 * <!-- Style for SeekBar's Widget -->
		*/
		public static final int Widget_SeekBar_Normal = 0x7f06004c;
		public static final int CheckboxSetAlarmStyle   = 0x7f060003;
        public static final int CheckboxStyle   = 0x7f060004;
        public static final int RadiobuttonSetAlarmStyle   = 0x7f060025;
        public static final int ContactPotraitStyle   = 0x7f060005;
        public static final int CreateGoalKeyStyle   = 0x7f060006;
        public static final int CreateGoalLayoutStyle   = 0x7f060007;
        public static final int CreateGoalValueStyle   = 0x7f060008;
        public static final int DividerBlockStyle   = 0x7f06000a;
        public static final int DividerLineStyle   = 0x7f06000b;
        public static final int DividerShadowStyle   = 0x7f06000c;
        public static final int DividerTheme   = 0x7f06000d;
        public static final int DreamDescriptionStyle   = 0x7f06000e;
        public static final int DreamItemLayoutStyle   = 0x7f06000f;
        public static final int DreamItemPortraitStyle   = 0x7f060010;
        public static final int DreamTitleStyle   = 0x7f060011;
        public static final int FeedbackContentStyle   = 0x7f060012;
        public static final int ModifyProfileKeyStyle   = 0x7f060013;
        public static final int ModifyProfileValueStyle   = 0x7f060014;
        public static final int MyDreamCntStyle   = 0x7f060015;
        public static final int MyDreamTextStyle   = 0x7f060016;
        public static final int NPWidget   = 0x7f060017;
        public static final int NPWidget_Holo_Light_NumberPicker   = 0x7f060018;
        public static final int NPWidget_Holo_NumberPicker   = 0x7f060019;
        public static final int NPWidget_NumberPicker   = 0x7f06001a;
        public static final int NineImageItemStyle   = 0x7f06001b;
        public static final int NineImageLayoutStyle   = 0x7f06001c;
        public static final int NoTitleBarNoAnim   = 0x7f06001d;
        public static final int Notitle_Fullscreen   = 0x7f06001e;
        public static final int PortraitGenderStyle   = 0x7f06001f;
        public static final int PortraitStyle   = 0x7f060020;
        public static final int ProfileCenterStyle   = 0x7f060021;
        public static final int ProfileLeftStyle   = 0x7f060022;
        public static final int ProfileRightStyle   = 0x7f060023;
        public static final int ProgressBarRect   = 0x7f060024;
        public static final int RecruitDetaiBottomTextViewStyle   = 0x7f060026;
        public static final int RecruitDetaiLinearLayoutStyle   = 0x7f060027;
        public static final int RecruitDetailLineStyle   = 0x7f060028;
        public static final int RecruitDetailTextViewLeftStyle   = 0x7f060029;
        public static final int RecruitDetailTextViewStyle   = 0x7f06002a;
        public static final int RecruitFineHorizontalLineStyle   = 0x7f06002b;
        public static final int RecruitFineIconStyle   = 0x7f06002c;
        public static final int RecruitFineRatintBarStyle   = 0x7f06002d;
        public static final int RecruitFineTextStyle   = 0x7f06002e;
        public static final int RecruitFineVerticalLinearLayoutStyle   = 0x7f06002f;
        public static final int ReportLayoutStyle   = 0x7f060030;
        public static final int SampleTheme   = 0x7f060031;
        public static final int SampleTheme_Light   = 0x7f060032;
        public static final int SearchTextStyle   = 0x7f060033;
        public static final int SplashAnimationActivityTheme   = 0x7f060034;
        public static final int TextCountStyle   = 0x7f060035;
        public static final int Theme_Custom_NotitleBar   = 0x7f060036;
        public static final int Theme_UMDefault   = 0x7f060037;
        public static final int Theme_UMDialog   = 0x7f060038;
        public static final int TipsDialogStyle   = 0x7f060039;
        public static final int TitleBarCenter   = 0x7f06003a;
        public static final int TitleBarLeft   = 0x7f06003b;
        public static final int TitleBarRightIV   = 0x7f06003c;
        public static final int TitleBarRightTV   = 0x7f06003d;
        public static final int TitleBarStyle   = 0x7f06003e;
        public static final int Transparent   = 0x7f06004b;
        public static final int TopicDetailCreateTime   = 0x7f06003f;
        public static final int TopicDetailFloor   = 0x7f060040;
        public static final int TopicDetailPopLayout   = 0x7f060041;
        public static final int TopicDetailPopText   = 0x7f060042;
        public static final int TopicDetailPortrait   = 0x7f060043;
        public static final int TopicDetailSchool   = 0x7f060044;
        public static final int TopicDetailUserName   = 0x7f060045;
        public static final int TopicImageStyle   = 0x7f060046;
        public static final int TopicMessageStyle   = 0x7f060047;
        public static final int TopicNameStyle   = 0x7f060048;
        public static final int TopicRelativeLayoutStyle   = 0x7f060049;
        public static final int TopicRoastPicMask   = 0x7f06004a;
        public static final int about_us_label   = 0x7f06004d;
        public static final int about_us_label_content   = 0x7f06004e;
        public static final int about_us_linear_layout_one   = 0x7f06004f;
        public static final int button_normal   = 0x7f060050;
        public static final int dream_images_container   = 0x7f060052;
        public static final int dream_images_single   = 0x7f060053;
        public static final int dream_time   = 0x7f060054;
        public static final int edit_complete_info   = 0x7f060055;
        public static final int edit_complete_info_container   = 0x7f060056;
        public static final int edit_complete_label   = 0x7f060057;
        public static final int edit_input_grey_no_icon   = 0x7f060058;
        public static final int entry_button_solid   = 0x7f060059;
        public static final int entry_button_transparent   = 0x7f06005a;
        public static final int entry_input_container   = 0x7f06005b;
        public static final int entry_input_divider_line   = 0x7f06005c;
        public static final int entry_input_edit   = 0x7f06005d;
        public static final int comment_container   = 0x7f060051;
        public static final int image_view_term_jump   = 0x7f06005e;
        public static final int image_view_term_jump_me_fragment   = 0x7f06005f;
        public static final int input_button_verify_code   = 0x7f060060;
        public static final int input_button_verify_code_gray   = 0x7f060061;
        public static final int input_modify_password_edit   = 0x7f060062;
        public static final int lan_DialogWindowAnim   = 0x7f060063;
        public static final int linear_layout_term_jump   = 0x7f060064;
        public static final int linear_layout_term_jump_me_fragment   = 0x7f060065;
        public static final int list_header_company_badge   = 0x7f060066;
        public static final int list_header_company_badge_contacts   = 0x7f060067;
        public static final int list_header_company_badge_small   = 0x7f060068;
        public static final int list_header_follow   = 0x7f060069;
        public static final int list_header_goal_detail_alarm_icon   = 0x7f06006a;
        public static final int list_header_setting   = 0x7f06006b;
        public static final int list_item   = 0x7f06006c;
        public static final int list_item_event_gap_and_line   = 0x7f06006d;
        public static final int list_item_setting   = 0x7f06006e;
        public static final int me_fragment_line_container   = 0x7f06006f;
        public static final int me_fragment_line_white   = 0x7f060070;
        public static final int message_count_layout   = 0x7f060071;
        public static final int message_icon   = 0x7f060072;
        public static final int message_next   = 0x7f060073;
        public static final int message_text   = 0x7f060074;
        public static final int mySpinnerStyle   = 0x7f060075;
        public static final int notitleDialog   = 0x7f060076;
        public static final int popwin_anim_dream_style   = 0x7f060077;
        public static final int popwin_anim_style   = 0x7f060078;
        public static final int progressbar_style   = 0x7f060079;
        public static final int recomment_panel_style   = 0x7f06007a;
        public static final int scrshot_dlg_style   = 0x7f06007b;
        public static final int snapshotDialogWindowAnim   = 0x7f06007c;
        public static final int text_content_gray   = 0x7f06007d;
        public static final int text_icon_commend   = 0x7f06007e;
        public static final int text_icon_recommend   = 0x7f06007f;
        public static final int text_icon_share   = 0x7f060080;
        public static final int text_icon_tag   = 0x7f060081;
        public static final int text_label_gray   = 0x7f060082;
        public static final int text_view_term_jump   = 0x7f060083;
        public static final int text_view_term_jump_me_fragment   = 0x7f060084;
        public static final int text_view_term_jump_message_count_one_notify   = 0x7f060085;
        public static final int text_view_term_jump_message_count_two_notify   = 0x7f060086;
        public static final int umeng_socialize_action_bar_item_im   = 0x7f060087;
        public static final int umeng_socialize_action_bar_item_tv   = 0x7f060088;
        public static final int umeng_socialize_action_bar_itemlayout   = 0x7f060089;
        public static final int umeng_socialize_dialog_anim_fade   = 0x7f06008a;
        public static final int umeng_socialize_dialog_animations   = 0x7f06008b;
        public static final int umeng_socialize_divider   = 0x7f06008c;
        public static final int umeng_socialize_edit_padding   = 0x7f06008d;
        public static final int umeng_socialize_list_item   = 0x7f06008e;
        public static final int umeng_socialize_popup_dialog   = 0x7f06008f;
        public static final int umeng_socialize_popup_dialog_anim   = 0x7f060090;
        public static final int umeng_socialize_shareboard_animation   = 0x7f060091;

		/** Animation */
		public static final int Animation 			= 0x7f060001;
		/** AppBaseTheme */
		public static final int AppBaseTheme 		= 0x7f060000;
		/** AppTheme */
		public static final int AppTheme			= 0x7f060002;
		/** Dialog_Fullscreen */
		public static final int Dialog_Fullscreen	= 0x7f060009;
	};


	public static final class string {

		public static final int UMDialog_InstallAPK = 0x7f090002;
		public static final int UMUpdateTitle = 0x7f09000c;
		public static final int UMUpdateContent = 0x7f090009;
		public static final int UMUpdateNow = 0x7f09000a;
		public static final int UMNotNow = 0x7f090006;
        public static final int UMIgnore = 0x7f090004;
		public static final int UMToast_IsUpdating = 0x7f090008;
		public static final int UMAppUpdate = 0x7f090000;
        public static final int UMUpdateSize     = 0x7f09000b;
        public static final int UMUpdateCheck    = 0x7f090036;
        public static final int UMNewVersion     = 0x7f090005;
        public static final int UMTargetSize     = 0x7f090007;
        public static final int UMBreak_Network     = 0x7f090001;
        public static final int UMGprsCondition     = 0x7f090003;

		public static final int distance_of_you 			= 0x7f0900bb;
		public static final int about_content 				= 0x7f090038;
		public static final int about_company 				= 0x7f090037;
		public static final int about_copyright 			= 0x7f090039;
		public static final int about_us_email 				= 0x7f09003a;
		public static final int about_us_email_detail 				= 0x7f09003b;
		public static final int about_us_mobile 			= 0x7f09003c;
		public static final int about_us_mobile_detail 		= 0x7f09003d;
		public static final int about_us_official 			= 0x7f09003e;
		public static final int about_us_official_detial 	= 0x7f09003f;
		public static final int about_us_slogan 			= 0x7f090040;
		public static final int about_vertion 				= 0x7f090041;
		public static final int achieve_goal 				= 0x7f090042;
		public static final int achieve_goals 				= 0x7f090043;
		public static final int action_feedback 			= 0x7f090044;
		/** action_new_conversation */
		public static final int action_new_conversation 			= 0x7f090045;
		public static final int action_settings 			= 0x7f090046;
		/** album_adapter_max_selected_pictures_amount */
		public static final int album_adapter_max_selected_pictures_amount 			= 0x7f090047;
		public static final int all_job 					= 0x7f090048;
		public static final int all_job_sort 				= 0x7f090049;
		public static final int all_job_type 				= 0x7f09004a;
		/** all_route */
		public static final int all_route 				= 0x7f09004b;
		public static final int anonymous_topic_create 		= 0x7f09004c;
		public static final int app_name 					= 0x7f09004d;
		public static final int app_url 					= 0x7f09004e;


		public static final int area_beijing 				= 0x7f09004f;
		public static final int btn_cancel 					= 0x7f090050;

		public static final int btn_carry_on 				= 0x7f090051;

		public static final int btn_delete 					= 0x7f090052;
		public static final int btn_do_it_now 				= 0x7f090053;
		public static final int btn_enroll 					= 0x7f090054;
		public static final int btn_give_up 				= 0x7f090055;

		public static final int btn_import_contacts 		= 0x7f090056;
		public static final int btn_import_contacts_later 	= 0x7f090057;

		public static final int btn_login 					= 0x7f090058;
		public static final int btn_login_enroll 			= 0x7f090059;

		public static final int btn_ok 						= 0x7f09005a;

		public static final int btn_quit 					= 0x7f09005b;
		public static final int btn_register 				= 0x7f09005c;
		public static final int btn_reject 					= 0x7f09005d;
		public static final int btn_save 					= 0x7f09005e;
		public static final int btn_send 					= 0x7f09005f;
		public static final int btn_submit 					= 0x7f090060;

		public static final int btn_update_contacts 		= 0x7f090061;
		/** button_description */
		public static final int button_description 					= 0x7f090062;




		public static final int change_contact_list 		= 0x7f090064;
		/** cancel_goal */
		public static final int cancel_goal 					= 0x7f090063;
		public static final int disable_Emoji 		= 0x7f0900ba;
        public static final int china_other 				= 0x7f090066;
		public static final int china_mobile 				= 0x7f090065;
		public static final int china_telecom 				= 0x7f090067;
		public static final int china_unicom 				= 0x7f090068;

		public static final int choose_city 				= 0x7f090069;
		public static final int choose_city_gps 			= 0x7f09006a;
		public static final int choose_city_list 			= 0x7f09006b;
		public static final int choose_goal 				= 0x7f09006c;
		public static final int choose_goal_achieved 				= 0x7f09006d;
		public static final int choose_goal_cancel 				= 0x7f09006e;
		public static final int comment_floor_mode 				= 0x7f09008d;
		public static final int comment_font_max 				= 0x7f09008e;
		public static final int citys_hot_citys 		= 0x7f090072;
		public static final int city 						= 0x7f09006f;
		public static final int city_beijing 				= 0x7f090070;
		public static final int citys_hot 					= 0x7f090071;
		public static final int com_facebook_choose_friends 				= 0x7f090073;
		public static final int com_facebook_dialogloginactivity_ok_button 				= 0x7f090074;
		public static final int com_facebook_internet_permission_error_message 				= 0x7f090075;
		public static final int com_facebook_internet_permission_error_title 				= 0x7f090076;
		public static final int com_facebook_loading 				= 0x7f090077;
		public static final int com_facebook_loginview_cancel_action 				= 0x7f090078;
		public static final int com_facebook_loginview_log_in_button 				= 0x7f090079;
		public static final int com_facebook_loginview_log_out_action 				= 0x7f09007a;
		public static final int com_facebook_loginview_log_out_button 				= 0x7f09007b;
		public static final int com_facebook_loginview_logged_in_as 				= 0x7f09007c;
		public static final int com_facebook_loginview_logged_in_using_facebook 				= 0x7f09007d;
		public static final int com_facebook_logo_content_description 				= 0x7f09007e;
		public static final int com_facebook_nearby 				= 0x7f09007f;
		public static final int com_facebook_picker_done_button_text 				= 0x7f090080;
		public static final int com_facebook_placepicker_subtitle_catetory_only_format 				= 0x7f090081;
		public static final int com_facebook_placepicker_subtitle_format 				= 0x7f090082;
		public static final int com_facebook_placepicker_subtitle_were_here_only_format 				= 0x7f090083;
		public static final int com_facebook_requesterror_password_changed 				= 0x7f090084;
		public static final int com_facebook_requesterror_permissions 				= 0x7f090085;
		public static final int com_facebook_requesterror_reconnect 				= 0x7f090086;
		public static final int com_facebook_requesterror_relogin 				= 0x7f090087;
		public static final int com_facebook_requesterror_web_login 				= 0x7f090088;
		public static final int com_facebook_usersettingsfragment_log_in_button 				= 0x7f090089;
		public static final int com_facebook_usersettingsfragment_logged_in 				= 0x7f09008a;
		public static final int com_facebook_usersettingsfragment_not_logged_in 				= 0x7f09008b;
        public static final int comment_content 				= 0x7f09008c;
		public static final int create_goal_success 		= 0x7f0900a8;
		public static final int create_goal 				= 0x7f0900a7;
		public static final int comment_reply 			= 0x7f09008f;
		/** comment_reply_hint */
		public static final int comment_reply_hint 			= 0x7f090090;
		/** comment_reply_no_content */
		public static final int comment_reply_no_content 			= 0x7f090091;
		/** comment_reply_ok */
		public static final int comment_reply_ok 			= 0x7f090092;

		public static final int company_address 				= 0x7f090093;
		/** companyClassify */
		public static final int company_classify 				= 0x7f090094;
		/** companyDescription */
		public static final int company_description 				= 0x7f090095;

		/** company_detail_add */
		public static final int company_detail_add 				= 0x7f090096;
		public static final int company_detail_title 				= 0x7f090097;
		public static final int create_topic_success 				= 0x7f0900a9;
		/** companyName */
		public static final int company_name 				= 0x7f090098;
		/** complaint */
		public static final int complaint 				= 0x7f090099;
		/** complaint_reason */
		public static final int complaint_reason 				= 0x7f09009a;
		/** complaint_reason_hint */
		public static final int complaint_reason_hint 				= 0x7f09009b;
		/** complaint_submit */
		public static final int complaint_submit 				= 0x7f09009c;
		/** complait_type */
		public static final int complait_type 				= 0x7f09009d;
		/** complait_type_fake */
		public static final int complait_type_fake 				= 0x7f09009e;
		/** complait_type_not_down_shelf */
		public static final int complait_type_not_down_shelf 				= 0x7f09009f;
		/** complait_type_other_reason */
		public static final int complait_type_other_reason 				= 0x7f0900a0;
		/** complait_type_salary */
		public static final int complait_type_salary 				= 0x7f0900a1;
		/** complete */
		public static final int complete 				= 0x7f0900a2;
		/** contact_detail_dream */
		public static final int contact_detail_dream 				= 0x7f0900a3;
		/** contact_detail_no_goal */
		public static final int contact_detail_no_goal 				= 0x7f0900a4;
		/** contact_detail_no_trend */
		public static final int contact_detail_no_trend 				= 0x7f0900a5;
        /** contact_detail_trends */
		public static final int contact_detail_trends 				= 0x7f0900a6;
		/** dialog_button_cancel */
		public static final int dialog_button_cancel 				= 0x7f0900b2;
		/** dialog_button_commit */
		public static final int dialog_button_commit 				= 0x7f0900b3;
		/** dialog_choose_goal_content */
		public static final int dialog_choose_goal_content 				= 0x7f0900b4;
		/** dialog_choose_goal_title */
		public static final int dialog_choose_goal_title 				= 0x7f0900b5;
		/** dialog_left_ok */
		public static final int dialog_left_ok 				= 0x7f0900b6;
		/** dialog_message_default */
		public static final int dialog_message_default 				= 0x7f0900b7;
		/** dialog_right_cancle */
		public static final int dialog_right_cancle 				= 0x7f0900b8;
		/** dialog_title_default */
		public static final int dialog_title_default 				= 0x7f0900b9;
		/** date_format */
		public static final int date_format 					= 0x7f0900ab;
		/** day_account */
		public static final int day_account 					= 0x7f0900ac;
		/** days */
		public static final int days 							= 0x7f0900ad;
		public static final int default_ring 				= 0x7f0900ae;
		public static final int detail_collect 				= 0x7f0900af;
		public static final int detail_delete 				= 0x7f0900b0;
		public static final int detail_report 				= 0x7f0900b1;
		/** emptyview_enroll_list_no_data */
		public static final int emptyview_enroll_list_no_data 				= 0x7f0900bd;
		/** emptyview_event_care_friend */
		public static final int emptyview_event_care_friend 				= 0x7f0900be;
		public static final int emptyview_event_no_event 				= 0x7f0900bf;
		/** emptyview_event_perfect_info */
		public static final int emptyview_event_perfect_info 				= 0x7f0900c0;
		/** emptyview_favourite_no_data */
		public static final int emptyview_favourite_no_data 				= 0x7f0900c1;
		/** emptyview_goal_tree_no_data */
		public static final int emptyview_goal_tree_no_data 				= 0x7f0900c2;
		/** emptyview_me_create_goal */
		public static final int emptyview_me_create_goal 				= 0x7f0900c3;
		/** emptyview_me_no_goal */
		public static final int emptyview_me_no_goal 				= 0x7f0900c4;
		/** emptyview_my_contact_invite_friend */
		public static final int emptyview_my_contact_invite_friend 				= 0x7f0900c5;
		/** emptyview_my_contact_look_recomment_contact */
		public static final int emptyview_my_contact_look_recomment_contact 				= 0x7f0900c6;
		/** emptyview_my_contact_no_friend */
		public static final int emptyview_my_contact_no_friend 				= 0x7f0900c7;
		/** emptyview_network_not_available */
		public static final int emptyview_network_not_available 				= 0x7f0900c8;
		/** emptyview_recomment_contact_no_contact */
		public static final int emptyview_recomment_contact_no_contact 				= 0x7f0900c9;

		public static final int empty_string 							= 0x7f0900bc;

		/** custom_activity */			
    	public final static int custom_activity 		= 0x7f0900aa;

	};



}
