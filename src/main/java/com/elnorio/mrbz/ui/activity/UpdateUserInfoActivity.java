/*
 * Lets the user edit their nickname and send it to the server. onCreate fills the field from the
 * stored USER_NAME and wires the back, clear and finish controls, while a text watcher shows the
 * clear icon only when the field has text. Finish rejects an empty name with a toast; otherwise
 * update posts a JSON body through AuthApi.updatePerson. On success the stored USER_NAME is
 * replaced, RESULT_OK is set and the screen closes; on error a toast is shown and the screen stays
 * open.
 */
package com.elnorio.mrbz.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UpdateUserInfoActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.img_cha)
    ImageView imgCha;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // edtName is used right after super.onCreate, so the base class must already have set the
        // layout from getContentViewId and bound these fields.
        edtName.setText(SPUtils.getInstance().getString("USER_NAME"));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtName.setText("");
            }
        });

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text hides the clear icon, so it only appears when there is something to
                // clear, including after the initial setText.
                if (charSequence.toString().length() > 0) {
                    imgCha.setVisibility(View.VISIBLE);
                } else {
                    imgCha.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; a name of spaces passes and is sent as typed.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    ToastHelper.showToast("还未输入昵称");
                } else {
                    update();
                }
            }
        });


    }

    private void update() {
        // Starts from the shared base parameters and adds the account, app, device brand, channel
        // and new nickname fields.
        JsonObject jsonObject = ApiHelper.baseParams();
        // The concatenation always yields a string; if the stored value were null, the text null
        // would be sent.
        jsonObject.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        jsonObject.addProperty("appName", "WALLPAPER");
        jsonObject.addProperty("brand", Build.BRAND);
        jsonObject.addProperty("channel", "mkqt");
        jsonObject.addProperty("nickName", edtName.getText().toString());

        Log.e("asd","update: "+jsonObject.toString());
        // The body is sent as UTF-8 JSON, so non-ASCII nicknames keep their characters.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        // The call is queued asynchronously; the screen stays usable until one of the callbacks
        // runs.
        ApiManager.getInstance().create(AuthApi.class).updatePerson(requestBody).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult response) {
                // The field is read again when the response arrives, so the stored name is
                // whatever the field holds at that moment.
                SPUtils.getInstance().put("USER_NAME", "" + edtName.getText().toString());
                // Lets an activity that started this one for a result know that the name changed.
                setResult(RESULT_OK);
                ToastHelper.showToast("修改成功");
                finish();
            }

            @Override
            public void onLoadError(String error) {
                // The screen stays open with the typed name, so the user can retry.
                ToastHelper.showToast(error);
            }
        });
    }

}
