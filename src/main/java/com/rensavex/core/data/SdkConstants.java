/*
 * Collects the SDK's fixed values in nested holder classes: version numbers, preference and switch
 * keys, storage paths, and small integer codes for messages, dialogs, actions, pages and results.
 * The holders have no behavior; callers compare against these values or use the strings as lookup
 * keys. Every field except the DirPaths root paths is a compile-time constant, so Java copies its
 * value into each caller, and changing one requires recompiling those callers.
 */
package com.rensavex.core.data;

import android.os.Environment;

public class SdkConstants {

    /**
     * These are three independent constants with nothing deriving one from another, so a version
     * bump has to edit each of them.
     */
    public static final class VersionInfo {
        public static final String SDK_VERSION_NAME = "5.6.9";
        public static final int SDK_VERSION_CODE = 269;
        public static final int SDK_SUB_VERSION_CODE = 569;
    }

    /**
     * Readers look up the stored key strings, not the field names, and several values carry a
     * different prefix from their field name, so match on the string.
     */
    public static final class SwitchKeys {
        public static final String FLOAT_HW_STATUS_KEY = "FLOAT_HW_STATUS";
        public static final String SHOW_INIT_LOADING_KEY = "SHOW_INIT_LOADING";
        public static final String CHECK_MSG_ASYNC_KEY = "CHECK_MSG_ASYNC";
        public static final String REQUEST_RW_PERMISSION_KEY = "REQUEST_RW_PERMISSION";
        public static final String REQUEST_READ_PHONE_STATE_KEY = "REQUEST_READ_PHONE_STATE";
        public static final String CLEAR_WHEN_EXIT_KEY = "EWAN_SUPERSDK_CLEAR_WHEN_EXIT";
        public static final String MAIN_ACTIVITY_KEY = "EWAN_MAIN_ACTIVITY_NAME";
        public static final String SCREEN_ORIENTATION_KEY = "EWAN_SUPERSDK_SCREENORIENTATION";
        public static final String ENABLE_AUTO_REGISTER_KEY = "EW_ENABLE_AUTO_REGISTER";
        public static final String ENABLE_ACCOUNT_RECORDS_KEY = "EW_ENABLE_ACCOUNT_RECORDS";
        public static final String ENABLE_BH_MODE_KEY = "EW_ENABLE_BH_MODE";
        public static final String DIGITAL_UNION_KEY = "EW_DIGITAL_UNION_KEY";
    }

    public static final class StateKeys {
        public static final String INIT_SUCCESS_KEY = "MY_IS_INIT_SUCCESS";
        public static final String FLOAT_HIDDEN_KEY = "MY_IS_FLOAT_HIDDEN";
    }

    /**
     * The first four fields are plain constants. The root paths are computed once, when a root
     * field is first read and the class initializes, from the external storage directory at that
     * moment.
     */
    public static final class DirPaths {
        public static final String RENSAVEX_DIR = "/rensavex";
        public static final String DOWN_DIR = "/down";
        public static final String IMAGES_DIR = "/images";
        public static final String CRASH_DIR = "/crash";
        /**
         * With external storage at /storage/emulated/0 this gives /storage/emulated/0/rensavex,
         * and DOWN_ROOT_DIR becomes /storage/emulated/0/rensavex/down.
         */
        public static final String RENSAVEX_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + RENSAVEX_DIR;
        public static final String DOWN_ROOT_DIR = RENSAVEX_ROOT_DIR + DOWN_DIR;
        public static final String IMAGES_ROOT_DIR = RENSAVEX_ROOT_DIR + IMAGES_DIR;
        public static final String CRASH_ROOT_DIR = RENSAVEX_ROOT_DIR + CRASH_DIR;
    }

