/*
 * Groups the resource entry names the SDK works with into nested holder classes, one for each
 * resource kind: layouts, colours, strings, animations, styles, drawables and view ids. Every
 * value is a String literal starting with my_, so callers hold names rather than integer ids, and
 * the kind of resource is known only from the nested class a constant comes from. Nothing here
 * keeps state or needs calls in any order. Each field is a static final String set from a literal,
 * so it is a compile-time constant that javac copies into the classes that read it. A changed
 * value therefore reaches those classes only after they are recompiled.
 */
package com.rensavex.core.data;

/**
 * 资源文件 id
 */
public class ResourceIds {

    /**
     * Layout names, sorted under the Chinese section headings below. The holder is a static nested
     * class, so a caller reads ResourceIds.LayoutIds.activityLogin directly without creating any
     * object. The enclosing ResourceIds declares no members of its own besides these holders.
     */
    public static final class LayoutIds {

        /**
         * Shares the string my_title_bar with ViewIds.titleBar. The two are separate fields with
         * equal values, so only the resource kind chosen at lookup tells a layout from a view of
         * that name. Editing one value leaves the other unchanged.
         */
        public static final String titleBar = "my_title_bar";
        // 新消息界面 fragment
        public static final String fragmentNoticePredownload = "my_fragment_notice_predownload";
        /**
         * Naming rule used through most of the class: split the camelCase field name at each
         * capital, lowercase the parts, join them with underscores and put my_ in front. So
         * fragmentNoticeMessage gives my_fragment_notice_message. At run time only the value
         * exists, not the field name, so renaming a field changes no name.
         */
        public static final String fragmentNoticeMessage = "my_fragment_notice_message";
        public static final String fragmentNoticeEvent = "my_fragment_notice_event";

        // 实名验证布局
        public static final String activityVerifyId = "my_activity_verify_id";

        // 个人中心布局
        public static final String activityCenter = "my_activity_center";
        /**
         * The centre's account and web-view fragments differ from the common web-view names below
         * only in the word center versus common. A slip between the two still compiles and yields
         * a different, valid-looking name.
         */
        public static final String fragmentCenterAccount = "my_fragment_center_account";
        public static final String fragmentCenterWebview = "my_fragment_center_webview";

        public static final String fragmentCommonWebview = "my_fragment_common_webview";
        /**
         * Longest layout name here, traced by the rule: fragment, Common, Webview, With, Title,
         * Bar become my_fragment_common_webview_with_title_bar. Webview stays one word because its
         * v is lowercase in the field name.
         */
        public static final String fragmentCommonWebviewWithTitleBar = "my_fragment_common_webview_with_title_bar";
        public static final String activityHelp = "my_activity_help";
        public static final String activityCommonWeb = "my_activity_common_web";
        /**
         * Abbreviations such as Psw are kept as written, giving my_activity_set_psw rather than a
         * spelled-out word. New constants should copy the existing spelling so they line up with
         * their neighbours.
         */
        public static final String activitySetPsw = "my_activity_set_psw";
        public static final String activityBindPhone = "my_activity_bind_phone";

        /**
         * Here the row layout name ends in item (queryItem), while itemVoucherList below puts item
         * first. Search for both forms when locating a row layout.
         */
        public static final String activityQueryPay = "my_activity_query_pay";
        public static final String fragmentQueryRecord = "my_fragment_query_record";
        public static final String queryItem = "my_query_item";

        public static final String activityQueryVoucher = "my_activity_query_voucher";
        public static final String fragmentQueryVoucher = "my_fragment_query_voucher";
        public static final String fragmentQueryNoRecord = "my_fragment_query_no_record";
        public static final String fragmentNoVoucher = "my_fragment_no_voucher";
        /**
         * itemVoucherList becomes my_item_voucher_list. Compare payVoucherListItem under the
         * payment heading, a separate name with item last.
         */
        public static final String itemVoucherList = "my_item_voucher_list";

        /**
         * Bind, bound and unbind screens. fragmentBindCenter and fragmentBoundCenter differ by one
         * word, so check the tense when matching a screen to its name.
         */
        public static final String activityBindCenter = "my_activity_bind_center";
        public static final String fragmentBindCenter = "my_fragment_bind_center";
        public static final String fragmentBoundCenter = "my_fragment_bound_center";
        public static final String activityUnbind = "my_activity_unbind";
        public static final String fragmentUnbind = "my_fragment_unbind";

        // 自定义 Dialog 布局
        public static final String dialog = "my_dialog";
        /**
         * dialog is plain my_dialog. dialogCustom further down and the names in StyleIds are
         * separate strings, so a dialog layout and a dialog style never share a value.
         */
        public static final String loadingDialog = "my_loading_dialog";
        public static final String inputErrorAlert = "my_input_error_alert";
        public static final String accountListItem = "my_account_list_item";
        public static final String accountList = "my_account_list";

        // 登录
        public static final String activityLogin = "my_activity_login";
        /**
         * Login fragments by account and by phone. The registration section that follows has the
         * same By-Phone and By-Account pair, declared in the opposite order.
         */
        public static final String fragmentLoginByAccount = "my_fragment_login_by_account";
        public static final String fragmentLoginByPhone = "my_fragment_login_by_phone";

