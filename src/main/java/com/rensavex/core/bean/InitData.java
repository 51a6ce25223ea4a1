/*
 * Holds the settings the initialization step hands back: endpoint addresses, currency rate and
 * unit, feature switches, notice and exit-popup settings, reporting, agreement, registration and
 * red-packet options. It is a serializable bean. Each field is private and is reached through a
 * getter and setter that add no validation and no derived state. The one exception is
 * isSdkFlagOne, which derives a boolean from sdkFlag. fleastcustombill and initURLValidFlag are
 * given explicit start values. Every other field starts at the Java default (null, 0 or false)
 * until its setter runs.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

public class InitData implements Serializable {

    /**
     * The fixed serialVersionUID keeps the stream class identity stable when fields are added. A
     * stream that lacks a field leaves it at its default when read. Changing a field's declared
     * type makes streams written with the old type unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String content;// 初始化回调内容
    private String payUrl;// 支付接口地址
    private String loginUrl;// 登录接口地址
    private String accountUrl;// 个人中心接口地址
    private String downloadUrl;// 提交游戏下载地址
    /**
     * The rate is a float, while RedPacketData keeps its rate as a String. Any arithmetic on this
     * value carries float rounding; for example, 0.1f is stored as about 0.100000001.
     */
    private float rate;// 汇率
    private String currency;// 货币单位
    private boolean serverFlag;// 是否使用新服务器，true表示使用
    private String updateUrl;// 自动升级服务器地址
    private int updateFlag;// 版本升级标识
    private String tipInfo;// 升级提示信息
    private String msgUrl;// 消息地址
    private int customBillFlag;// 允许自定义金额标识，0不允许，1低于默认金额，2高于默认金额
    private String adsId;// 广告ID
    private String adsKey;// 广告KEY
    private int adsFlag;// 页游广告开关，0关闭，1开启
    /**
     * The value is stored as an int, so the limit is a whole number. The 404 sentinel has to be
     * checked before comparing amounts; otherwise it would act as a real cap of 404.
     */
    private int spMaxBill;// 支持默认金额功能同时支付最大金额，404表示无最大限制
    private String packetListUrl;// 礼包接口地址
    /**
     * The explicit 0.0f equals the float default, so dropping this initializer would not change
     * newly constructed objects.
     */
    private float fleastcustombill = 0.0f;// 可自定义的充值金额，默认为0

    private String servicePhone;//客服电话
    private String rechargeUrl;//充值优惠
    private String forumUrl;//官方论坛
    private String helpUrl;//帮助中心
    private String officialUrl;//官网

    private String syncloginurl;

    /**
     * These four switches default to false, so each one reads as off until its setter is called
     * with true.
     */
    private boolean buoyFlag;
    private boolean logFlag;
    private boolean payDiscountFlag;
    private boolean exitFlag;

    private String appPackageName;
    private boolean showVoucher;

    //停服公告
    private int noticeFlag;
    private String noticeTitle;
    private String noticeUrl;
    private int showNoticeCount;
    private String giftId;

    /**
     * This class defines no codes for exitPopupFlag or exitAdClickEvent. It stores whatever int it
     * is given, and both start at 0.
     */
    private int exitPopupFlag;
    private String exitAdContent;
    private String exitAdUrl;
    private int exitAdClickEvent;
    private String qq;

    /**
     * reportFlag is a plain int, paired with the address in reportUrl. Nothing here ties the two
     * together or requires the URL when the flag is set.
     */
    private int reportFlag;
    private String reportUrl;

    /**
     * SDK 开关,0:停服,1:维护
     */
    private int sdkFlag;

    private String protocolKey;

    /**
     * 登录注销申诉
     */
    private String appealUrl;

    /**
     * 用户服务协议
     */
    private String userAgreementUrl;

    /**
     * init请求地址是否有效:
     *      0: 无效
     *      1: 有效
     */
    private int initURLValidFlag = 1;

    /**
     * 账号绑定 ID
     */
    private String linkId;

    /**
     * 是否展示APP按钮
     */
    private boolean showAppBtn;

    /**
     * 特殊账号ID
     */
    private String owoc;

    /**
     * 申诉公会
     */
    private String appealGuildUrl;

    /**
     * 注册UI模式
     *   0: 已有账号
     *   1: 立即注册
     */
    private int regViewMode;

    /**
     * 注册按钮内容
     */
    private String regBtnText;

    private String payTip;

    /**
     * checkUA and reportPhoneNumber start as false, so their behaviour is off unless a setter
     * enables it.
     */
    private boolean checkUA;

    private boolean reportPhoneNumber;

    // 隐私政策地址
    private String privacyUrl;

    // 快捷登录-手机号隐私提示内容
    private String verifyTip;

    /**
     * 用户是否参与红包
     */
    private boolean enableRedPacket;
    /**
     * enableRedPacket and redPacketUrl are independent fields. The flag can be true while the URL
     * is still null.
     */
    private String redPacketUrl;

    // 分包列表 ID 与分包状态 (5: 需要更新)
    private String packetListId;
    /**
     * With the default of 0 this never equals 5, the value the note above marks as needing an
     * update. An instance that was never given a status therefore never signals one.
     */
    private int packetStatus;

    /**
     * This getter, like every getter in this class, returns the stored value as is, with no copy
     * and no fallback. A String field reads as null until its setter runs.
     */
    public String getContent() {
        return content;
    }

    /**
     * Setters store any value, including null and out-of-range numbers, with no check. Validation
     * has to happen before the call.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Until setRate runs, this returns 0.0f. Dividing a float by it yields Infinity, or NaN for
     * 0/0, instead of throwing an exception.
     */
    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isServerFlag() {
        return serverFlag;
    }

    public void setServerFlag(boolean serverFlag) {
        this.serverFlag = serverFlag;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * updateFlag has no values defined in this class. The returned int is exactly what was last
     * set, or 0.
     */
    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    /**
     * The field note lists only 0, 1 and 2, but the setter keeps any int. For example, 7 is stored
     * and returned unchanged.
     */
    public int getCustomBillFlag() {
        return customBillFlag;
    }

    public void setCustomBillFlag(int customBillFlag) {
        this.customBillFlag = customBillFlag;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public void setAdsKey(String adsKey) {
        this.adsKey = adsKey;
    }

    public int getAdsFlag() {
        return adsFlag;
    }

    public void setAdsFlag(int adsFlag) {
        this.adsFlag = adsFlag;
    }

    /**
     * A return value of 404 means no maximum, per the field note. Any other value, including the
     * default 0, is returned as a real figure.
     */
    public int getSpMaxBill() {
        return spMaxBill;
    }

    public void setSpMaxBill(int spMaxBill) {
        this.spMaxBill = spMaxBill;
    }

    public String getPacketListUrl() {
        return packetListUrl;
    }

    public void setPacketListUrl(String packetListUrl) {
        this.packetListUrl = packetListUrl;
    }

    /**
     * This returns 0.0f unless a setter ran, because of the field initializer.
     */
    public float getFleastcustombill() {
        return fleastcustombill;
    }

    public void setFleastcustombill(float fleastcustombill) {
        this.fleastcustombill = fleastcustombill;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getSyncloginurl() {
        return syncloginurl;
    }

    public void setSyncloginurl(String syncloginurl) {
        this.syncloginurl = syncloginurl;
    }

    /**
     * Boolean accessors here use the is prefix and int flags use get. Check the field's type
     * before choosing the accessor name.
     */
    public boolean isBuoyFlag() {
        return buoyFlag;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isPayDiscountFlag() {
        return payDiscountFlag;
    }

    public void setPayDiscountFlag(boolean payDiscountFlag) {
        this.payDiscountFlag = payDiscountFlag;
    }

    public boolean isExitFlag() {
        return exitFlag;
    }

    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public boolean isShowVoucher() {
        return showVoucher;
    }

    public void setShowVoucher(boolean showVoucher) {
        this.showVoucher = showVoucher;
    }

    public int getNoticeFlag() {
        return noticeFlag;
    }

    public void setNoticeFlag(int noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    /**
     * The count starts at 0. Nothing here increments it or compares it with anything; it changes
     * only through setShowNoticeCount.
     */
    public int getShowNoticeCount() {
        return showNoticeCount;
    }

    public void setShowNoticeCount(int showNoticeCount) {
        this.showNoticeCount = showNoticeCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getExitPopupFlag() {
        return exitPopupFlag;
    }

    public void setExitPopupFlag(int exitPopupFlag) {
        this.exitPopupFlag = exitPopupFlag;
    }

    public String getExitAdContent() {
        return exitAdContent;
    }

    public void setExitAdContent(String exitAdContent) {
        this.exitAdContent = exitAdContent;
    }

    public String getExitAdUrl() {
        return exitAdUrl;
    }

    public void setExitAdUrl(String exitAdUrl) {
        this.exitAdUrl = exitAdUrl;
    }

    public int getExitAdClickEvent() {
        return exitAdClickEvent;
    }

    public void setExitAdClickEvent(int exitAdClickEvent) {
        this.exitAdClickEvent = exitAdClickEvent;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * The Java default of 0 is the value the field note gives for a service stop. An instance
     * whose sdkFlag was never set reads as that state.
     */
    public int getSdkFlag() {
        return sdkFlag;
    }

    public void setSdkFlag(int sdkFlag) {
        this.sdkFlag = sdkFlag;
    }

    /**
     * This returns true only when sdkFlag is exactly 1. The values 0, 2 and -1 all give false.
     */
    public boolean isSdkFlagOne() {
        return sdkFlag == 1;
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public void setProtocolKey(String protocolKey) {
        this.protocolKey = protocolKey;
    }

    public String getAppealUrl() {
        return appealUrl;
    }

    public void setAppealUrl(String appealUrl) {
        this.appealUrl = appealUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    /**
     * New objects start at 1, the value described as valid. Java deserialization does not run
     * field initializers for this class, so a stream without this field yields 0 instead.
     */
    public int getInitURLValidFlag() {
        return initURLValidFlag;
    }

    /**
     * Only 0 and 1 are described for this field, but any int is stored.
     */
    public void setInitURLValidFlag(int initURLValidFlag) {
        this.initURLValidFlag = initURLValidFlag;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public boolean isShowAppBtn() {
        return showAppBtn;
    }

    public void setShowAppBtn(boolean showAppBtn) {
        this.showAppBtn = showAppBtn;
    }

    public String getOwoc() {
        return owoc;
    }

    public void setOwoc(String owoc) {
        this.owoc = owoc;
    }

    public String getAppealGuildUrl() {
        return appealGuildUrl;
    }

    public void setAppealGuildUrl(String appealGuildUrl) {
        this.appealGuildUrl = appealGuildUrl;
    }

    public String getRegBtnText() {
        return regBtnText;
    }

    public void setRegBtnText(String regBtnText) {
        this.regBtnText = regBtnText;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public boolean isCheckUA() {
        return checkUA;
    }

    public void setCheckUA(boolean checkUA) {
        this.checkUA = checkUA;
    }

    public boolean isReportPhoneNumber() {
        return reportPhoneNumber;
    }

    public void setReportPhoneNumber(boolean reportPhoneNumber) {
        this.reportPhoneNumber = reportPhoneNumber;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    /**
     * The default 0 is the first mode listed on the field, so an unset instance selects that
     * registration view.
     */
    public int getRegViewMode() {
        return regViewMode;
    }

    public void setRegViewMode(int regViewMode) {
        this.regViewMode = regViewMode;
    }

    public String getVerifyTip() {
        return verifyTip;
    }

    public void setVerifyTip(String verifyTip) {
        this.verifyTip = verifyTip;
    }

    public boolean isEnableRedPacket() {
        return enableRedPacket;
    }

    public void setEnableRedPacket(boolean enableRedPacket) {
        this.enableRedPacket = enableRedPacket;
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public String getPacketListId() {
        return packetListId;
    }

    public void setPacketListId(String packetListId) {
        this.packetListId = packetListId;
    }

    /**
     * This returns the raw int. Interpreting it, such as checking for 5, is left to the caller.
     */
    public int getPacketStatus() {
        return packetStatus;
    }

    public void setPacketStatus(int packetStatus) {
        this.packetStatus = packetStatus;
    }

    /**
     * The output is built as one field=value line. String values are wrapped in single quotes, so
     * a null String prints as 'null', while numbers and booleans print bare. packetListId and
     * packetStatus are not part of this string.
     */
    @Override
    public String toString() {
        return "InitData{" +
                "content='" + content + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", loginUrl='" + loginUrl + '\'' +
                ", accountUrl='" + accountUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", rate=" + rate +
                ", currency='" + currency + '\'' +
                ", serverFlag=" + serverFlag +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateFlag=" + updateFlag +
                ", tipInfo='" + tipInfo + '\'' +
                ", msgUrl='" + msgUrl + '\'' +
                ", customBillFlag=" + customBillFlag +
                ", adsId='" + adsId + '\'' +
                ", adsKey='" + adsKey + '\'' +
                ", adsFlag=" + adsFlag +
                ", spMaxBill=" + spMaxBill +
                ", packetListUrl='" + packetListUrl + '\'' +
                ", fleastcustombill=" + fleastcustombill +
                ", servicePhone='" + servicePhone + '\'' +
                ", rechargeUrl='" + rechargeUrl + '\'' +
                ", forumUrl='" + forumUrl + '\'' +
                ", helpUrl='" + helpUrl + '\'' +
                ", officialUrl='" + officialUrl + '\'' +
                ", syncloginurl='" + syncloginurl + '\'' +
                ", buoyFlag=" + buoyFlag +
                ", logFlag=" + logFlag +
                ", payDiscountFlag=" + payDiscountFlag +
                ", exitFlag=" + exitFlag +
                ", appPackageName='" + appPackageName + '\'' +
                ", showVoucher=" + showVoucher +
                ", noticeFlag=" + noticeFlag +
                ", noticeTitle='" + noticeTitle + '\'' +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", showNoticeCount=" + showNoticeCount +
                ", giftId='" + giftId + '\'' +
                ", exitPopupFlag=" + exitPopupFlag +
                ", exitAdContent='" + exitAdContent + '\'' +
                ", exitAdUrl='" + exitAdUrl + '\'' +
                ", exitAdClickEvent=" + exitAdClickEvent +
                ", qq='" + qq + '\'' +
                ", reportFlag=" + reportFlag +
                ", reportUrl='" + reportUrl + '\'' +
                ", sdkFlag=" + sdkFlag +
                ", protocolKey='" + protocolKey + '\'' +
                ", appealUrl='" + appealUrl + '\'' +
                ", userAgreementUrl='" + userAgreementUrl + '\'' +
                ", initURLValidFlag=" + initURLValidFlag +
                ", linkId='" + linkId + '\'' +
                ", showAppBtn=" + showAppBtn +
                ", owoc='" + owoc + '\'' +
                ", appealGuildUrl='" + appealGuildUrl + '\'' +
                ", regViewMode=" + regViewMode +
                ", regBtnText='" + regBtnText + '\'' +
                ", payTip='" + payTip + '\'' +
                ", checkUA=" + checkUA +
                ", reportPhoneNumber=" + reportPhoneNumber +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", verifyTip='" + verifyTip + '\'' +
                ", enableRedPacket=" + enableRedPacket +
                ", redPacketUrl='" + redPacketUrl + '\'' +
                '}';
    }
}
