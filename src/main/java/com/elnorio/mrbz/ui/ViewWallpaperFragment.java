/*
 * Displays one wallpaper as a pager page and handles its four actions. Tapping the image toggles
 * the button bar and reports the new state to ViewWallpaperActivity. The favourite button adds or
 * removes the wallpaper in the shared list and saves that list as JSON through AppPreference.
 * Share hands the loaded bitmap to DialogHelper, and download either opens the ad dialog or writes
 * a JPEG to the public Pictures folder. The bar state is kept in the arguments bundle, so
 * updateStatusView relies on arguments set by newInstance.
 */
package com.elnorio.mrbz.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.ViewWallpaperActivity;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.widgets.DialogHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * One page of the viewer. The favourites list is the activity's instance, shared by every page,
 * so it is kept in a field; the arguments' copy serves only a page restored by the system.
 */
public class ViewWallpaperFragment extends Fragment {
    private Wallpaper mWallpaper;
    private ArrayList<Wallpaper> mFavorites;
    private ImageView ivImage;
    private View layoutButtons;

    /**
     * status is -1 for the initial shown bar, or a View visibility constant; onCreateView reads it
     * back through updateStatusView.
     */
    public static ViewWallpaperFragment newInstance(Wallpaper wallpaper, ArrayList<Wallpaper> favorites, int status) {
        ViewWallpaperFragment fragment = new ViewWallpaperFragment();
        Bundle args = new Bundle();
        args.putParcelable("wallpaper", wallpaper);
        args.putParcelableArrayList("favorites", favorites);
        args.putInt("status", status);
        fragment.setArguments(args);
        fragment.mFavorites = favorites;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, so a page whose view is rebuilt keeps showing the same
        // wallpaper.
        mWallpaper = getArguments().getParcelable("wallpaper");
        if (mFavorites == null) {
            mFavorites = getArguments().getParcelableArrayList("favorites");
        }
        View view = inflater.inflate(R.layout.fragment_view_wallpaper, container, false);
        ivImage = view.findViewById(R.id.iv_image);
        layoutButtons = view.findViewById(R.id.layout_buttons);
        final View tvFavorite = view.findViewById(R.id.tv_favorite);
        // Picasso loads asynchronously, and until it finishes the ImageView holds no
        // BitmapDrawable, which is why getBitmap can return null for share and download.
        Picasso.get().load(mWallpaper.imageUrl).into(ivImage);
        // Reapplies the last stored status, so a rebuilt view shows the bar as it was left.
        updateStatusView(getArguments().getInt("status"));
        tvFavorite.setSelected(indexOfFavorite() >= 0);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the bar's current visibility: VISIBLE becomes GONE and anything
                // else becomes VISIBLE, so from the initial -1 state the first tap hides the bar.
                int status = layoutButtons.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                updateStatusView(status);
                ((ViewWallpaperActivity) getActivity()).resetStatus(status);
            }
        });
        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is taken before the list changes. With favourites [A, B] on page B it
                // is 1, so B is removed and setSelected(1 < 0) clears the button; on a page not in
                // the list, -1 leads to an add and a selected button.
                int index = indexOfFavorite();
                if (index >= 0) {
                    mFavorites.remove(index);
                } else {
                    mFavorites.add(mWallpaper);
                }
                // The whole list is rewritten on each toggle; MyCollectionActiivty parses this
                // JSON back in onResume.
                AppPreference.getInstance().setFavorite(JSON.toJSONString(mFavorites));
                tvFavorite.setSelected(index < 0);
            }
        });
        view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = getBitmap();
                if (bitmap != null) {
                    DialogHelper.showShareDialog(getActivity(), ((ViewWallpaperActivity) getActivity()).getShareUtil(), bitmap);
                }
            }
        });
        view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without the IS_VIP flag must have watched at least AdConfig.UNLOCK_COUNT
                // videos to save; below that only the ad dialog opens and nothing is written.
                if (!SPUtils.getInstance().getBoolean("IS_VIP") && AdConfig.load().getWatchedVideoCount() < AdConfig.UNLOCK_COUNT) {
                    DialogHelper.showAdDialog(getActivity(), AdConfig.load());
                } else if (getBitmap() != null) {
                    save(getBitmap());
                }
            }
        });
        return view;
    }

    /**
     * -1 is the initial status (buttons shown), otherwise it is their visibility. Kept in the
     * arguments so a page whose view is rebuilt later shows it too.
     */
    public void updateStatusView(int status) {
        getArguments().putInt("status", status);
        if (layoutButtons != null) {
            layoutButtons.setVisibility(status == -1 ? View.VISIBLE : status);
        }
    }

    private void save(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name depends only on the wallpaper id, so saving the same wallpaper again overwrites
        // the earlier file.
        File file = new File(dir, "wallpaper_" + mWallpaper.id + ".jpg");
        // Creates the Pictures folder if needed, because opening a stream in a directory that does
        // not exist throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            ToastHelper.showToast("保存失败");
            return;
        }
        // Asks the media scanner to index the new file so gallery apps list it.
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getPath()}, null, null);
        ToastHelper.showToast("保存成功");
    }

    /**
     * Matches by id, not by reference, so a separate instance with the same id counts as a
     * favourite; TextUtils.equals treats two null ids as equal. Returns -1 when no entry matches.
     */
    private int indexOfFavorite() {
        for (int i = 0; i < mFavorites.size(); i++) {
            if (TextUtils.equals(mFavorites.get(i).id, mWallpaper.id)) {
                return i;
            }
        }
        return -1;
    }

    private Bitmap getBitmap() {
        // Only a BitmapDrawable exposes a bitmap; a null drawable before loading, or any other
        // drawable type, gets the wait toast and null.
        if (ivImage.getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ivImage.getDrawable()).getBitmap();
        }
        ToastHelper.showToast("图片加载中，请稍候");
        return null;
    }
}
