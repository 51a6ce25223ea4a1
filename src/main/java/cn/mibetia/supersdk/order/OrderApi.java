/*
 * Describes an order request built on BaseApi<Order>. The constructor stores the order number and
 * reads whether SdkConfig is in offline mode for the context. The path, response parser, parameter
 * filling and the private checkState, prepare and commit steps each pass the instance as the first
 * array element to JniLib1603089280.
 */
package cn.mibetia.supersdk.order;

import android.content.Context;

import cn.mibetia.supersdk.account.SdkConfig;
import cn.mibetia.supersdk.api.RequestCallback;
import cn.mibetia.supersdk.api.parser.ResponseParser;
import cn.mibetia.supersdk.bean.Order;
import com.rensavex.core.util.Logger;

import com.bangcle.andJni.JniLib1603089280;

import java.util.Map;

public class OrderApi extends BaseApi<Order> {

    private static final String TAG = Logger.makeTag("OrderApi");

    private String orderNo;
    /**
     * The false default is always overwritten by the SdkConfig value during construction.
     */
    private boolean offlineMode = false;

    public OrderApi(Context context, int userId, String orderNo, RequestCallback<Order> callback) {
        // The base constructor runs first, so orderNo and offlineMode are still unset while it
        // runs.
        super(context, userId, callback);
        this.orderNo = orderNo;
        offlineMode = SdkConfig.getInstance(context).isOfflineMode();
    }

    @Override
    protected String getPath() {
        return (String) JniLib1603089280.cL(new Object[]{this, 63});
    }

    @Override
    protected ResponseParser<Order> getParser() {
        // The raw ResponseParser cast is unchecked, so a parser of the wrong type would fail only
        // later, when its results are used as Order.
        return (ResponseParser) JniLib1603089280.cL(new Object[]{this, 64});
    }

    @Override
    public void fillParams(Map<String, String> params) {
        JniLib1603089280.cV(new Object[]{this, params, 65});
    }

    private boolean checkState() {
        return JniLib1603089280.cZ(new Object[]{this, 66});
    }

    private void prepare() {
        JniLib1603089280.cV(new Object[]{this, 67});
    }

    private void commit() {
        JniLib1603089280.cV(new Object[]{this, 68});
    }
}