        // 注册
        public static final String activityRegister = "my_activity_register";
        public static final String fragmentRegisterByPhone = "my_fragment_register_by_phone";
        public static final String fragmentRegisterByAccount = "my_fragment_register_by_account";

        // 找回密码
        public static final String activityFindPsw = "my_activity_find_psw";
        /**
         * The find-password flow has a main and a change fragment. Its title and warm-tip texts
         * are string names in StringIds, not layout names.
         */
        public static final String fragmentFindPswMain = "my_fragment_find_psw_main";
        public static final String fragmentFindPswChange = "my_fragment_find_psw_change";

        public static final String activityUpdate = "my_activity_update";
        public static final String activityNotice = "my_activity_notice";
        public static final String fragmentNoticeNormal = "my_fragment_notice_normal";

        // 红包相关
        public static final String redPacketRecordItem = "my_red_packet_record_item";
        /**
         * listViewFooter sits under the red-packet heading, though its name carries no red-packet
         * word.
         */
        public static final String activityRedPacketWithdraw = "my_activity_red_packet_withdraw";
        public static final String activityRedPacketRecord = "my_activity_red_packet_record";
        public static final String listViewFooter = "my_list_view_footer";
        /**
         * Zfb and Wx are lowercased like any other word, so fragmentConfirmRedPacketZfb becomes
         * my_fragment_confirm_red_packet_zfb and the Wx sibling ends in _wx.
         */
        public static final String fragmentConfirmRedPacketZfb = "my_fragment_confirm_red_packet_zfb";
        public static final String fragmentConfirmRedPacketWx = "my_fragment_confirm_red_packet_wx";
        public static final String fragmentUnbindSuccess = "my_fragment_unbind_success";

        // 修改密码布局
        public static final String activityChangePassword = "my_activity_change_password";
        public static final String fragmentChangeLoginPsw = "my_fragment_change_login_psw";

        // 自动登录界面
        public static final String activityAutoLogin = "my_activity_auto_login";

        public static final String activityPayFinish = "my_activity_pay_finish";

        // 支付相关布局
        // 用于支付页面优惠券的显示
        public static final String voucherListDialog = "my_voucher_list_dialog";
        /**
         * Row layout for the voucher list named by voucherListDialog just above. Both sit under
         * the payment heading, while the query-side voucher layouts are higher up.
         */
        public static final String payVoucherListItem = "my_pay_voucher_list_item";
        // 支付界面
        public static final String activityPay = "my_activity_pay";
        // paytypeitem
        public static final String payTypeItem = "my_pay_type_item";
        /**
         * Second pay-type row variant. Other becomes _other, so this value and payTypeItem differ
         * only by that trailing word.
         */
        public static final String payTypeItemOther = "my_pay_type_item_other";
        // set account name
        public static final String setAccountNameDialog = "my_set_account_name_dialog";

        public static final String navigationItem = "my_navigation_item";

        // 小标题栏
        public static final String smallTitleBar = "my_small_title_bar";
        // 加载界面
        public static final String activityLoading = "my_activity_loading";

        // 支付 fragment
        public static final String fragmentPay = "my_fragment_pay";
        /**
         * fragmentOtherPayType and payTypeItemOther both use the word other, but in different
         * places: my_fragment_other_pay_type versus my_pay_type_item_other.
         */
        public static final String fragmentOtherPayType = "my_fragment_other_pay_type";

        public static final String dialogCustom = "my_dialog_custom";
        // 悬浮球总layout
        public static final String hostLayoutFloatMain = "my_host_layout_float_main";
        // 悬浮球菜单layout
        public static final String hostLayoutFloatMenu = "my_host_layout_float_menu";
        // 悬浮球菜单条目layout
        public static final String hostLayoutFloatItem = "my_host_layout_float_item";
        // 悬浮球气泡 popwindow
        public static final String floatTipPop = "my_float_tip_pop";
        // 下载应用的dialog
        public static final String dialogDownloadApp = "my_dialog_download_app";

        /**
         * Floating-ball layout names mix two prefixes. The three host layouts above begin
         * my_host_layout_float_, while this one and floatTipPop begin my_float_. Copy the exact
         * string when adding a sibling.
         */
        public static final String floatHidingArea = "my_float_hiding_area";

        public static final String fragmentTourist = "my_fragment_tourist";

        // 红包相关布局
        public static final String activityRedPacket = "my_activity_red_packet";
        /**
         * Last layout name. The red-packet layouts are split across two headings in this class, so
         * searching only one heading misses some of them.
         */
        public static final String redPacketItem = "my_red_packet_item";

        /**
         * Public no-argument constructor with an empty body. Every member is static, so an
         * instance carries nothing and is not needed to read any name.
         */
        public LayoutIds() {
        }
    }

    /**
     * Colour names. Where a field name ends in a run of letters and digits, the value repeats that
     * run unchanged after an underscore, with my_ in front.
     */
    public static final class ColorIds {

