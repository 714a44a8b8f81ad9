/*
 * Logs in with a phone number and an SMS code. The send-code button needs only the phone field,
 * the login button needs both fields, and each sends one request through AuthApi. A successful
 * login stores the account id and token in SPUtils, where the feedback and upload screens read
 * ACCOUNT_ID. It then posts a sticky login event, returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.elnorio.mrbz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    private EditText edtPhone;
    private EditText edtCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtPhone = findViewById(R.id.edt_phone);
        edtCode = findViewById(R.id.edt_code);
        findViewById(R.id.tv_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phone())) {
                    ToastHelper.showToast("请输入手机号");
                } else {
                    sendCode();
                }
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phone())) {
                    ToastHelper.showToast("请输入手机号");
                } else if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                    ToastHelper.showToast("请输入验证码");
                } else {
                    login();
                }
            }
        });
    }

    /**
     * Trimmed, so surrounding spaces are not sent and an all-space entry counts as empty.
     */
    private String phone() {
        return edtPhone.getText().toString().trim();
    }

    private void sendCode() {
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("mobile", phone());
        ApiManager.getInstance().create(AuthApi.class).sendCode(ApiHelper.toBody(json)).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // A response that arrives with an unsuccessful result shows the server's error
                // message instead of the sent notice.
                ToastHelper.showToast(xResult.success ? "验证码已发送" : xResult.errorMsg);
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }

    private void login() {
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("mobile", phone());
        json.addProperty("code", edtCode.getText().toString().trim());
        ApiManager.getInstance().create(AuthApi.class).login(ApiHelper.toBody(json)).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                LoginBean loginBean = xResult.convertObj(LoginBean.class);
                // Appending an empty string turns whatever the getters return into text before
                // storing it; for example, a numeric id of 42 is stored as "42".
                SPUtils.getInstance().put("ACCOUNT_ID", loginBean.getAccountId() + "");
                SPUtils.getInstance().put("USER_TOKEN", loginBean.getToken() + "");
                // Posted sticky so a subscriber that registers after this screen has closed still
                // receives the login event.
                EventBus.getDefault().postSticky(new EventBean.LoginBean());
                // Tells an activity that started this one for a result that the login succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }
}
