package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.adapter.AddWallpaperAdapter;
import com.elnorio.mrbz.advertissdk.IStartNext;
import com.elnorio.mrbz.advertissdk.SplashAdManager;
import com.elnorio.mrbz.advertissdk.hb.ChangeGifManager;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.AddWallpaperBean;
import com.elnorio.mrbz.utils.BaseUiListener;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.widgets.DialogHelper1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsShareTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashAdShowsInTheContainerThenStartsNext() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        SplashAdManager.newInstance().ShowSplashAd(activity, container, new IStartNext() {
            @Override
            public void startNext() {
                events.add("next");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdShow(boolean isShow) {
                events.add("show " + isShow);
            }
        });
        idle(0);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("show", "show true"), events);
        container.getChildAt(0).performClick();
        idle(3000);
        assertEquals(Arrays.asList("show", "show true", "click", "next"), events);
    }

    @Test
    public void redPacketsAlternate() {
        ImageView a = new ImageView(activity);
        ImageView b = new ImageView(activity);
        ChangeGifManager.newInstance().switchRedPackage(activity, a, b);
        int first = a.getVisibility();
        assertEquals(first == View.VISIBLE ? View.GONE : View.VISIBLE, b.getVisibility());
        ChangeGifManager.newInstance().switchRedPackage(activity, a, b);
        assertEquals(first, b.getVisibility());
        assertEquals(first == View.VISIBLE ? View.GONE : View.VISIBLE, a.getVisibility());
    }

    @Test
    public void onlyARewardVideoWatchedToTheEndCounts() {
        int before = AdConfig.load().getWatchedVideoCount();
        DialogHelper1.showAdDialog(activity, AdConfig.load());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_content).performClick();
        idle(1000);
        assertEquals(before, AdConfig.load().getWatchedVideoCount());
        idle(3000);
        assertEquals(before + 1, AdConfig.load().getWatchedVideoCount());
        assertEquals("观看1次", ShadowToast.getTextOfLatestToast());

        DialogHelper1.showAdDialog(activity, AdConfig.load());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_content).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().dismiss();
        idle(5000);
        assertEquals(before + 1, AdConfig.load().getWatchedVideoCount());
    }

    @Test
    public void adapterBindsItemsAndReportsChildClicks() {
        AddWallpaperAdapter adapter = new AddWallpaperAdapter(new ArrayList<>(Arrays.asList(
                new AddWallpaperBean("add", null), new AddWallpaperBean("image", null))));
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add(view.getId() + "@" + position));
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        idle(0);
        assertEquals(2, recycler.getChildCount());
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById(R.id.btn_close).getVisibility());
        View close = recycler.getChildAt(1).findViewById(R.id.btn_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        recycler.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        assertEquals(Arrays.asList(R.id.btn_close + "@1", R.id.iv_thumb + "@0"), clicks);
    }

    @Test
    public void sharingWithoutWeChatOrQQShowsAToast() {
        ShareUtil share = new ShareUtil();
        share.regToWX(activity);
        share.sharePicture2WX(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 0);
        assertEquals("您还没有安装微信，请先安装软件", ShadowToast.getTextOfLatestToast());
        share.shareToQQ(activity, "https://example.com", "title", "summary", new BaseUiListener());
        assertEquals("您还没有安装QQ，请先安装软件", ShadowToast.getTextOfLatestToast());
    }
}
