/*
 * Robolectric tests of app start-up and the main screen. They cover the splash consent and
 * permission dialogs, the tabs, the feed with its ads, the classification lists, back-to-exit, the
 * collapsing home title, the upgrade dialog and what happens when the server cannot be reached.
 * Each test gets a new StubServer through the api.base.url property, and setUp clears EventBus
 * sticky events. Asynchronous results are awaited with until, which moves the main looper's clock
 * forward, and startsNext uses it to wait for one particular started activity. Feed tests lay out
 * a RecyclerView at 1080×1920 so that view holders exist to click.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnorio.mrbz.entity.UpDateMessage;
import com.elnorio.mrbz.ui.ClassificationFragment;
import com.elnorio.mrbz.ui.HomeFragment;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.WebActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.dialog.PermissionsDialog;
import com.elnorio.mrbz.view.dialog.ProxyDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The default EventBus is process-wide and keeps sticky events across tests. Without this,
        // an UpDateMessage left by an earlier test would end the wait in
        // mainTabsFeedClassificationsAndBackTwice early and fail the null check in
        // newerVersionShowsUpgradeDialog.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    // Runs the main looper (and its delayed tasks, such as the splash ad's) until the condition holds.
    private static void until(BooleanSupplier condition) {
        // Checks once before looping, so a condition that already holds returns at once. Otherwise
        // there are up to 100 rounds, each advancing the looper clock 500 ms and sleeping 50 ms of
        // real time. That is about 50 s of looper time and 5 s of wall time before the assertion
        // fails.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError so that callers such as startsNext need no throws
                // clause.
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    private static void startsNext(Activity activity, Class<?> next) {
        // Each round pops one started intent, so intents for other activities are consumed and
        // discarded while waiting. A later round can still find the wanted one.
        until(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(next.getName());
        });
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Measures and lays out the list at exactly 1080×1920 so that RecyclerView creates and binds
     * holders for visible positions. Without this, findViewHolderForAdapterPosition finds none.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int count(Activity activity, int id) {
        // Counts the adapter's items, not the children that have been laid out.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void splashAsksConsentOnceThenPermissionThenOpensMain() {
        // First start: the consent dialog opens WebActivity from its agreement link while it stays
        // usable. Cancel then finishes the splash without recording consent.
        Activity splash = Robolectric.buildActivity(com.elnorio.mrbz.ui.activity.SplashActivity.class).setup().get();
        Dialog proxy = ShadowDialog.getLatestDialog();
        assertTrue(proxy instanceof ProxyDialog);
        click(proxy, R.id.tv_agreement);
        startsNext(splash, WebActivity.class);
        click(proxy, R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        assertFalse(AppPreference.getInstance().getPrivacyAgreed());

        // Second start: accepting records consent and shows PermissionsDialog. Choosing "later"
        // stores a NEXT_PERMISSIONS_TIME in the future, and the splash goes on to MainActivity.
        splash = Robolectric.buildActivity(com.elnorio.mrbz.ui.activity.SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        assertTrue(AppPreference.getInstance().getPrivacyAgreed());
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions instanceof PermissionsDialog);
        click(permissions, R.id.tv_later);
        assertTrue(SPUtils.getInstance().getLong("NEXT_PERMISSIONS_TIME", 0) > System.currentTimeMillis());
        startsNext(splash, MainActivity.class);

        // Third start: consent is recorded and the prompt is deferred, so no dialog may be added
        // to the shown count taken before it.
        int shown = ShadowDialog.getShownDialogs().size();
        splash = Robolectric.buildActivity(com.elnorio.mrbz.ui.activity.SplashActivity.class).setup().get();
        startsNext(splash, MainActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void otherSplashOpensMain() {
        // Consent is given and the permission prompt is deferred by a minute, so this splash
        // should go straight on to MainActivity.
        AppPreference.getInstance().setPrivacyAgreed(true);
        SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() + 60000);
        // SplashActivity is not imported, so here it resolves to the class in this test's own
        // package, com.elnorio.mrbz, not the ui.activity one used in the previous test.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        startsNext(splash, MainActivity.class);
    }

    @Test
    public void grantingStorageOnTheOtherSplashLoadsOneAd() throws InterruptedException {
        // Only consent is set before this splash is built; tv_allow is clicked on the dialog it
        // shows.
        AppPreference.getInstance().setPrivacyAgreed(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.tv_allow);
        // The intent started after allow names no component, as a runtime permission request does,
        // so MainActivity has not been opened yet.
        assertNull(shadowOf(splash).getNextStartedActivity().getComponent());
        // No system UI answers the request, so the permission is granted on the shadow application
        // and the result is delivered by hand with request code 123.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ViewGroup container = splash.findViewById(R.id.container);
        // Once the first ad view arrives, the test sleeps and runs the looper again to give a
        // second load the chance to appear. Exactly one child must remain.
        until(() -> container.getChildCount() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        startsNext(splash, MainActivity.class);
    }

    @Test
    public void mainTabsFeedClassificationsAndBackTwice() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // rb_classification must move the pager to page 1.
        main.findViewById(R.id.rb_classification).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // Same version on the server: no upgrade dialog, the sticky message for the interstitial.
        until(() -> EventBus.getDefault().getStickyEvent(UpDateMessage.class) != null);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.tv_version) == null);

        // Item type 0 is a wallpaper and type 1 an ad slot. The ad-closing test finds a
        // NativeExpressADView at position 9, which is type 1 here.
        until(() -> count(main, R.id.rv_feed) > 30);
        RecyclerView feed = laidOut(main, R.id.rv_feed);
        assertEquals(0, feed.getAdapter().getItemViewType(0));
        assertEquals(1, feed.getAdapter().getItemViewType(9));
        // Draining the started intents first means startsNext below can match only the viewer
        // opened by the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what start-up opened
        }
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        // ViewWallpaperActivity is not imported, so this is the class in this test's package.
        startsNext(main, ViewWallpaperActivity.class);

        // All five types must load before the first is tapped, and the tap must fill rv_wallpaper
        // with eight items.
        until(() -> count(main, R.id.rv_type) == 5);
        laidOut(main, R.id.rv_type).findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> count(main, R.id.rv_wallpaper) == 8);

        // The same ACTION_DOWN is sent twice in a row: the first press only shows a toast and
        // keeps the activity, and the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        controller.destroy();
    }

    @Test
    public void closingAFeedAdRemovesOnlyThatAd() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        until(() -> count(main, R.id.rv_feed) > 30);
        int before = count(main, R.id.rv_feed);
        RecyclerView feed = laidOut(main, R.id.rv_feed);
        // Position 9 is the first ad slot, and the ad view is its slot's first child.
        ViewGroup slot = feed.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.iv_listitem_express);
        NativeExpressADView ad = (NativeExpressADView) slot.getChildAt(0);
        // Clicking the ad view's child at index 1 closes it. The list shrinks by one, position 9
        // becomes a wallpaper, and the ad view is detached. Whatever sits at 18 was at 19 before,
        // since every later item moves up one.
        ad.getChildAt(1).performClick();
        assertEquals(before - 1, count(main, R.id.rv_feed));
        assertEquals(0, feed.getAdapter().getItemViewType(9));
        assertEquals(1, feed.getAdapter().getItemViewType(18));
        assertNull(ad.getParent());
        controller.destroy();
    }

    @Test
    public void aFeedAdMovesToTheHolderItIsBoundTo() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> count(controller.get(), R.id.rv_feed) > 30);
        RecyclerView feed = laidOut(controller.get(), R.id.rv_feed);
        // Binds position 9 into a new holder of type 1 while the laid-out holder for 9 still
        // exists. The ad view must end up in the new holder's slot, since a view can have only one
        // parent.
        RecyclerView.ViewHolder other = feed.getAdapter().createViewHolder(feed, 1);
        feed.getAdapter().bindViewHolder(other, 9);
        ViewGroup slot = other.itemView.findViewById(R.id.iv_listitem_express);
        assertTrue(slot.getChildAt(0) instanceof NativeExpressADView);
        controller.destroy();
    }

    @Test
    public void homeTitleSlidesInAsTheHeaderCollapses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The title is found by index inside the feed's parent, where child 0 is the AppBarLayout
        // that gets collapsed below.
        ViewGroup home = (ViewGroup) controller.get().findViewById(R.id.rv_feed).getParent();
        View title = home.getChildAt(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(title.getHeight() > 0);
        // With the header expanded, the title sits up by its full height; for example, a height of
        // 120 gives a translationY of -120.
        assertEquals(-title.getHeight(), title.getTranslationY(), 0.5f);
        ((AppBarLayout) home.getChildAt(0)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, title.getTranslationY(), 0.5f);
        controller.destroy();
    }

    // Opens MainActivity against a newer server version and waits for its upgrade dialog.
    private ActivityController<MainActivity> mainWithUpgrade(boolean forceUp) {
        // 3.6.0 is above the v3.5.6 shown on the settings screen, and forceUp makes the server
        // mark the update as forced.
        server.setLatestVersion("3.6.0", 367, forceUp);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A latest dialog ends the wait only once it contains tv_version, so any other dialog
        // shown first does not count.
        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null);
        return controller;
    }

    @Test
    public void newerVersionShowsUpgradeDialog() {
        ActivityController<MainActivity> controller = mainWithUpgrade(false);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tv_version);
        assertEquals("发现新版本 v3.6.0", version.getText().toString());
        // When an upgrade is offered, no sticky UpDateMessage may be posted, unlike the
        // same-version case.
        assertNull(EventBus.getDefault().getStickyEvent(UpDateMessage.class));
        controller.destroy();
    }

    @Test
    public void forcedUpgradeDialogIgnoresBack() {
        ActivityController<MainActivity> controller = mainWithUpgrade(true);
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }

    @Test
    public void serverDownToastsFromBothFragments() {
        // Points requests at port 1 on the loopback address, where connections are expected to
        // fail. This overrides the setUp URL, and tearDown clears it.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.newInstance())
                .add(android.R.id.content, ClassificationFragment.newInstance()).commitNow();
        // Each fragment must give its own toast, two in all, and both lists must stay empty.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(0, count(host, R.id.rv_feed));
        assertEquals(0, count(host, R.id.rv_type));
    }
}