        /**
         * Traced: purple7f8370fd yields my_purple_7f8370fd. The digit run is copied as-is in
         * lowercase and is not interpreted anywhere in this class.
         */
        public static final String purple7f8370fd = "my_purple_7f8370fd";
        public static final String purple338370fd = "my_purple_338370fd";
        public static final String translucent = "my_translucent";
        /**
         * The stroke-button selector colours go with DrawableIds.selectorStrokeBtnPurple and
         * selectorStrokeBtnWhite. The colour values add _text_color, so the colour and drawable
         * names never share a string.
         */
        public static final String selectorStrokeBtnTextColorPurple = "my_selector_stroke_btn_text_color_purple";
        public static final String selectorStrokeBtnTextColorWhite = "my_selector_stroke_btn_text_color_white";
        public static final String white = "my_white";
        public static final String white7f = "my_white_7f";
        public static final String redFf3049 = "my_red_ff3049";
        public static final String orangeFf5a00 = "my_orange_ff5a00";
        public static final String grayBbbbbb = "my_gray_bbbbbb";
        public static final String gray7fbbbbbb = "my_gray_7fbbbbbb";
        public static final String grayEfeff2 = "my_gray_efeff2";
        public static final String grayF8f9fa = "my_gray_f8f9fa";
        public static final String gray26d0d2db = "my_gray_26d0d2db";
        public static final String black48464c = "my_black_48464c";
        public static final String black7f48464c = "my_black_7f48464c";
        public static final String blackCc48464c = "my_black_cc48464c";
        /**
         * Declared last, though it shares its base word with the two purple entries at the top.
         * Field order here has no effect on any value.
         */
        public static final String purple8370fd = "my_purple_8370fd";

        public ColorIds() {
        }

    }

    /**
     * String resource names. Related messages share a prefix, such as inputError, stringError,
     * permission, reward, float, withdraw and download, which keeps them adjacent when sorted by
     * value.
     */
    public static final class StringIds {

        /**
         * Same string as ViewIds.moreVoucherBtn. A text resource and a view id share one name
         * here, so only the lookup kind tells them apart.
         */
        public static final String moreVoucherBtn = "my_more_voucher_btn";
        public static final String login = "my_login";
        public static final String loggingIn = "my_logging_in";
        public static final String loginByPhoneTitle = "my_login_by_phone_title";
        public static final String quickRegister = "my_quick_register";
        public static final String phoneRegister = "my_phone_register";
        public static final String bindPhone = "my_bind_phone";
        public static final String skip = "my_skip";
        public static final String setPsw = "my_set_psw";
        public static final String setAccountNameSuccess = "my_set_account_name_success";
        public static final String verifyPhone = "my_verify_phone";
        public static final String resetPsw = "my_reset_psw";
        public static final String sure = "my_sure";
        public static final String cancel = "my_cancel";
        public static final String tips = "my_tips";
        public static final String warmTip = "my_warm_tip";
        public static final String centerAccount = "my_center_account";
        public static final String centerMessage = "my_center_message";
        public static final String centerGift = "my_center_gift";
        public static final String centerHelp = "my_center_help";
        public static final String origin = "my_origin";
        /**
         * inputError names keep input_error_ as the prefix of the value. For example,
         * inputErrorPhoneFormatWrong becomes my_input_error_phone_format_wrong.
         */
        public static final String inputErrorPasswordFormatWrong = "my_input_error_password_format_wrong";
        public static final String inputErrorPhoneEmpty = "my_input_error_phone_empty";
        public static final String inputErrorCodeEmpty = "my_input_error_code_empty";
        public static final String inputErrorPhoneFormatWrong = "my_input_error_phone_format_wrong";
        public static final String inputErrorAccountFormatTip = "my_input_error_account_format_tip";
        public static final String inputErrorAccountForbiddenCharacters = "my_input_error_account_forbidden_characters";
        public static final String inputErrorOldPswEmpty = "my_input_error_old_psw_empty";
        public static final String inputErrorNewPswEmpty = "my_input_error_new_psw_empty";
        public static final String inputErrorNeedDifferentPsw = "my_input_error_need_different_psw";
        public static final String getCodeSuccess = "my_get_code_success";
        public static final String getCodeCountDownText = "my_get_code_count_down_text";
        public static final String getCodeResend = "my_get_code_resend";
        public static final String userAgreementTip = "my_user_agreement_tip";
        public static final String registerCapture = "my_register_capture";
        public static final String inputErrorPswNotSame = "my_input_error_psw_not_same";
        public static final String resetPswSuccess = "my_reset_psw_success";
        public static final String noSim = "my_no_sim";
        public static final String copySuccess = "my_copy_success";
        public static final String newVersionFound = "my_new_version_found";
        public static final String updateLater = "my_update_later";
        public static final String updateRightNow = "my_update_right_now";
        public static final String installRightNow = "my_install_right_now";
        public static final String enterGame = "my_enter_game";
        public static final String exitGame = "my_exit_game";
        public static final String downloading = "my_downloading";
        public static final String downloadCancelTip = "my_download_cancel_tip";
        public static final String selectVoucher = "my_select_voucher";
        public static final String orderPrice = "my_order_price";
        public static final String saveForYou = "my_save_for_you";
        public static final String centerAccountVerify = "my_center_account_verify";
        public static final String priceTip = "my_price_tip";
        public static final String voucherCouponTip = "my_voucher_coupon_tip";
        public static final String voucherDiscountTip = "my_voucher_discount_tip";
        public static final String voucherDiscountWithMaxTip = "my_voucher_discount_with_max_tip";
        public static final String changeLoginPsw = "my_change_login_psw";
        public static final String copyOrderSuccess = "my_copy_order_success";
        public static final String findPasswordWarmTip = "my_find_password_warm_tip";
        /**
         * Digits get their own segment: findPasswordWarmTipContent1 becomes
         * my_find_password_warm_tip_content_1, with an underscore before the 1 even though no
         * capital precedes it. Splitting at capitals alone would not produce this value.
         */
        public static final String findPasswordWarmTipContent1 = "my_find_password_warm_tip_content_1";
        public static final String findPasswordWarmTipContent2 = "my_find_password_warm_tip_content_2";

