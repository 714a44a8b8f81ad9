/*
 * Robolectric tests of ViewWallpaperActivity from this package, the viewer that pages through
 * wallpapers, and of the favourites screen MyCollectionActiivty. No server is started, and every
 * Wallpaper built here points at port 9 on the loopback address. open launches the viewer through
 * its own viewWallpaper call from a plain Activity and builds the intent that call started. page
 * reaches a pager page's view through FragmentPagerAdapter's fragment tag, and drag feeds a
 * synthetic vertical swipe. The tests cover the window of pages around the tapped wallpaper,
 * swipe-to-close, button toggling, favourites, the collection list, sharing and the watched-video
 * gate on downloads.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.Wallpaper;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private Activity host;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The plain Activity only serves as the caller whose started intent open reads back.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Ids run w0, w1 and so on, with the same URL for the full image and the thumbnail; index 3,
     * for example, gives w3 and .../3.png.
     */
    private static List<Wallpaper> wallpapers(int count) {
        List<Wallpaper> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Wallpaper w = new Wallpaper();
            w.id = "w" + i;
            w.imageUrl = w.thumbImageUrl = "http://127.0.0.1:9/" + i + ".png";
            list.add(w);
        }
        return list;
    }

    private ViewWallpaperActivity open(List<Wallpaper> list, int position) {
        ViewWallpaperActivity.viewWallpaper(host, list, position);
        // The intent viewWallpaper started is popped and used to build the activity, so its extras
        // are exactly what the launcher put in.
        return Robolectric.buildActivity(ViewWallpaperActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static View page(ViewWallpaperActivity activity, int index, int id) {
        // FragmentPagerAdapter tags page fragments "android:switcher:" plus the pager id, a colon
        // and the item id, which is the position unless overridden. Only pages the pager has
        // already created are found.
        String tag = "android:switcher:" + R.id.view_pager + ":" + index;
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static void drag(View view, float dy) {
        // Sends DOWN, MOVE, MOVE and UP at times 0 to 3. Because Math.min(i, 2) / 2 gives 0, 0.5,
        // 1 and 1, y runs 100, 100 + dy/2, 100 + dy and 100 + dy, so the gesture ends dy below
        // where it began.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, 100 + dy * Math.min(i, 2) / 2, 0));
        }
    }

    @Test
    public void opensTheWindowAtTheTappedWallpaper() {
        // From 100 wallpapers with position 40, the pager shows 30 pages and opens at 15. The
        // wallpaper extra of the activity's intent holds w40 at that index.
        ViewWallpaperActivity activity = open(wallpapers(100), 40);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(15, pager.getCurrentItem());
        assertEquals("w40", ((Wallpaper) activity.getIntent().getParcelableArrayListExtra("wallpaper").get(15)).id);
    }

    @Test
    public void shortDragRecoversAndLongDragCloses() {
        ViewWallpaperActivity activity = open(wallpapers(5), 0);
        View slide = activity.findViewById(R.id.slide_close_layout);
        View pager = activity.findViewById(R.id.view_pager);
        // A drag of a tenth of the layout's height springs back, leaving the pager untranslated
        // and opaque and the activity open. Half the height finishes it.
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
        // Tapping page 0 hides its own buttons only. Page 1 takes the hidden state when the pager
        // moves to it.
        page(activity, 0, R.id.iv_image).performClick();
        assertEquals(View.GONE, page(activity, 0, R.id.layout_buttons).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 1, R.id.layout_buttons).getVisibility());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals(View.GONE, page(activity, 1, R.id.layout_buttons).getVisibility());
    }

    @Test
    public void favouriteAddsThenRemoves() {
        // Stores w1, the second of two wallpapers, as the only favourite, so page 1 starts
        // selected. Adding w0 must place it after w1, as the regex checks, and removing it drops
        // w0.
        AppPreference.getInstance().setFavorite(JSON.toJSONString(wallpapers(2).subList(1, 2)));
        ViewWallpaperActivity activity = open(wallpapers(3), 0);
        assertTrue(page(activity, 1, R.id.tv_favorite).isSelected());
        View favorite = page(activity, 0, R.id.tv_favorite);
        favorite.performClick();
        assertTrue(favorite.isSelected());
        assertTrue(AppPreference.getInstance().getFavorite().matches(".*w1.*w0.*"));
        favorite.performClick();
        assertFalse(favorite.isSelected());
        assertFalse(AppPreference.getInstance().getFavorite().contains("w0"));
    }

    @Test
    public void collectionListsFavouritesOrShowsTheWord() {
        MyCollectionActiivty empty = Robolectric.buildActivity(MyCollectionActiivty.class).setup().get();
        assertEquals("暂无收藏", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        AppPreference.getInstance().setFavorite(JSON.toJSONString(wallpapers(3)));
        MyCollectionActiivty activity = Robolectric.buildActivity(MyCollectionActiivty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // The position extra must be 2 for the third row. The default of -1 makes a missing extra
        // fail the check.
        list.getChildAt(2).findViewById(R.id.iv_image).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void shareAndDownloadTheShownPicture() {
        ViewWallpaperActivity activity = open(wallpapers(3), 0);
        ((ImageView) page(activity, 0, R.id.iv_image)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        page(activity, 0, R.id.tv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_friends).isShown());

        View download = page(activity, 0, R.id.tv_download);
        // With no videos watched, download shows the hint with 0 of 2 instead of writing
        // wallpaper_w0.jpg to Pictures.
        download.performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_watch_video_hint);
        assertEquals("观看视频 0/2 次，即可无限下载", hint.getText().toString());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wallpaper_w0.jpg");
        assertFalse(saved.exists());

        // Two increments reach the 2 the hint asks for, so download saves and shows a toast.
        // delete both proves the file was written and removes it for the VIP step.
        AdConfig.load().increaseWatchedVideoCount();
        AdConfig.load().increaseWatchedVideoCount();
        download.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());

        // With the watched count stored back at 0 but IS_VIP true, the file is written again.
        SPUtils.getInstance().put("WATCHED_VIDEO_COUNT", 0L);
        SPUtils.getInstance().put("IS_VIP", true);
        download.performClick();
        assertTrue(saved.exists());
    }
}
