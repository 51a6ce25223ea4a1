/*
 * Plain holder for activation data, a content string and a linkId string, neither of which is
 * checked; both stay null until set, and toString prints both.
 */
package com.rensavex.core.bean;

/**
 * <p>
 * 激活数据.
 *
 */
public class ActivationData {

    /** 内容. */
    private String content;

    /** 跳转链接标识. */
    private String linkId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    @Override
    public String toString() {
        return "ActivationData{" +
                "content='" + content + '\'' +
                ", linkId='" + linkId + '\'' +
                '}';
    }
}