        /**
         * This group repeats string in both the field and the value, as in
         * my_string_error_unknown, unlike the plain error names further down. Keep that prefix for
         * new entries of this group.
         */
        public static final String stringErrorUnknown = "my_string_error_unknown";
        public static final String stringErrorJsonParse = "my_string_error_json_parse";
        public static final String stringErrorReceiveNullData = "my_string_error_receive_null_data";
        public static final String stringErrorNetworkDisconnected = "my_string_error_network_disconnected";
        public static final String stringErrorRequestFail = "my_string_error_request_fail";
        public static final String stringErrorRequestParam = "my_string_error_request_param";
        /**
         * Ordernum is one word in the field name, so the value is my_string_error_ordernum_repeat,
         * with no underscore between order and num.
         */
        public static final String stringErrorOrdernumRepeat = "my_string_error_ordernum_repeat";
        public static final String stringErrorEpayPswWrong = "my_string_error_epay_psw_wrong";

        public static final String deleteAccountTip = "my_delete_account_tip";
        public static final String inputErrorAccountEmpty = "my_input_error_account_empty";
        public static final String inputErrorPasswordEmpty = "my_input_error_password_empty";
        public static final String inputErrorAccountLengthWrong = "my_input_error_account_length_wrong";
        public static final String inputErrorPasswordLengthWrong = "my_input_error_password_length_wrong";

        public static final String gotIt = "my_got_it";
        public static final String unbindDialogTitle = "my_unbind_dialog_title";
        public static final String unbindDialogMsg = "my_unbind_dialog_msg";
        public static final String unbindDialogBtnText = "my_unbind_dialog_btn_text";
        public static final String bindTitle = "my_bind_title";
        public static final String unbind = "my_unbind";
        public static final String unbindExplain = "my_unbind_explain";
        public static final String unbindCheck = "my_unbind_check";

        public static final String unbindSuccessBtnText = "my_unbind_success_btn_text";
        public static final String changeLoginPswSuccess = "my_change_login_psw_success";

        /**
         * Auto-login and pay-exit texts. exitPayNegative and exitPayPositive are separate names
         * for the two choices, so each can be reworded on its own.
         */
        public static final String autoLoginAccount = "my_auto_login_account";
        public static final String voucherSelected = "my_voucher_selected";
        public static final String payDirectly = "my_pay_directly";
        public static final String exitPay = "my_exit_pay";
        public static final String exitPayMsg = "my_exit_pay_msg";
        public static final String exitPayNegative = "my_exit_pay_negative";
        public static final String exitPayPositive = "my_exit_pay_positive";

        public static final String getPayListErrorTip = "my_get_pay_list_error_tip";
        public static final String exit = "my_exit";
        public static final String serverIdNull = "my_server_id_null";
        public static final String payCenter = "my_pay_center";
        public static final String queryingVoucher = "my_querying_voucher";
        public static final String noVoucher = "my_no_voucher";
        public static final String hasVoucher = "my_has_voucher";
        public static final String payDesc = "my_pay_desc";

        public static final String queryVoucherFail = "my_query_voucher_fail";
        public static final String downloadCancelAndEnterGame = "my_download_cancel_and_enter_game";
        public static final String continueDownload = "my_continue_download";
        public static final String downloadCompleteTip = "my_download_complete_tip";
        public static final String retry = "my_retry";
        public static final String downloadInterrupt = "my_download_interrupt";
        public static final String downloadInterruptTip = "my_download_interrupt_tip";
        public static final String pause = "my_pause";
        public static final String downloadPause = "my_download_pause";
        public static final String downloadByMobileNetwork = "my_download_by_mobile_network";
        public static final String inputErrorNameEmpty = "my_input_error_name_empty";
        public static final String inputErrorIdEmpty = "my_input_error_id_empty";
        public static final String verifySuccess = "my_verify_success";
        public static final String centerBindPhoneTip = "my_center_bind_phone_tip";
        public static final String centerAccountBind = "my_center_account_bind";
        public static final String centerAccountChangeBind = "my_center_account_change_bind";
        public static final String userAgreementTitle = "my_user_agreement_title";
        public static final String exitTip = "my_exit_tip";
        public static final String bindPhoneSuccess = "my_bind_phone_success";
        public static final String stateSuccess = "my_state_success";
        public static final String stateFail = "my_state_fail";
        /**
         * The three voucher state names that follow, used, expired and available, each have their
         * own string rather than one shared text.
         */
        public static final String centerAccountQueryRecords = "my_center_account_query_records";

        public static final String voucherUsed = "my_voucher_used";
        public static final String voucherExpired = "my_voucher_expired";
        public static final String voucherAvailable = "my_voucher_available";
        public static final String voucher = "my_voucher";
        public static final String bindSuccessTip = "my_bind_success_tip";


        public static final String wrongPicFormat = "my_wrong_pic_format";

