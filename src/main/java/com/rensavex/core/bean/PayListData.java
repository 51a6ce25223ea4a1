/*
 * Wraps the list of payment types behind synchronized accessors.
 */
package com.rensavex.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PayType> payTypes;// 支付方式数组

    /**
     * On the first call when the list is unset, including after setPayTypes(null), this creates
     * and keeps an empty ArrayList. The held list is returned directly, so callers' edits change
     * this object.
     */
    public synchronized List<PayType> getPayTypes() {
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
        return payTypes;
    }

    public synchronized void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }

    @Override
    public String toString() {
        return "PayListData{" +
                "payTypeList=" + payTypes +
                '}';
    }
}
