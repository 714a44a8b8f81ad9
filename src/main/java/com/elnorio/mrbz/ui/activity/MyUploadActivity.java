/*
 * Runs a contribution screen with two grids: local picks ending in an add tile, and the server's
 * list of the account's contributions. Pictures come from the system content picker through
 * onActivityResult. upload sends each picked image as Base64 in its own request, and each success
 * removes that image from the picking grid and reloads the contributions. Tapping a contribution's
 * image opens ViewWallpaperActivity on the whole list, while other child views of an item show a
 * message for its review status.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.ViewWallpaperActivity;
import com.elnorio.mrbz.adapter.AddWallpaperAdapter;
import com.elnorio.mrbz.adapter.MyContributionAdapter;
import com.elnorio.mrbz.entity.AddWallpaperBean;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Pick pictures, upload them as contributions, and see the account's contributions with their
 * review status.
 */
public class MyUploadActivity extends BaseActivity {
    private static final int REQUEST_PICK = 100;
    private AddWallpaperAdapter addAdapter;
    private MyContributionAdapter contributionAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<AddWallpaperBean> addList = new ArrayList<>();
        // The add tile carries no image and is kept last; onActivityResult and upload both rely on
        // its "add" type.
        addList.add(new AddWallpaperBean("add", null));
        addAdapter = new AddWallpaperAdapter(addList);
        RecyclerView rvAdd = findViewById(R.id.rv_add);
        rvAdd.setLayoutManager(new GridLayoutManager(this, 3));
        rvAdd.setAdapter(addAdapter);
        addAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The close button removes that picked image; any other child click opens the
                // picker only when the item is the add tile.
                if (view.getId() == R.id.btn_close) {
                    addAdapter.remove(position);
                } else if ("add".equals(addAdapter.getItem(position).getType())) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK);
                }
            }
        });

        contributionAdapter = new MyContributionAdapter(new ArrayList<Wallpaper>(), this);
        RecyclerView rvContribution = findViewById(R.id.rv_contribution);
        rvContribution.setLayoutManager(new GridLayoutManager(this, 3));
        rvContribution.setAdapter(contributionAdapter);
        contributionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_image) {
                    // Passes the full current list and the tapped position, so the viewer can page
                    // through every contribution.
                    ViewWallpaperActivity.viewWallpaper(MyUploadActivity.this, contributionAdapter.getData(), position);
                } else {
                    ToastHelper.showToast(statusText(contributionAdapter.getItem(position).status));
                }
            }
        });

        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload();
            }
        });
        loadContributions();
    }

    /**
     * Maps a status to its message; any value other than NORMAL, AUDITING or DELETE, including
     * null, falls through to the rejected message.
     */
    private String statusText(String status) {
        if (Wallpaper.NORMAL.equals(status)) {
            return "投稿成功，已公开展示";
        } else if (Wallpaper.AUDITING.equals(status)) {
            return "审核中，请耐心等待";
        }
        return Wallpaper.DELETE.equals(status) ? "该投稿已被删除" : "审核未通过，请换一张试试";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored. Otherwise, with data [picked1,
        // add], size 2 gives index 1 and the list becomes [picked1, picked2, add].
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // New pictures go before the add tile, which stays last.
            addAdapter.addData(addAdapter.getData().size() - 1, new AddWallpaperBean("image", data.getData().toString()));
        }
    }

    private JsonObject params() {
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID", ""));
        return json;
    }

    private void upload() {
        // Sends one request per picked image and skips the add tile; the requests run
        // independently and may finish in any order.
        for (final AddWallpaperBean bean : addAdapter.getData()) {
            if ("add".equals(bean.getType())) {
                continue;
            }
            JsonObject json = params();
            try {
                // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
                // string.
                json.addProperty("image", Base64.encodeToString(read(Uri.parse(bean.getImageUrl())), Base64.NO_WRAP));
            } catch (IOException e) {
                ToastHelper.showToast("图片读取失败");
                // A picture that cannot be read is reported and skipped; it stays in the grid and
                // the other pictures are still uploaded.
                continue;
            }
            ApiManager.getInstance().create(AuthApi.class).uploadContribution(ApiHelper.toBody(json)).enqueue(new XCallback<XResult>() {
                @Override
                public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                    if (!xResult.success) {
                        ToastHelper.showToast(xResult.errorMsg);
                        return;
                    }
                    ToastHelper.showToast("上传成功，等待审核");
                    // Removed by object rather than by position, because earlier completions or
                    // close taps may have shifted positions since the loop ran.
                    addAdapter.getData().remove(bean);
                    addAdapter.notifyDataSetChanged();
                    // Reloads once per successful upload, so several uploads trigger several
                    // refreshes.
                    loadContributions();
                }

                @Override
                public void onLoadError(String e) {
                    ToastHelper.showToast(e);
                }
            });
        }
    }

    /**
     * Copies the whole stream into memory in 8 KB chunks until read reports the end, so memory use
     * grows with the size of the picked image.
     */
    private byte[] read(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void loadContributions() {
        ApiManager.getInstance().create(AuthApi.class).contributions(ApiHelper.toBody(params())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (xResult.success) {
                    // Replaces the grid with the server's list on success; on failure the previous
                    // list stays and the error message is shown.
                    contributionAdapter.setNewData(xResult.convertList(Wallpaper.class));
                } else {
                    ToastHelper.showToast(xResult.errorMsg);
                }
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }
}