        /**
         * Permission texts come as Before, Rational and Missing sets, one set for external storage
         * and one for reading phone state. A further permission in the same style would take the
         * same three names.
         */
        public static final String permissionDialogTitle = "my_permission_dialog_title";
        public static final String permissionDialogRequest = "my_permission_dialog_request";
        public static final String permissionDialogSetting = "my_permission_dialog_setting";
        public static final String permissionTipsInit = "my_permission_tips_init";
        public static final String permissionTipsBeforeExternalStorage = "my_permission_tips_before_external_storage";
        public static final String permissionTipsRationalExternalStorage = "my_permission_tips_rational_external_storage";
        public static final String permissionTipsMissingExternalStorage = "my_permission_tips_missing_external_storage";
        public static final String permissionTipsBeforeReadPhoneState = "my_permission_tips_before_read_phone_state";
        public static final String permissionTipsRationalReadPhoneState = "my_permission_tips_rational_read_phone_state";
        public static final String permissionTipsMissingReadPhoneState = "my_permission_tips_missing_read_phone_state";
        /**
         * Rw becomes lowercase _rw in my_permission_lack_tips_rw. The capital in the field name
         * only marks the word break.
         */
        public static final String permissionLackTipsRw = "my_permission_lack_tips_rw";
        public static final String priceSymbol = "my_price_symbol";
        public static final String sureToPay = "my_sure_to_pay";
        /**
         * sureToPay and sureToPayWithSymbol are separate names. The longer one differs only by the
         * _with_symbol suffix.
         */
        public static final String sureToPayWithSymbol = "my_sure_to_pay_with_symbol";
        public static final String submit = "my_submit";
        public static final String submitFail = "my_submit_fail";
        public static final String submitFailMsg = "my_submit_fail_msg";
        public static final String cancelRequest = "my_cancel_request";


        /**
         * Reward strings come as Success and Already pairs for bind and for verify, plus the
         * single rewardFetch.
         */
        public static final String rewardBindSuccess = "my_reward_bind_success";
        public static final String rewardBindAlready = "my_reward_bind_already";
        public static final String rewardVerifySuccess = "my_reward_verify_success";
        public static final String rewardVerifyAlready = "my_reward_verify_already";
        public static final String rewardFetch = "my_reward_fetch";
        public static final String permissionLowTargetExitTip = "my_permission_low_target_exit_tip";
        public static final String installFail = "my_install_fail";
        public static final String close = "my_close";
        public static final String titleAlipay = "my_title_alipay";
        public static final String titleTenpay = "my_title_tenpay";
        public static final String wechatPayFail = "my_wechat_pay_fail";
        public static final String payFail = "my_pay_fail";
        public static final String payCancel = "my_pay_cancel";
        public static final String priceError = "my_price_error";
        public static final String switchAccountTip = "my_switch_account_tip";
        public static final String exitGameTip = "my_exit_game_tip";

        /**
         * Float menu labels run from floatAccount to floatHelp. DrawableIds holds similar
         * floatItem icon names, whose values use float_item_ rather than float_ and spell message
         * in full where this group uses msg.
         */
        public static final String floatAccount = "my_float_account";
        public static final String floatMsg = "my_float_msg";
        public static final String floatGift = "my_float_gift";
        public static final String floatVoucher = "my_float_voucher";
        public static final String floatHelp = "my_float_help";
        /**
         * errorNotInit and errorNotLogin use a plain error_ prefix, while the stringError group
         * above uses string_error_. The two families are different strings and cannot be swapped.
         */
        public static final String errorNotInit = "my_error_not_init";
        public static final String errorNotLogin = "my_error_not_login";
        public static final String initFailTip = "my_init_fail_tip";
        public static final String initRetry = "my_init_retry";

        public static final String switchAccountFail = "my_switch_account_fail";

        public static final String findPswTitle = "my_find_psw_title";

        public static final String unknown = "my_unknown";

        public static final String externalStorageUnavailable = "my_external_storage_unavailable";

        public static final String choosePic = "my_choose_pic";
        public static final String choosePicCancel = "my_choose_pic_cancel";
        public static final String compressingPic = "my_compressing_pic";
        public static final String fetchPicFail = "my_fetch_pic_fail";

        public static final String errorWechatLoginFail = "my_error_wechat_login_fail";

        public static final String errorNoServerOrRole = "my_error_no_server_or_role";

        public static final String floatTip = "my_float_tip";

        public static final String installAppTitle = "my_install_app_title";
        public static final String downloadAndInstall = "my_download_and_install";
        public static final String installAppNeedUpdate = "my_install_app_need_update";
        public static final String requestFail = "my_request_fail";
        public static final String loginFail = "my_login_fail";

        /**
         * Agreement texts. userAgreement pairs with userAgreementTitle, which is declared earlier,
         * and privacyPolicy pairs with privacyPolicyTitle just below. In each pair the title
         * variant adds _title.
         */
        public static final String agreeToRegister = "my_agree_to_register";
        public static final String userAgreement = "my_user_agreement";
        public static final String privacyPolicy = "my_privacy_policy";
        public static final String privacyPolicyTitle = "my_privacy_policy_title";

        public static final String installFailTip = "my_install_fail_tip";

        public static final String touristVerifiedTip = "my_tourist_verified_tip";