    /**
     * These are keys into the preference store. DataManager keeps its GlobalData under
     * CORE_DATA_KEY and blanks the core, host and order keys on clear, and DuManager keeps the
     * device id under DU_DEVICE_ID_KEY.
     */
    public static final class PrefKeys {
        public static final String PASSWORD = "password";
        public static final String ACTIVATION_KEY = "activation";
        public static final String ORDER_KEY = "order";
        public static final String USERNAME_KEY = "username";
        public static final String SMS_LOGIN_PHONE_KEY = "sms_login_phone";
        public static final String SMS_LOGIN_TOKEN_KEY = "sms_login_token";
        public static final String USER_LOGIN_TYPE_KEY = "user_login_type";
        public static final String NOTICE_INIT_COUNT_KEY = "notice_init_count";
        public static final String NOTICE_LOGIN_COUNT_KEY = "notice_login_count";
        public static final String APP_PACKET_LIST_ID_KEY = "app_packet_list_id";
        public static final String PAY_NO_CALLBACK_KEY = "pay_no_callback";
        public static final String UPDATE_INFO_KEY = "update_info";
        public static final String MAIN_ACTIVITY_NAME_KEY = "MainActivityName";
        public static final String TOURIST_INFO_KEY = "TouristInfo";
        public static final String TOURIST_VERIFIED_KEY = "TouristVerified";
        public static final String DU_DEVICE_ID_KEY = "DuDeviceId";
        public static final String HOST_DATA_KEY = "host_data";
        public static final String CORE_DATA_KEY = "core_data";
        public static final String INIT_URL_INDEX_KEY = "init_url_index";
        public static final String LINK_ID_KEY = "link_id";
    }

    /**
     * Values 3 and 4 are not defined, so the codes are not a contiguous range.
     */
    public static final class MessageType {
        public static final int MESSAGE_0 = 0;
        public static final int MESSAGE_1 = 1;
        public static final int MESSAGE_2 = 2;
        public static final int MESSAGE_5 = 5;
        public static final int MESSAGE_6 = 6;
    }

    public static final class DialogType {
        public static final int DIALOG_1 = 1;
        public static final int DIALOG_2 = 2;
    }

    public static final class OrientationMode {
        public static final int ORIENTATION_1 = 1;
        public static final int ORIENTATION_2 = 2;
    }

    public static final class ShowMode {
        public static final int SHOW_1 = 1;
        public static final int SHOW_2 = 2;
    }

    /**
     * Values repeat under different names (ACTION_1, ACTION_1_B and ACTION_1_C are all 1). A
     * switch can therefore use only one name per value as a case label, and a received value
     * cannot tell which name was meant.
     */
    public static final class ActionType {
        public static final int ACTION_0 = 0;
        public static final int ACTION_1 = 1;
        public static final int ACTION_2 = 2;
        public static final int ACTION_3 = 3;
        public static final int ACTION_4 = 4;
        public static final int ACTION_5 = 5;
        public static final int ACTION_6 = 6;
        public static final int ACTION_1_B = 1;
        public static final int ACTION_2_B = 2;
        public static final int ACTION_0_B = 0;
        public static final int ACTION_1_C = 1;
        public static final int ACTION_2_C = 2;
        public static final int ACTION_2_D = 2;
    }

    /**
     * FLOAT_1_ALT and FLOAT_2_ALT equal FLOAT_1 and FLOAT_2, so they carry the same limits as the
     * repeated ActionType values.
     */
    public static final class FloatType {
        public static final int FLOAT_0 = 0;
        public static final int FLOAT_1 = 1;
        public static final int FLOAT_2 = 2;
        public static final int FLOAT_3 = 3;
        public static final int FLOAT_1_ALT = 1;
        public static final int FLOAT_2_ALT = 2;
    }

    public static final class ButtonType {
        public static final int BUTTON_0 = 0;
        public static final int BUTTON_1 = 1;
        public static final int BUTTON_2 = 2;
        public static final int BUTTON_3 = 3;
        public static final int BUTTON_4 = 4;
        public static final int BUTTON_5 = 5;
        public static final int BUTTON_6 = 6;
    }

    /**
     * Shares its numbering with AccountType, 0 for other and 1 for phone, while BindType.PHONE is
     * 0, so these codes are not interchangeable across groups.
     */
    public static final class LoginWay {
        public static final int LOGIN_OTHER = 0;
        public static final int PHONE = 1;
    }

    public static final class ErrorLevel {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;
    }

    public static final class PayStatus {
        public static final int STATUS_0 = 0;
        public static final int STATUS_1 = 1;
        public static final int STATUS_2 = 2;
    }

