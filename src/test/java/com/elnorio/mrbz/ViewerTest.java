package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.ui.ViewWallpaperFragment;
import com.elnorio.mrbz.ui.activity.MyCollectionActiivty;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private Activity host;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<Wallpaper> wallpapers(int count) {
        List<Wallpaper> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Wallpaper w = new Wallpaper();
            w.id = "w" + i;
            w.thumbImageUrl = "http://127.0.0.1:9/t" + i + ".png";
            w.imageUrl = "http://127.0.0.1:9/" + i + ".png";
            list.add(w);
        }
        return list;
    }

    private ViewWallpaperActivity open(List<Wallpaper> list, int position) {
        ViewWallpaperActivity.viewWallpaper(host, list, position);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ViewWallpaperActivity.class, intent).setup().get();
    }

    private static ViewWallpaperFragment page(ViewWallpaperActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return (ViewWallpaperFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    @Test
    public void opensTheWindowAtTheTappedWallpaper() {
        ViewWallpaperActivity activity = open(wallpapers(100), 40);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(15, pager.getCurrentItem());
        Wallpaper shown = page(activity, 15).getArguments().getParcelable("wallpaper");
        assertEquals("w40", shown.id);
    }

    @Test
    public void shortDragRecoversAndLongDragCloses() {
        ViewWallpaperActivity activity = open(wallpapers(5), 0);
        View slide = activity.findViewById(R.id.slide_close_layout);
        View pager = activity.findViewById(R.id.view_pager);
        assertTrue(slide.getHeight() > 0);

        drag(slide, slide.getHeight() * 0.1f);
        assertEquals(0f, pager.getTranslationY(), 0f);
        assertEquals(1f, pager.getAlpha(), 0f);
        assertFalse(activity.isFinishing());

        drag(slide, slide.getHeight() * 0.5f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapFlipsButtonsAndOtherPagesFollowOnPageChange() {
        ViewWallpaperActivity activity = open(wallpapers(5), 0);
        View buttons0 = page(activity, 0).getView().findViewById(R.id.layout_buttons);
        View buttons1 = page(activity, 1).getView().findViewById(R.id.layout_buttons);
        assertEquals(View.VISIBLE, buttons0.getVisibility());

        page(activity, 0).getView().findViewById(R.id.iv_image).performClick();
        assertEquals(View.GONE, buttons0.getVisibility());
        assertEquals(View.VISIBLE, buttons1.getVisibility());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals(View.GONE, buttons1.getVisibility());
    }

    @Test
    public void favouriteAddsThenRemoves() {
        AppPreference.getInstance().setFavorite(JSON.toJSONString(wallpapers(2).subList(1, 2)));
        ViewWallpaperActivity activity = open(wallpapers(3), 0);
        assertTrue(page(activity, 1).getView().findViewById(R.id.tv_favorite).isSelected());

        View favorite = page(activity, 0).getView().findViewById(R.id.tv_favorite);
        assertFalse(favorite.isSelected());
        favorite.performClick();
        assertTrue(favorite.isSelected());
        List<Wallpaper> saved = JSONArray.parseArray(AppPreference.getInstance().getFavorite(), Wallpaper.class);
        assertEquals(Arrays.asList("w1", "w0"), Arrays.asList(saved.get(0).id, saved.get(1).id));

        favorite.performClick();
        assertFalse(favorite.isSelected());
        saved = JSONArray.parseArray(AppPreference.getInstance().getFavorite(), Wallpaper.class);
        assertEquals(1, saved.size());
        assertEquals("w1", saved.get(0).id);
    }

    @Test
    public void collectionListsFavouritesOrShowsTheWord() {
        MyCollectionActiivty empty = Robolectric.buildActivity(MyCollectionActiivty.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("暂无收藏", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());

        AppPreference.getInstance().setFavorite(JSON.toJSONString(wallpapers(3)));
        MyCollectionActiivty activity = Robolectric.buildActivity(MyCollectionActiivty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(2).findViewById(R.id.iv_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
    }

    @Test
    public void shareOpensTheShareDialog() {
        ViewWallpaperActivity activity = open(wallpapers(3), 0);
        View page = page(activity, 0).getView();
        ((ImageView) page.findViewById(R.id.iv_image)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        page.findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_friends));
    }

    @Test
    public void downloadNeedsVideosOrVip() {
        ViewWallpaperActivity activity = open(wallpapers(3), 0);
        View page = page(activity, 0).getView();
        ((ImageView) page.findViewById(R.id.iv_image)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        page.findViewById(R.id.tv_download).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_watch_video_hint);
        assertEquals("观看视频 0/2 次，即可无限下载", hint.getText().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wallpaper_w0.jpg");
        assertFalse(saved.exists());

        AdConfig.load().increaseWatchedVideoCount();
        AdConfig.load().increaseWatchedVideoCount();
        page.findViewById(R.id.tv_download).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());

        SPUtils.getInstance().put("WATCHED_VIDEO_COUNT", 0L);
        SPUtils.getInstance().put("IS_VIP", true);
        ShadowToast.reset();
        page.findViewById(R.id.tv_download).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.exists());
    }
}