        public static final String welcomeBackTourist = "my_welcome_back_tourist";
        public static final String accountTourist = "my_account_tourist";

        public static final String verifyHelp = "my_verify_help";
        public static final String verifyHint = "my_verify_hint";

        /**
         * Withdraw strings all share the withdraw_ segment. The dialog, select-none, success and
         * record names each add one more word after it.
         */
        public static final String withdrawTitle = "my_withdraw_title";
        public static final String withdrawTitleText = "my_withdraw_title_text";
        public static final String withdrawTip = "my_withdraw_tip";
        public static final String withdrawTipMore = "my_withdraw_tip_more";
        public static final String withdrawDialogTitle = "my_withdraw_dialog_title";
        public static final String withdrawSelectNoneTip = "my_withdraw_select_none_tip";
        public static final String withdrawSuccess = "my_withdraw_success";
        public static final String withdrawRecordTitle = "my_withdraw_record_title";

        public static final String stringErrorData = "my_string_error_data";

        /**
         * The field says Install, not Installed, giving my_error_wechat_not_install. Match that
         * spelling exactly when referring to it.
         */
        public static final String errorWechatNotInstall = "my_error_wechat_not_install";

        public StringIds() {
        }

    }

    /**
     * Animation names break the naming rule: the value puts anim right after my_, while the field
     * ends in Anim. So webFakeProgressAnim maps to my_anim_web_fake_progress, not
     * my_web_fake_progress_anim.
     */
    public static final class AnimIds {
        public static final String webFakeProgressAnim = "my_anim_web_fake_progress";
        /**
         * Partner of the fake-progress name above. The two values differ only in real versus fake.
         */
        public static final String webRealProgressAnim = "my_anim_web_real_progress";
        public AnimIds() {

        }
    }

    /**
     * Style names. The first three carry style_ in the value; popAnim does not and yields
     * my_pop_anim.
     */
    public static final class StyleIds {

        public static final String styleDialog = "my_style_dialog";
        public static final String styleLoading = "my_style_loading";
        public static final String styleVoucherDialog = "my_style_voucher_dialog";
        /**
         * Despite the Anim ending, this constant is in StyleIds and its value has no anim_ prefix,
         * unlike the AnimIds entries.
         */
        public static final String popAnim = "my_pop_anim";

        public StyleIds() {
        }

    }

    /**
     * Drawable names: buttons, checkboxes, tab backgrounds, pay-type logos, floating-ball images,
     * voucher backgrounds and password toggles.
     */
    public static final class DrawableIds {

        public static final String selectorBtn = "my_selector_btn";

        public static final String shapeBtnForbidden = "my_shape_btn_forbidden";

        public static final String titleBack = "my_title_back";

        public static final String titleClose = "my_title_close";

        public static final String checkboxChecked = "my_checkbox_checked";

        public static final String checkboxUnchecked = "my_checkbox_unchecked";
        /**
         * Centre item icons come in Selected and Unselected pairs for account, msg, gift and help,
         * eight names in all. Each of the four items has both states listed.
         */
        public static final String centerItemAccountUnselected = "my_center_item_account_unselected";
        public static final String centerItemAccountSelected = "my_center_item_account_selected";
        public static final String centerItemMsgUnselected = "my_center_item_msg_unselected";
        public static final String centerItemMsgSelected = "my_center_item_msg_selected";
        public static final String centerItemGiftUnselected = "my_center_item_gift_unselected";
        public static final String centerItemGiftSelected = "my_center_item_gift_selected";
        public static final String centerItemHelpUnselected = "my_center_item_help_unselected";
        public static final String centerItemHelpSelected = "my_center_item_help_selected";
        /**
         * Tab backgrounds use Selected and Normal rather than Selected and Unselected for the
         * first, middle and end positions. The single tabBgSelected here pairs with
         * tabBgUnselected further down.
         */
        public static final String tabFirstBgSelected = "my_tab_first_bg_selected";
        public static final String tabFirstBgNormal = "my_tab_first_bg_normal";
        public static final String tabMiddleBgSelected = "my_tab_middle_bg_selected";
        public static final String tabMiddleBgNormal = "my_tab_middle_bg_normal";
        public static final String tabEndBgSelected = "my_tab_end_bg_selected";
        public static final String tabEndBgNormal = "my_tab_end_bg_normal";
        public static final String tabBgSelected = "my_tab_bg_selected";
        /**
         * Pay-type logos. payAlipay sits apart at the end of the class but follows the same
         * my_pay_ pattern.
         */
        public static final String payWeixin = "my_pay_weixin";
        public static final String payUnionPay = "my_pay_union_pay";
        public static final String payTenpay = "my_pay_tenpay";
        public static final String payFinishIv = "my_pay_finish_iv";
        /**
         * Floating-ball images are named by side, left or right, for the background, small icon
         * and tip background. The small and main icons each come in Normal and Mark states.
         */
        public static final String hostShapeFloatBgLeft = "my_host_shape_float_bg_left";
        public static final String hostShapeFloatBgRight = "my_host_shape_float_bg_right";
        public static final String floatSmallRightNormal = "my_float_small_right_normal";
        public static final String floatSmallLeftNormal = "my_float_small_left_normal";
        public static final String floatSmallRightMark = "my_float_small_right_mark";
        public static final String floatMainMark = "my_float_main_mark";
        public static final String floatMainNormal = "my_float_main_normal";
        public static final String floatSmallLeftMark = "my_float_small_left_mark";
        public static final String floatTipBgLeft = "my_float_tip_bg_left";
        public static final String floatTipBgRight = "my_float_tip_bg_right";
        public static final String shapeBgUa = "my_shape_bg_ua";
        public static final String shapeBgGray = "my_shape_bg_gray";
        /**
         * Digits split off as in the string names: shapeBgGray3 and shapeBgGray4 become
         * my_shape_bg_gray_3 and my_shape_bg_gray_4.
         */
        public static final String shapeBgGray3 = "my_shape_bg_gray_3";
        public static final String shapeBgGray4 = "my_shape_bg_gray_4";
        public static final String tabBgUnselected = "my_tab_bg_unselected";
        public static final String queryMyVoucherSelected = "my_query_my_voucher_selected";
        public static final String queryMyVoucherNormal = "my_query_my_voucher_normal";
        public static final String voucherRecordSelected = "my_voucher_record_selected";
        public static final String voucherRecordUnselected = "my_voucher_record_unselected";
        public static final String queryVoucherRecordBgNormal = "my_query_voucher_record_bg_normal";
        public static final String queryVoucherRecordBgSelected = "my_query_voucher_record_bg_selected";
        /**
         * Voucher backgrounds come in Port and Land forms for selected, normal and white, six
         * names in all. The orientation word is last in each value.
         */
        public static final String voucherBgSelectedPort = "my_voucher_bg_selected_port";
        public static final String voucherBgSelectedLand = "my_voucher_bg_selected_land";
        public static final String voucherBgNormalPort = "my_voucher_bg_normal_port";
        public static final String voucherBgNormalLand = "my_voucher_bg_normal_land";
        public static final String voucherBgWhitePort = "my_voucher_bg_white_port";
        public static final String voucherBgWhiteLand = "my_voucher_bg_white_land";
        public static final String centerVoucherBg = "my_center_voucher_bg";
        public static final String centerVoucherBgNone = "my_center_voucher_bg_none";
        public static final String selectorStrokeBtnPurple = "my_selector_stroke_btn_purple";
        public static final String selectorStrokeBtnWhite = "my_selector_stroke_btn_white";

