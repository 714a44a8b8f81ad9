/*
 * Hosts the app's three main pages in a ViewPager driven by a bottom RadioGroup, and runs startup
 * tasks around it. onCreate builds the tabs and asks for storage and phone permissions. It also
 * schedules a version check through mHandler 500 ms later, registers with EventBus and sets up the
 * two reward-ad icons. A checked radio button moves the pager without animation, and every page
 * selection goes to PagerAdapter.update, which reloads the classification page when it becomes
 * current. A sticky UpDateMessage event starts a full-screen ad load, and the back key must be
 * pressed twice within two seconds to leave.
 */
package com.elnorio.mrbz.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.advertissdk.ChapingAdModel;
import com.elnorio.mrbz.advertissdk.RewardAdManager;
import com.elnorio.mrbz.advertissdk.hb.ChangeGifManager;
import com.elnorio.mrbz.entity.UpDateMessage;
import com.elnorio.mrbz.entity.XVersion;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.ClassificationFragment;
import com.elnorio.mrbz.ui.HomeFragment;
import com.elnorio.mrbz.ui.MyFragment;
import com.elnorio.mrbz.utils.StatusBarUtil;
import com.elnorio.mrbz.utils.ToastHelper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主界面，存放首页、分类和我的三个fragment以及管理fragment切换。
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String XIEYI_KEY = "XIEYI_KEY";
    private static final int EXTERNAL_STORAGE_PERM = 123;
    private RadioGroup mContentRg;
    private RadioButton mHomeRb;
    private ViewPager mViewPager;
    private PagerAdapter mPageAdapter;

    /**
     * ITEM_COUNT is the page count that getCount reports; the three indices below tie radio
     * buttons to pages and must stay within 0 to ITEM_COUNT - 1, or getItem throws.
     */
    private static final int ITEM_COUNT = 3;
    private static final int ITEM_HOME = 0;
    private static final int ITEM_CLASSIFICATION = 1;
    private static final int ITEM_MINE = 2;
    /**
     * Carries the delayed version check; onDestroy removes the callback from this same handler, so
     * the check does not run after the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Current interstitial ad; loadUnifiedInterstitialAD closes and destroys any earlier instance
     * before it replaces it.
     */
    private UnifiedInterstitialAD iad;

    /**
     * 检查更新
     */
    private Runnable mCheckVersion = new Runnable() {
        @Override
        public void run() {
            // Kept in a field so the same Runnable instance can be posted in onCreate and removed
            // in onDestroy; each run builds a new XVersion with this activity as the context.
            new XVersion().checkNow(MainActivity.this);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * Both icons are always handed to switchRedPackage together, once at setup and again each time
     * a reward ad closes.
     */
    private ImageView ivHb;
    private ImageView ivHb2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        initView();
        //检查存储卡访问权限，如果没有将申请权限。
        checkStoragePermission();
        //检查版本升级。
        mHandler.postDelayed(mCheckVersion, 500);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initReward();
    }

    /**
     * Sets up the icons only when ApiHelper.isHide() returns false; otherwise the icons keep their
     * layout visibility and get no click handlers.
     */
    private void initReward() {
        ivHb = findViewById(R.id.iv_hb);
        ivHb2 = findViewById(R.id.iv_hb2);
        if (!ApiHelper.isHide()){
            ivHb.setVisibility(View.VISIBLE);
            // This call is repeated in each rewardVideAdClose callback, so the icons are
            // rearranged after every ad that closes.
            ChangeGifManager.newInstance().switchRedPackage(mContext,ivHb2,ivHb);
            ivHb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the close callback does anything; the ready and complete callbacks are
                    // empty, so the icons change only when the ad is closed.
                    RewardAdManager.newInstance().ShowRewardAd(mContext, new RewardAdManager.RewardAdManagerListener() {
                        @Override
                        public void rewardready() {

                        }

                        @Override
                        public void rewardVideAdComplete() {

                        }

                        @Override
                        public void rewardVideAdClose() {
                            ChangeGifManager.newInstance().switchRedPackage(mContext,ivHb2,ivHb);
                        }
                    });
                }
            });
            // Same handling as the first icon, so a tap on either icon starts a reward ad.
            ivHb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RewardAdManager.newInstance().ShowRewardAd(mContext, new RewardAdManager.RewardAdManagerListener() {
                        @Override
                        public void rewardready() {

                        }

                        @Override
                        public void rewardVideAdComplete() {

                        }

                        @Override
                        public void rewardVideAdClose() {
                            ChangeGifManager.newInstance().switchRedPackage(mContext,ivHb2,ivHb);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sticky, so an UpDateMessage posted before this activity registered is still delivered on the
     * main thread as soon as registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onGetStickyEvent(UpDateMessage message){
        // setConfig runs before load so the listener is attached before loading starts; isStart is
        // cleared on both error and close, so either outcome leaves the shared model's flag false.
        ChapingAdModel instance = ChapingAdModel.getInstance();
        instance.setConfig(MainActivity.this, new ChapingAdModel.FullVideoInterfaces() {
            @Override
            public void videoError(String msg) {
                instance.isStart = false;
            }

            @Override
            public void videoClose() {
                instance.isStart = false;
            }
        });
        instance.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the version check if the activity is destroyed within 500 ms of creation.
        mHandler.removeCallbacks(mCheckVersion);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Releases any earlier interstitial, builds a new one, loads it, then tries to show it after a
     * fixed 3000 ms; the listener callbacks are empty, so showing does not wait for onADReceive.
     */
    private void loadUnifiedInterstitialAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        VideoOption.Builder builder = new VideoOption.Builder();
        // Autoplay policy 0 is fed to getVideoPlayPolicy below, which turns it into 1 on a
        // connected Wi-Fi network and into 2 otherwise.
        VideoOption option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).setDetailPageMuted(true).build();
        iad.setVideoOption(option);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), this));

        iad.loadAD();
        // The show is skipped when iad has been cleared or when this activity is no longer the top
        // activity of the most recent task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iad != null && MainActivity.isActivityRunning(MainActivity.this, MainActivity.class.getName())) {
                    iad.show();
                }
            }
        }, 3000);
    }
    /**
     * Maps an autoplay policy to a play policy: 1 stays 1 and 2 stays 2, 0 depends on Wi-Fi, and
     * any other value gives 0. Example: policy 0 with Wi-Fi disconnected makes isConnected()
     * false, so the result is 2.
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        if (videoPolicy == 1) {
            return 1;
        }
        if (videoPolicy == 0) {
            // A null NetworkInfo, as on a device without Wi-Fi, counts as not connected.
            NetworkInfo info =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnected() ? 1 : 2;
        }
        if (videoPolicy == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Links the radio group to the pager in one direction only; onPageSelected calls update and
     * never checks a radio button, so a swipe does not move the checked tab.
     */
    private void initView() {
        mContentRg = findViewById(R.id.rg_tab_content);
        mHomeRb = findViewById(R.id.rb_home);
        mViewPager = findViewById(R.id.view_pager);

        mContentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id with no matching case leaves the pager on its current page.
                switch (checkedId) {
                    case R.id.rb_home:
                        mViewPager.setCurrentItem(ITEM_HOME, false);
                        break;
                    case R.id.rb_classification:
                        mViewPager.setCurrentItem(ITEM_CLASSIFICATION, false);
                        break;
                    case R.id.rb_mine:
                        mViewPager.setCurrentItem(ITEM_MINE, false);
                        break;
                }
            }
        });

        mPageAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 4 exceeds the three pages, so once all pages are created none of them is torn
        // down while the user moves between tabs.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and for setCurrentItem calls from the radio group, so every tab change
        // reaches update.
        mPageAdapter.update(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换到分类页时调用对应Fragment的reload方法
     */
    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * One tag is appended per instantiateItem call; update looks each one up in the fragment
         * manager.
         */
        private List<String> tagList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case ITEM_HOME:
                    // Each call creates a new fragment; FragmentPagerAdapter calls getItem only
                    // when no fragment with this page's tag is already in the manager.
                    return HomeFragment.newInstance();
                case ITEM_CLASSIFICATION:
                    return ClassificationFragment.newInstance();
                case ITEM_MINE:
                    return MyFragment.newInstance();
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every item as moved when
            // notifyDataSetChanged is called, so it instantiates the items again.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the tag FragmentPagerAdapter gives this page; getItemId defaults to the
            // position, so page 1 in a pager with id V is tagged android:switcher:V:1.
            tagList.add(makeFragmentName(container.getId(), (int) getItemId(position)));
            return super.instantiateItem(container, position);
        }

        /**
         * Calls reload only when position is ITEM_CLASSIFICATION and the tag resolves to a
         * ClassificationFragment; tags whose fragment is no longer in the manager are skipped.
         */
        public void update(int position) {
            for (String tag : tagList) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    if (fragment instanceof ClassificationFragment && position == ITEM_CLASSIFICATION) {
                        ((ClassificationFragment) fragment).reload();
                    }
                }
            }
        }

        /**
         * Must keep FragmentPagerAdapter's own tag format, or findFragmentByTag in update finds
         * nothing.
         */
        private String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index;
        }

        @Override
        public int getCount() {
            return ITEM_COUNT;
        }
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE and INTERNET, so the request below runs when either of
     * these is missing, whatever the state of READ_PHONE_STATE.
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
    }

    /**
     * The annotation ties this method to request code EXTERNAL_STORAGE_PERM, so EasyPermissions
     * can call it again once that request is granted.
     */
    @AfterPermissionGranted(EXTERNAL_STORAGE_PERM)
    private void checkStoragePermission() {
        // When both checked permissions are held, nothing is shown; otherwise the rationale string
        // is shown and three permissions are requested under EXTERNAL_STORAGE_PERM.
        if (!hasStoragePermission()) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_location_contacts),
                    EXTERNAL_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is counted and passed to exit, never to the superclass, so this key press does not
        // trigger the activity's default back handling; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
            exit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Back presses within the last two seconds; each press adds one, and each delayed message to
     * handler takes one away.
     */
    private int backPressCount;

    // 退出
    private void exit() {
        // Example: the first press makes the count 1, so the toast is shown and a decrement is
        // queued for 2000 ms later; a second press before then makes it 2 and the activity
        // finishes.
        if (backPressCount < 2) {
            ToastHelper.showToast("再按一次，退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Created on the main thread with the activity, so each decrement runs on the main thread;
     * each message undoes one back press.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPressCount--;
        }
    };
    /**
     * True only when the top activity of the most recent task has the given class name;
     * getRunningTasks(1) asks for a single task, and a null or empty list gives false.
     */
    public static boolean isActivityRunning(Context mContext, String activityClassName) {

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return false;
        }
        return activityClassName.equals(runningTaskInfos.get(0).topActivity.getClassName());

    }
}
