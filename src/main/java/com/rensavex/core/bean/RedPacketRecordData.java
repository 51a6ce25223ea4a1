/*
 * One page of red-packet records: the list itself and a hasMore flag that tells whether more
 * records exist. The setter stores the list by reference, and the list may be null. hasMore
 * defaults to false.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * <p>
 * 红包记录.
 *
 */
public class RedPacketRecordData {

    /** 是否有更多记录. */
    private boolean hasMore;
    /** 记录列表. */
    private List<RedPacketRecord> recordList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<RedPacketRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RedPacketRecord> recordList) {
        this.recordList = recordList;
    }

    @Override
    public String toString() {
        return "RedPacketRecordData{" +
                "hasMore=" + hasMore +
                ", recordList=" + recordList +
                '}';
    }
}
