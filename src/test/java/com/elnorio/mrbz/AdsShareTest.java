/*
 * Checks ad, reward and share flows under Robolectric, advancing the main looper's clock with idle
 * instead of waiting in real time. Most tests use the bare Activity built in setUp; the
 * interstitial test builds MainActivity against its own StubServer and stops it in finally. Ad
 * callbacks are appended to lists in order, so a test can assert exactly which events fired and in
 * what sequence.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.elnorio.mrbz.advertissdk.ChapingAdModel;
import com.elnorio.mrbz.entity.UpDateMessage;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.AddWallpaperBean;
import com.elnorio.mrbz.utils.BaseUiListener;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.widgets.DialogHelper;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsShareTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every main-looper task due within ms of simulated time; idle(0) runs only what is due
     * now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashAdShowsInTheContainerThenStartsNext() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        // Each callback appends a tag, so the list records both show callbacks on display and then
        // click and next.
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
        // Once pending tasks run, the ad view is the container's single child and both show
        // callbacks have fired, with isShow true.
        idle(0);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("show", "show true"), events);
        container.getChildAt(0).performClick();
        // 3000 ms of simulated time after the click is enough for startNext to fire, after
        // onAdClick.
        idle(3000);
        assertEquals(Arrays.asList("show", "show true", "click", "next"), events);
    }

    @Test
    public void mainShowsTheInterstitialOnceAndRedPacketsSwitchAfterTheReward() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("api.base.url", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Leftover sticky events and a true isStart flag are cleared so the interstitial flow
        // starts from the state this test expects.
        EventBus.getDefault().removeAllStickyEvents();
        ChapingAdModel.getInstance().isStart = false;
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The version check finds no newer version and posts UpDateMessage, which loads the interstitial.
            for (int i = 0; i < 100 && !ChapingAdModel.getInstance().isStart; i++) {
                idle(500);
                Thread.sleep(50);
            }
            idle(100);
            Dialog interstitial = ShadowDialog.getLatestDialog();
            assertTrue(interstitial.isShowing());
            // A second UpDateMessage while the interstitial is up opens no new dialog: the latest
            // dialog is still the same one.
            EventBus.getDefault().postSticky(new UpDateMessage());
            idle(100);
            assertSame(interstitial, ShadowDialog.getLatestDialog());
            interstitial.dismiss();
            idle(100);
            // Dismissing the interstitial resets isStart to false.
            assertFalse(ChapingAdModel.getInstance().isStart);

            ImageView hb = main.findViewById(R.id.iv_hb);
            ImageView hb2 = main.findViewById(R.id.iv_hb2);
            // Only one of the two red-packet icons is visible, and which one is not fixed, so the
            // test finds it first.
            ImageView shown = hb.getVisibility() == View.VISIBLE ? hb : hb2;
            ImageView hidden = shown == hb ? hb2 : hb;
            assertEquals(View.GONE, hidden.getVisibility());
            // Clicking the visible icon starts the reward; 4000 ms later the two icons have
            // swapped visibility.
            shown.performClick();
            idle(4000);
            assertEquals(View.VISIBLE, hidden.getVisibility());
            assertEquals(View.GONE, shown.getVisibility());
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }

    /**
     * A reward video counts only once it has played through: 1 s after the tap the count is
     * unchanged, 3 s more adds one and toasts the watch count. In the second round the dialog is
     * dismissed at 1 s, and even 5 s later the count stays the same.
     */
    @Test
    public void onlyARewardVideoWatchedToTheEndCounts() {
        int before = AdConfig.load().getWatchedVideoCount();
        DialogHelper.showAdDialog(activity, AdConfig.load());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_content).performClick();
        idle(1000);
        assertEquals(before, AdConfig.load().getWatchedVideoCount());
        idle(3000);
        assertEquals(before + 1, AdConfig.load().getWatchedVideoCount());
        assertEquals("观看1次", ShadowToast.getTextOfLatestToast());

        DialogHelper.showAdDialog(activity, AdConfig.load());
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_content).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().dismiss();
        idle(5000);
        assertEquals(before + 1, AdConfig.load().getWatchedVideoCount());
    }

    @Test
    public void adapterBindsItemsAndReportsChildClicks() {
        // The add row hides its close button and the image row shows it.
        AddWallpaperAdapter adapter = new AddWallpaperAdapter(new ArrayList<>(Arrays.asList(
                new AddWallpaperBean("add", null), new AddWallpaperBean("image", null))));
        final List<String> clicks = new ArrayList<>();
        // Records each child click as viewId@position, so the expected list pins both the view and
        // the row.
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
        // Robolectric's package manager has neither WeChat nor QQ installed, so both share calls
        // end at the not-installed toast.
        ShareUtil share = new ShareUtil();
        share.regToWX(activity);
        share.sharePicture2WX(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 0);
        assertEquals("您还没有安装微信，请先安装软件", ShadowToast.getTextOfLatestToast());
        share.shareToQQ(activity, "https://example.com", "title", "summary", new BaseUiListener());
        assertEquals("您还没有安装QQ，请先安装软件", ShadowToast.getTextOfLatestToast());
    }
}
