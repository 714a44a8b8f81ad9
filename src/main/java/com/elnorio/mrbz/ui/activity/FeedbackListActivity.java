/*
 * Lets the account send feedback text and lists its earlier feedback entries from the server.
 * onCreate sets up the list and the submit button, then calls load. submit posts the trimmed text
 * with the same account parameters, and on success clears the field and calls load again so the
 * new entry appears. Both requests report an unsuccessful result or a transport error as a toast
 * and leave the list unchanged.
 */
package com.elnorio.mrbz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class FeedbackListActivity extends BaseActivity {
    private EditText edtContent;
    private BaseQuickAdapter<JsonObject, BaseViewHolder> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtContent = findViewById(R.id.edt_content);
        RecyclerView rvFeedback = findViewById(R.id.rv_feedback);
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        // Each item is a raw JsonObject read for a content string and a createTime in epoch
        // milliseconds; convert formats the time in the device's default time zone as yyyy-MM-dd
        // HH:mm.
        adapter = new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_feedback, new ArrayList<JsonObject>()) {
            @Override
            protected void convert(BaseViewHolder helper, JsonObject item) {
                helper.setText(R.id.tv_content, item.get("content").getAsString());
                helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.get("createTime").getAsLong())));
            }
        };
        rvFeedback.setAdapter(adapter);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of spaces trims to empty and is rejected here; submit sends the
                // same trimmed text.
                if (TextUtils.isEmpty(edtContent.getText().toString().trim())) {
                    ToastHelper.showToast("请输入内容");
                } else {
                    submit();
                }
            }
        });
        load();
    }

    /**
     * Adds the stored account id to the common base parameters; before any login the lookup falls
     * back to an empty string.
     */
    private JsonObject params() {
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID", ""));
        return json;
    }

    private void load() {
        ApiManager.getInstance().create(AuthApi.class).feedbackList(ApiHelper.toBody(params())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                List<JsonObject> list = new ArrayList<>();
                // The result is read as a JSON array of objects, and setNewData replaces the whole
                // list rather than appending to it.
                for (JsonElement e : xResult.result.getAsJsonArray()) {
                    list.add(e.getAsJsonObject());
                }
                adapter.setNewData(list);
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }

    private void submit() {
        JsonObject json = params();
        json.addProperty("content", edtContent.getText().toString().trim());
        ApiManager.getInstance().create(AuthApi.class).feedbackSubmit(ApiHelper.toBody(json)).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                ToastHelper.showToast("提交成功");
                // The field is cleared first and the list reloaded afterwards, so the form ends up
                // empty and the list includes the new entry.
                edtContent.setText("");
                load();
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }
}
