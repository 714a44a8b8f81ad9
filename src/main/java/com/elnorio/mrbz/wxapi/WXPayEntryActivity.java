/*
 * Receives the payment result that the WeChat SDK hands over by intent and turns it into app
 * state: a successful pay response is posted as a sticky PaySuccessBean on the default EventBus,
 * any other response shows a failure toast, and the activity finishes either way. onCreate and
 * onNewIntent both pass their intent to the same IWXAPI, which calls back onResp on this handler.
 */
package com.elnorio.mrbz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.ToastHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareUtil.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery before the SDK parses it, so a reused
        // activity handles the later result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // MyFragment.query picks this up and asks the server about the order.
            EventBus.getDefault().postSticky(new EventBean.PaySuccessBean());
        } else {
            ToastHelper.showToast("支付失败");
        }
        finish();
    }
}
