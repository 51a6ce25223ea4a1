/*
 * Describes one message shown in the floating envelope: its per-user id, a link, a type string and
 * whether an action button is shown. Every field is set on its own through setters. showTipsBtn
 * defaults to false, so the button stays hidden unless setShowTipsBtn(true) is called.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 悬浮信封里的消息内容数据.
 *
 */
public class MessageInfo {

    /** 某个用户的消息编号. */
    private String msgId;

    /** 消息链接. */
    private String url;

    /** 消息类型. */
    private String type;

    /** 是否展示操作按钮 true-展示, false-不展示. */
    private boolean showTipsBtn;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShowTipsBtn() {
        return showTipsBtn;
    }

    public void setShowTipsBtn(boolean showTipsBtn) {
        this.showTipsBtn = showTipsBtn;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "msgId='" + msgId + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", showTipsBtn=" + showTipsBtn +
                '}';
    }
}