    /**
     * OTHER and CENTER sit inside the numbered run at 0 and 6, so the page codes cover 0 through 8
     * without gaps.
     */
    public static final class PageType {
        public static final int OTHER = 0;
        public static final int PAGE_1 = 1;
        public static final int PAGE_2 = 2;
        public static final int PAGE_3 = 3;
        public static final int PAGE_4 = 4;
        public static final int PAGE_5 = 5;
        public static final int CENTER = 6;
        public static final int PAGE_7 = 7;
        public static final int PAGE_8 = 8;
    }

    /**
     * The delays are bare ints with no unit fixed here, and the six modes run from 0 through 5.
     */
    public static final class FloatConfig {
        public static final String FLOAT_PLACE_X_KEY = "float_place_x";
        public static final String FLOAT_PLACE_Y_KEY = "float_place_y";
        public static final int FLOAT_DELAY_300 = 300;
        public static final int FLOAT_DELAY_3000 = 3000;
        public static final int FLOAT_DELAY_6000 = 6000;
        public static final int FLOAT_MODE_0 = 0;
        public static final int FLOAT_MODE_1 = 1;
        public static final int FLOAT_MODE_2 = 2;
        public static final int FLOAT_MODE_3 = 3;
        public static final int FLOAT_MODE_4 = 4;
        public static final int FLOAT_MODE_5 = 5;
    }

    /**
     * Each path starts with a slash, so appending one to a directory path without a trailing slash
     * yields a child path.
     */
    public static final class DebugFilePaths {
        public static final String DEBUG_PATH_PRIMARY = "/rensavexDebug.sys";
        public static final String DEBUG_PATH_HIDDEN = "/.mysysDebug";
        public static final String SYS_PATH_PRIMARY = "/rensavex.sys";
        public static final String SYS_PATH_HIDDEN = "/.mysys";
    }

    /**
     * Holds single values of many kinds. CHARSET_NAME is a standard name that Charset.forName
     * accepts, PREFIX_MY equals PREFIX_MY_ALT, and RETRY_COUNT_A equals RETRY_COUNT_B, so each
     * pair compares equal.
     */
    public static final class SdkConfig {
        public static final String PK_ID_FILE_NAME = "rensavex_pk_id.txt";
        public static final String ZERO_VALUE = "0";
        public static final String PREFIX_MY = "my";
        public static final String PREFIX_MY_ALT = "my";
        public static final String HTTP_GET = "get";
        public static final String CHARSET_NAME = "UTF-8";
        public static final int REQUEST_CODE = 4100;
        public static final String OAID_KEY = "OAID";
        public static final int RETRY_COUNT_A = 3;
        public static final int RETRY_COUNT_B = 3;
        public static final int MAX_ITEMS = 100;
        public static final int MAX_THREADS = 5;
        public static final int TIMEOUT_SECONDS = 60;
        /**
         * Because this is a compile-time false, any if (ENABLE_FLAG) block in callers is left out
         * of their compiled code, so flipping it requires recompiling them.
         */
        public static final boolean ENABLE_FLAG = false;
        public static final String EWAN_OK_TOKEN = "EwApp.OK";
        public static final String EWAN_SUPERSDK_PACKAGE = "cn.mibetia.supersdk";
    }

    /**
     * UNKNOWN is -1 and sits outside the 1-and-2 range, and no state uses 0.
     */
    public static final class OnlineState {
        public static final int UNKNOWN = -1;
        public static final int NORMAL = 1;
        public static final int OFFBLACK = 2;
    }

    public static final class ChoiceMode {
        public static final int NONE = 0;
        public static final int SINGLE = 1;
        public static final int MULTIPLE = 2;
    }

    public static final class AccountType {
        public static final int OTHER_ACCOUNT = 0;
        public static final int PHONE = 1;
    }

    /**
     * The codes run from -2 to 1, so only SUCCESS is positive and both failure kinds are negative.
     */
    public static final class ResultCode {
        public static final int UNKNOWN = -2;
        public static final int FAILURE = -1;
        public static final int PENDING = 0;
        public static final int SUCCESS = 1;
    }

    public static final class VerifyMode {
        public static final int DEFAULT = 0;
        public static final int VERIFY = 1;
    }

    public static final class BindType {
        public static final int PHONE = 0;
        public static final int BOUND = 1;
        public static final int UNBOUND = 2;
    }
}