        public static final String hidePswIv = "my_hide_psw_iv";
        public static final String showPswIv = "my_show_psw_iv";
        public static final String floatItemHelp = "my_float_item_help";
        public static final String floatItemMessage = "my_float_item_message";
        public static final String floatItemVoucher = "my_float_item_voucher";
        public static final String floatItemAccount = "my_float_item_account";
        public static final String floatItemForum = "my_float_item_forum";
        public static final String floatItemGift = "my_float_item_gift";
        public static final String payAlipay = "my_pay_alipay";


        public DrawableIds() {
        }

    }

    /**
     * View id names, mostly ending in a widget-kind word (Tv, Btn, Iv, Et, Bg, Cb) that is
     * lowercased in the value. For example, passwordEt becomes my_password_et.
     */
    public static final class ViewIds {

        public static final String titleTv = "my_title_tv";
        public static final String contentTv = "my_content_tv";
        public static final String leftBtn = "my_left_btn";
        public static final String rightBtn = "my_right_btn";
        public static final String retryBtn = "my_retry_btn";
        public static final String loadingBg = "my_loading_bg";
        /**
         * Same value as LayoutIds.titleBar, my_title_bar: one string names both a layout and a
         * view id.
         */
        public static final String titleBar = "my_title_bar";
        public static final String titleBarLeftIv = "my_title_bar_left_iv";
        public static final String accountListIv = "my_account_list_iv";

        public static final String passwordEt = "my_password_et";
        public static final String submitBtn = "my_submit_btn";
        public static final String forgetPasswordBtn = "my_forget_password_btn";
        public static final String registerIv = "my_register_iv";
        public static final String registerBtn = "my_register_btn";
        public static final String phoneLoginBtn = "my_phone_login_btn";
        public static final String phoneLoginIv = "my_phone_login_iv";
        public static final String sdkVersionTv = "my_sdk_version_tv";

        public static final String phoneEt = "my_phone_et";
        public static final String codeEt = "my_code_et";
        public static final String codeBtn = "my_code_btn";

        public static final String titleLogo = "my_title_logo";
        public static final String accountDeleteIv = "my_account_delete_iv";

        public static final String pswDeleteIv = "my_psw_delete_iv";
        public static final String uaBar = "my_ua_bar";
        public static final String uaIv = "my_ua_iv";
        public static final String uaTv = "my_ua_tv";
        public static final String uaBtn = "my_ua_btn";
        public static final String phoneRegisterBtn = "my_phone_register_btn";
        public static final String phoneRegisterIv = "my_phone_register_iv";
        public static final String otherBar = "my_other_bar";
        public static final String gotoTouristIv = "my_goto_tourist_iv";
        public static final String gotoTouristBtn = "my_goto_tourist_btn";
        public static final String gotoLoginIv = "my_goto_login_iv";
        public static final String gotoLoginBtn = "my_goto_login_btn";

