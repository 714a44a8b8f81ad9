/*
 * Tests the app's storage and helper classes under Robolectric with the test application as
 * Context. Preferences, favourites, the device id and the watched-video count are written and read
 * back, and the assertions on defaults rely on the empty state of a fresh test application.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.AppMarketUtils;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DataCleanManager;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.SPUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a wallpaper whose id also appears in both URLs, so a round trip that mixes fields up
     * fails the URL checks.
     */
    private static Wallpaper wallpaper(String id) {
        Wallpaper w = new Wallpaper();
        w.id = id;
        w.thumbImageUrl = "http://x/t" + id + ".png";
        w.imageUrl = "http://x/" + id + ".png";
        w.status = Wallpaper.AUDITING;
        return w;
    }

    @Test
    public void preferencesPersistWithDefaults() {
        AppPreference pref = AppPreference.getInstance();
        assertFalse(pref.getPrivacyAgreed());
        pref.setPrivacyAgreed(true);
        // Reading after init shows the agreed flag survives re-initialising the preferences.
        AppPreference.init(context);
        assertTrue(AppPreference.getInstance().getPrivacyAgreed());

        SPUtils sp = SPUtils.getInstance();
        assertNull(sp.getString("ACCOUNT_ID"));
        // A missing key returns the caller's default; after the put, the stored 42 is returned
        // instead.
        assertEquals(7L, sp.getLong("NEXT_PERMISSIONS_TIME", 7L));
        sp.put("NEXT_PERMISSIONS_TIME", 42L);
        sp.put("ACCOUNT_ID", "a1");
        assertEquals(42L, sp.getLong("NEXT_PERMISSIONS_TIME", 7L));
        sp.remove("ACCOUNT_ID");
        assertNull(sp.getString("ACCOUNT_ID"));
    }

    @Test
    public void favouritesRoundTripWithoutAdSlot() {
        assertTrue(JSONArray.parseArray(AppPreference.getInstance().getFavorite(), Wallpaper.class).isEmpty());
        Wallpaper ad = wallpaper("1");
        // gdtad holds a live ad view; it is left out of the JSON, so the favourites come back with
        // plain fields only and gdtad null.
        ad.gdtad = new NativeExpressADView(context, null);
        String json = JSON.toJSONString(Arrays.asList(ad, wallpaper("2")));
        assertFalse(json.contains("gdtad"));
        AppPreference.getInstance().setFavorite(json);

        List<Wallpaper> back = JSONArray.parseArray(AppPreference.getInstance().getFavorite(), Wallpaper.class);
        assertEquals(2, back.size());
        assertEquals("2", back.get(1).id);
        assertEquals("http://x/1.png", back.get(0).imageUrl);
        assertNull(back.get(0).gdtad);
    }

    @Test
    public void wallpaperParcelRoundTrip() {
        Wallpaper w = wallpaper("9");
        // The parcel also drops the ad view, so the copy has gdtad null while the plain fields
        // survive.
        w.gdtad = new NativeExpressADView(context, null);
        Parcel parcel = Parcel.obtain();
        w.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Wallpaper back = Wallpaper.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("9", back.id);
        assertEquals("http://x/t9.png", back.thumbImageUrl);
        assertEquals(Wallpaper.AUDITING, back.status);
        assertNull(back.gdtad);
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        assertNull(DeviceIDHelper.getDeviceId());
        // check makes the id on first use; a second build and check keeps the 36-character id made
        // before.
        DeviceIDHelper.buildID(context).check();
        String id = DeviceIDHelper.getDeviceId();
        assertEquals(36, id.length());
        DeviceIDHelper.buildID(context).check();
        assertEquals(id, DeviceIDHelper.getDeviceId());
    }

    @Test
    public void watchedVideoCountPersistsAndUnlocks() {
        assertEquals(0, AdConfig.load().getWatchedVideoCount());
        // Each call loads AdConfig anew, so the two increments only add up to UNLOCK_COUNT or more
        // if they are persisted.
        AdConfig.load().increaseWatchedVideoCount();
        AdConfig.load().increaseWatchedVideoCount();
        assertTrue(AdConfig.load().getWatchedVideoCount() >= AdConfig.UNLOCK_COUNT);
    }

    @Test
    public void clearAllCacheEmptiesBothCaches() throws Exception {
        // The external cache directory is only usable when storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sub = new File(context.getCacheDir(), "img");
        assertTrue(sub.mkdirs());
        assertTrue(new File(sub, "a.png").createNewFile());
        assertTrue(new File(context.getExternalCacheDir(), "b.tmp").createNewFile());
        // Clearing removes files and nested folders from the internal cache and files from the
        // external one, and reports true.
        assertTrue(DataCleanManager.clearAllCache(context));
        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals(0, context.getExternalCacheDir().listFiles().length);
    }

    @Test
    public void gotoMarketToastsWhenNoStore() {
        // Robolectric has no app store installed, so the helper falls back to the no-market toast.
        AppMarketUtils.gotoMarket(context);
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }
}
