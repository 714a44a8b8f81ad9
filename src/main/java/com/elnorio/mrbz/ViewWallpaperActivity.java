/*
 * Shows a swipeable full-screen pager of wallpapers, one ViewWallpaperFragment per item. Callers
 * go through viewWallpaper, which trims the list to a window around the chosen item before passing
 * it in the intent. The favorites list, loaded from preferences, and a shared status value are
 * handed to each page fragment. resetStatus records a new status, and every page selection pushes
 * the current status to all page fragments created so far. Dragging the slide-close layout fades
 * the pager and closes the activity once the drag completes.
 */
package com.elnorio.mrbz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.ui.ViewWallpaperFragment;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.StatusBarUtil;
import com.elnorio.mrbz.utils.Utils;
import com.elnorio.mrbz.view.SlideCloseLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewWallpaperActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private List<Wallpaper> mWallpapers;
    private ArrayList<Wallpaper> mFavoriteWallpapers = new ArrayList<>();

    private int mPosition;
    private PagerAdapter mPageAdapter;
    private int mCurStatus = -1;
    private ShareUtil mShareUtil = new ShareUtil();


    /**
     * Keeps at most 15 items on each side of position to limit the intent payload. For size 100
     * and position 40, end is 55, start is 25, and the new position is 15, giving 30 items. For
     * position 10, start stays 0 and the position is unchanged.
     */
    public static void viewWallpaper(Context context, List<Wallpaper> wallpapers, int position) {
        int newEndIndex, newStartIndex, newPosition;
        int maxCount = 15;
        if (wallpapers.size() <= position + maxCount) {
            newEndIndex = wallpapers.size();
        } else {
            newEndIndex = position + maxCount;
        }
        if (position > maxCount) {
            newStartIndex = position - maxCount;
            newPosition = position - newStartIndex;
        } else {
            newStartIndex = 0;
            newPosition = position;
        }
        List<Wallpaper> newWallpapers = wallpapers.subList(newStartIndex, newEndIndex);
        Intent intent = new Intent(context, ViewWallpaperActivity.class);
        // The subList is copied into a new ArrayList because the extra must be an ArrayList of
        // Parcelables.
        intent.putParcelableArrayListExtra("wallpaper", new ArrayList<>(newWallpapers));
        intent.putExtra("position", newPosition);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        mWallpapers = getIntent().getParcelableArrayListExtra("wallpaper");
        mPosition = getIntent().getIntExtra("position", 0);
        mShareUtil.regToWX(this);
        initView();
        initValues();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_view_wallpaper;
    }

    private void initView() {
        SlideCloseLayout slideCloseLayout = findViewById(R.id.slide_close_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        mPageAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPageAdapter);
        // Keeping up to three pages alive on each side means update reaches those fragments as
        // well as the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(this);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        slideCloseLayout.setGradualBackground(getWindow().getDecorView().getBackground());

        slideCloseLayout.setLayoutScrollListener(new SlideCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutClosed() {
                onBackPressed();
            }

            @Override
            public void onLayoutScrolling(float yMoveFraction) {
                // The alpha falls twice as fast as the drag fraction and reaches 0 at a fraction
                // of 0.5; for example, 0.25 gives 0.5.
                viewPager.setAlpha(1 - yMoveFraction * 2);

            }

            @Override
            public void onLayoutScrollRecover() {
                viewPager.setAlpha(1);
            }
        });
    }

    private void initValues() {
        String favoriteStr = AppPreference.getInstance().getFavorite();
        // The favorites are stored as a JSON array string; when Utils.isEmpty reports the parse
        // result empty, an empty list is used instead.
        List<Wallpaper> wallpapers = JSONArray.parseArray(favoriteStr, Wallpaper.class);
        wallpapers = Utils.isEmpty(wallpapers) ? new ArrayList<Wallpaper>() : wallpapers;
        mFavoriteWallpapers.addAll(wallpapers);
    }

    /**
     * The stored status is passed to fragments created later and reaches existing fragments on the
     * next page selection.
     */
    public void resetStatus(int status) {
        mCurStatus = status;
    }

    public ShareUtil getShareUtil() {
        // Recreates and re-registers the helper only if the field has been nulled; the field is
        // normally set when the activity is constructed.
        if (mShareUtil == null) {
            mShareUtil = new ShareUtil();
            mShareUtil.regToWX(this);
        }
        return mShareUtil;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPageAdapter.update();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Records the tag of each page it instantiates, so update can find the live fragments through
     * the fragment manager.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private List<String> tagList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Wallpaper wallpaper = mWallpapers.get(position);
            return ViewWallpaperFragment.newInstance(wallpaper, mFavoriteWallpapers, mCurStatus);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_UNCHANGED keeps existing page fragments in place on a data change
            // instead of recreating them.
            return POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A tag is appended each time a page is instantiated, so the list can hold the same
            // tag more than once.
            tagList.add(makeFragmentName(container.getId(), (int) getItemId(position)));
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return mWallpapers.size();
        }

        /**
         * Builds the same tag format that FragmentPagerAdapter gives the fragments it adds, from
         * the container id and the item id.
         */
        private String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index;
        }


        public void update() {
            for (String tag : tagList) {
                // A tag whose fragment is no longer in the manager yields null, and the instanceof
                // check skips it.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof ViewWallpaperFragment) {
                    ((ViewWallpaperFragment) fragment).updateStatusView(mCurStatus);
                }
            }
        }
    }
}