        /**
         * Title bar parts: left text, centre text, and right image and text. titleBarLeftIv,
         * declared earlier, completes the left pair.
         */
        public static final String titleBarLeftTv = "my_title_bar_left_tv";
        public static final String titleBarCenterTv = "my_title_bar_center_tv";
        public static final String titleBarRightIv = "my_title_bar_right_iv";
        public static final String titleBarRightTv = "my_title_bar_right_tv";

        public static final String tabIv = "my_tab_iv";
        public static final String tabTv = "my_tab_tv";
        public static final String tabRedPoint = "my_tab_red_point";
        public static final String downloadSizeBg = "my_download_size_bg";
        public static final String downloadSizeTv = "my_download_size_tv";
        public static final String contentBg = "my_content_bg";
        public static final String contentTitleTv = "my_content_title_tv";
        public static final String progressBg = "my_progress_bg";
        public static final String progressTv = "my_progress_tv";
        public static final String progressBar = "my_progress_bar";
        public static final String tipBg = "my_tip_bg";

        /**
         * Web-page view names: the web view itself plus back, close, tips and refresh buttons.
         */
        public static final String webView = "my_web_view";
        public static final String backBtn = "my_back_btn";
        public static final String closeBtn = "my_close_btn";
        public static final String tipsBtn = "my_tips_btn";
        public static final String refreshBtn = "my_refresh_btn";

        public static final String listView = "my_list_view";
        public static final String accountTv = "my_account_tv";
        public static final String deleteIv = "my_delete_iv";

        public static final String container = "my_container";

        public static final String accountBar = "my_account_bar";
        public static final String accountEt = "my_account_et";
        public static final String recordIv = "my_record_iv";
        public static final String recordTv = "my_record_tv";
        public static final String dateTv = "my_date_tv";
        public static final String amountTv = "my_amount_tv";
        public static final String orderTv = "my_order_tv";
        public static final String stateTv = "my_state_tv";
        public static final String priceTv = "my_price_tv";
        public static final String descTv = "my_desc_tv";

        public static final String tipTv = "my_tip_tv";
        public static final String voucherTip = "my_voucher_tip";
        /**
         * Equal to StringIds.moreVoucherBtn. It is the second value in this class shared across
         * two resource kinds.
         */
        public static final String moreVoucherBtn = "my_more_voucher_btn";
        public static final String switchPayTypeBtn = "my_switch_pay_type_btn";

        public static final String logoIv = "my_logo_iv";
        public static final String nameTv = "my_name_tv";
        public static final String saveTv = "my_save_tv";

        public static final String voucherListItemBg = "my_voucher_list_item_bg";
        public static final String checkIv = "my_check_iv";
        public static final String expireTv = "my_expire_tv";
        public static final String balanceTv = "my_balance_tv";
        public static final String originTv = "my_origin_tv";

        public static final String oldEt = "my_old_et";

        /**
         * Floating-ball view ids use the host_ prefix, with separate left and right close buttons.
         * hostItemMarkIv and hostFloatMainIv further down follow the same prefix.
         */
        public static final String hostFloatListView = "my_host_float_list_view";
        public static final String hostFloatCloseBtnLeft = "my_host_float_close_btn_left";
        public static final String hostFloatCloseBtnRight = "my_host_float_close_btn_right";
        public static final String hostItemIv = "my_host_item_iv";
        public static final String hostItemTv = "my_host_item_tv";
        public static final String accountRegisterIv = "my_account_register_iv";
        public static final String accountRegisterBtn = "my_account_register_btn";
        public static final String editAccountBtn = "my_edit_account_btn";
        public static final String showPasswordCb = "my_show_password_cb";
        public static final String helpBtn = "my_help_btn";
        public static final String newEt = "my_new_et";
        public static final String confirmEt = "my_confirm_et";
        public static final String nameEt = "my_name_et";
        public static final String idEt = "my_id_et";
        public static final String verifyIdTip = "my_verify_id_tip";
        public static final String navigationBar = "my_navigation_bar";
        public static final String phoneTv = "my_phone_tv";
        public static final String bindBtn = "my_bind_btn";
        public static final String switchAccountBtn = "my_switch_account_btn";

        public static final String voucherBg = "my_voucher_bg";
        public static final String voucherCountTv = "my_voucher_count_tv";
        public static final String voucherCountTip = "my_voucher_count_tip";
        public static final String voucherCountBtn = "my_voucher_count_btn";

        public static final String verifyBtn = "my_verify_btn";
        public static final String changePswBtn = "my_change_psw_btn";

        public static final String queryBtn = "my_query_btn";
        public static final String unbindBtn = "my_unbind_btn";

        public static final String voucherBtn = "my_voucher_btn";
        public static final String voucherIv = "my_voucher_iv";
        public static final String voucherTv = "my_voucher_tv";
        public static final String recordBtn = "my_record_btn";


        public static final String hostItemMarkIv = "my_host_item_mark_iv";

        public static final String hostFloatMainIv = "my_host_float_main_iv";

        public static final String withdrawBtn = "my_withdraw_btn";
        public static final String withdrawUnderline = "my_withdraw_underline";
        public static final String recordUnderline = "my_record_underline";

        public static final String tipBtn = "my_tip_btn";
        public static final String titleTipTv = "my_title_tip_tv";
        public static final String requestTipTv = "my_request_tip_tv";

        public static final String refreshLayout = "my_refresh_layout";



        public ViewIds() {
        }

    }
}
