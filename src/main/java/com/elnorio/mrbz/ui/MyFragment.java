/*
 * Drives the account screen: it shows either a login prompt or the user panel from values kept in
 * SPUtils, opens the sub-screens and a support dialog from its rows, and runs login and VIP
 * purchase. Login goes through the one-key login SDK, falling back to LoginActivity, then
 * getquicklogin stores ACCOUNT_ID and USER_TOKEN and getPersonalInfo refreshes the profile and
 * IS_VIP. Purchase hands the chosen product to PayUtils, whose callback routes the order string to
 * wxpay or alipay. A paid result, direct or via a PaySuccessBean event, reaches queryHandler,
 * which runs queryOrder to confirm the order before IS_VIP is set. onActivityCreated must run
 * before any click, since it creates loadingDialog, the clipboard manager and the listeners.
 */
package com.elnorio.mrbz.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.AccountInfoBean;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.entity.PayResult;
import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.QueryPayOrderBean;
import com.elnorio.mrbz.entity.QuickLoginBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.request.PayUtils;
import com.elnorio.mrbz.ui.activity.FeedbackListActivity;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.MyCollectionActiivty;
import com.elnorio.mrbz.ui.activity.MyUploadActivity;
import com.elnorio.mrbz.ui.activity.SettingActivity;
import com.elnorio.mrbz.ui.activity.UpdateUserInfoActivity;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.utils.shanyan.ConfigUtils;
import com.elnorio.mrbz.view.LoadingDialog;
import com.elnorio.mrbz.view.dialog.KefuDialog;
import com.elnorio.mrbz.widgets.PayMethodDialog;
import com.elnorio.mrbz.widgets.VipInfoDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MyFragment extends Fragment {

    public static final String TAG = "MyFragment";
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_shouchang)
    LinearLayout llShouchang;
    @BindView(R.id.ll_tougao)
    LinearLayout llTougao;
    @BindView(R.id.ll_kefu)
    LinearLayout llKefu;
    @BindView(R.id.ll_jianyi)
    LinearLayout llJianyi;
    @BindView(R.id.ll_shezhi)
    LinearLayout llShezhi;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.tv_vip_txt)
    TextView tvVipTxt;
    @BindView(R.id.iv_vip_logo)
    ImageView ivVipLogo;
    @BindView(R.id.iv_vip_banner)
    ImageView ivVipBanner;
    /**
     * Used only to parse the one-key login result JSON into QuickLoginBean.
     */
    private Gson gson = new Gson();
    /**
     * Created in onActivityCreated; initLogin shows it while the auth page opens, and the open
     * callback dismisses it.
     */
    private LoadingDialog loadingDialog;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * Empty here; it is protected and is called right after initClickListeners, so an override
     * runs once the default listeners are in place.
     */
    protected void setClickEvent() {
    }

    /**
     * Set in onActivityCreated; the support dialog writes the copied text here and both launch
     * runnables read it back.
     */
    private ClipboardManager mClipboardManager;


    /**
     * Only inflates fragment_my and binds the annotated fields; the listeners, dialog and
     * clipboard manager are set up later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_my, container, false);
        // ButterKnife finds MyFragment_ViewBinding for this class and fills the fields from v; an
        // ID absent from the layout throws here.
        ButterKnife.bind(this, v);


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingDialog(getContext());
        // getActivity() is non-null at this point, because onActivityCreated only runs while the
        // fragment is attached.
        mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        initClickListeners();
        setClickEvent();
        // A view rebuilt from the back stack comes here again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Opens the one-key auth page after applying the theme from ConfigUtils. The first listener
     * reports whether the page opened: any code other than 1000 sends the user to LoginActivity
     * with request code 101. The second listener reports the login itself; on 1000 the result JSON
     * is parsed for its token, which goes to getquicklogin.
     */
    private void initLogin() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getContext()));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // No null check is needed, because loadingDialog is created in onActivityCreated
                // before the login text gets its listener.
                loadingDialog.dismiss();
                if (1000 != code) {

                    // When LoginActivity closes, the screen refreshes through onResume.
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 101);
                }
            }
        }, new OneKeyLoginListener() { //登录监听
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (1000 == code) { //取号成功

                    QuickLoginBean quickLoginBean = gson.fromJson(result, QuickLoginBean.class);
                    getquicklogin(quickLoginBean.getToken());
                }
            }
        });
    }

    /**
     * Because the event is sticky, a logout posted while this fragment was unregistered is still
     * delivered when it registers; the handler only redraws from the stored flags.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(EventBean.OutLogin event) {

        showUserInfo();
    }

    /**
     * Sticky as well, so a login posted earlier is picked up on registration; fetching the profile
     * also updates IS_VIP and redraws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(EventBean.LoginBean loginBean) {

        getPersonalInfo();
    }

    /**
     * Counts repeat queries. queryOrder re-queries only while querynum is below 3, so starting
     * from 0 one payment gets at most four requests (0→1→2→3, then the fourth reply stops).
     */
    int querynum = 0;

    /**
     * Sticky, so a payment event posted before registration still triggers one query.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void query(EventBean.PaySuccessBean paySuccessBean) {
        // Goes through queryHandler so the order query starts from the main looper.
        queryHandler.sendEmptyMessage(0);


    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Every message, whatever its
     * what, runs queryOrder there, which lets the Alipay worker thread hand the query off its own
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryOrder();
        }
    };

    /**
     * Wires every row. The VIP row and the banner open the same purchase flow but check different
     * conditions first.
     */
    private void initClickListeners() {
        rlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), UpdateUserInfoActivity.class));
            }
        });

        // The purchase dialog opens only while IS_VIP is false; tapping as a VIP does nothing.
        // This row does not check for login, unlike the banner.
        llVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SPUtils.getInstance().getBoolean("IS_VIP", false)) {
                    VipInfoDialog vipInfoDialog = new VipInfoDialog(getContext(), new PayMethodDialog.IPayListener() {
                        @Override
                        public void pay(String type, ProductBean productBean) {
                            // setPayInterfaces is called before createOrder; in payType a true
                            // flag goes to wxpay, anything else to alipay.
                            PayUtils payUtils = PayUtils.getInstance();
                            payUtils.setPayInterfaces(new PayUtils.PayInterfaces() {
                                @Override
                                public void payType(boolean weixin, String data) {
                                    if (weixin) {
                                        //微信
                                        wxpay(data);
                                    } else {
                                        alipay(data);
                                    }
                                }
                            });
                            payUtils.createOrder(type, productBean);
                        }
                    });

                    vipInfoDialog.show();
                }

            }
        });

        llShouchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MyCollectionActiivty.class));
            }
        });

        llTougao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MyUploadActivity.class));
            }
        });

        llKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog passes a type and the text to copy. The text is always copied; type 1
                // then opens WeChat and type 2 a chat link, each after a 1 s delay, and any other
                // type only copies.
                KefuDialog dialog = new KefuDialog(getContext(), new KefuDialog.DialogClick() {
                    @Override
                    public void dialogClick(int type, String text) {
                        ClipData mClipData = ClipData.newPlainText("text", text);
                        mClipboardManager.setPrimaryClip(mClipData);
                        ToastHelper.showToast("复制成功");
                        if (type == 1) {
                            // The runnables read back whatever is on the clipboard when the delay
                            // ends, not the text passed here.
                            new Handler().postDelayed(mWechatRunnable, 1000);
                        }
                        if (type == 2) {
                            new Handler().postDelayed(mQqRunnable, 1000);
                        }

                    }
                });
                dialog.show();
            }
        });

        llJianyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), FeedbackListActivity.class));
            }
        });

        llShezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLogin();
            }
        });

        // Asks for login when ACCOUNT_ID is empty; otherwise it opens the same purchase dialog as
        // the VIP row. It does not check IS_VIP, because showUserInfo hides the banner for VIPs.
        ivVipBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 101);
                } else {
                    VipInfoDialog vipInfoDialog = new VipInfoDialog(getContext(), new PayMethodDialog.IPayListener() {
                        @Override
                        public void pay(String type, ProductBean productBean) {
                            PayUtils payUtils = PayUtils.getInstance();
                            payUtils.setPayInterfaces(new PayUtils.PayInterfaces() {
                                @Override
                                public void payType(boolean weixin, String data) {
                                    if (weixin) {
                                        //微信
                                        wxpay(data);
                                    } else {
                                        alipay(data);
                                    }
                                }
                            });
                            payUtils.createOrder(type, productBean);
                        }
                    });

                    vipInfoDialog.show();
                }
            }
        });

    }

    /**
     * PayTask.payV2 waits for the whole payment flow, so it runs on a new thread. The result map
     * is wrapped in PayResult, and only the status "9000" leads to a server query; any other
     * status shows the failure toast.
     */
    private void alipay(final String orderInfo) {

        final Runnable payRunnable = new Runnable() {

            @Override

            public void run() {

                PayTask alipay = new PayTask(getActivity());

                Map<String, String> result = alipay.payV2(orderInfo, true);


                PayResult payResult = new PayResult(result);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Log.e("asd", "alipay: " + resultInfo + "::" + resultStatus + "::" + payResult);
                // 判断resultStatus 为9000则代表支付成功

                if (android.text.TextUtils.equals(resultStatus, "9000")) {

                    // Waits 1 s before the first server query and hands the work back to
                    // queryHandler's thread.
                    queryHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    ToastHelper.showToast("支付失败");
                }

            }

        };

        Thread payThread = new Thread(payRunnable);

        payThread.start();

    }

    /**
     * Builds a PayReq from the server's order JSON, reading each field by the exact key shown, and
     * sends it through the IWXAPI created for that appid. A missing key throws JSONException,
     * which the empty catch swallows, so no request is sent and no message appears.
     */
    private void wxpay(String data) {


        try {
            JSONObject jsonObject = new JSONObject(data);

            IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), jsonObject.getString("appid"));

            PayReq request = new PayReq();

            request.appId = jsonObject.getString("appid");

            request.partnerId = jsonObject.getString("partnerid");

            request.prepayId = jsonObject.getString("prepayid");

            request.nonceStr = jsonObject.getString("noncestr");

            request.timeStamp = jsonObject.getString("timestamp");

            request.packageValue = jsonObject.getString("packageValue");

            request.sign = jsonObject.getString("sign");

            iwxapi.sendReq(request);
        } catch (JSONException e) {
        }

    }


    /**
     * Asks the server for the state of the order saved as ORDER_ID. The signature header is
     * baseParamsAes passed through AESUtil.encrypt with HEADER_KEY. The body holds orderId,
     * accountId and a millisecond timestamp, passed through the same call with BODY_KEY and sent
     * as the single field vs. SUCCESS stores IS_VIP and redraws, FAIL shows a toast, and any other
     * code queries again straight away.
     */
    private void queryOrder() {
        String signature = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", "" + SPUtils.getInstance().getString("ORDER_ID"));
        jsonObject.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        jsonObject.addProperty("timestamp", "" + System.currentTimeMillis());

        String aesjson = AESUtil.encrypt(jsonObject.toString(), ApiHelper.BODY_KEY);
        JsonObject json = new JsonObject();
        json.addProperty("vs", aesjson);

        ApiManager.getInstance().create(AuthApi.class).payQueryOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()), "WALLPAPER", signature).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                QueryPayOrderBean.ResultBean resultBean = xResult.convertObj(QueryPayOrderBean.ResultBean.class);
                if ("SUCCESS".equals(resultBean.getResultCode())) {
                    ToastHelper.showToast("恭喜你，开通成功");
                    SPUtils.getInstance().put("IS_VIP", true);
                    showUserInfo();
                } else if ("FAIL".equals(resultBean.getResultCode())) {
                    ToastHelper.showToast("支付失败");
                } else {
                    // Example: three replies that are neither SUCCESS nor FAIL raise querynum from
                    // 0 to 3, so the fourth such reply shows the contact-support toast and no
                    // further query is sent.
                    if (querynum >= 3) {
                        ToastHelper.showToast("支付结果查询失败,请联系客服");
                    } else {
                        querynum++;
                        queryOrder();
                    }
                }
            }

            @Override
            public void onLoadError(String e) {
                // A transport error only shows a toast and does not retry.
                ToastHelper.showToast(e);
            }
        });
    }

    /**
     * Redraws from the stored flags first so the screen updates at once, then asks the server,
     * whose reply redraws again.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
        getPersonalInfo();
    }

    /**
     * Reads only SPUtils and makes no request. A non-empty ACCOUNT_ID shows the user panel;
     * otherwise the login text and the default avatar are shown. IS_VIP switches the banner, the
     * label and the logo together.
     */
    private void showUserInfo() {
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))) {
            rlUser.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
        } else {
            rlUser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(R.drawable.touxiang).into(imgHead);
        }

        if (SPUtils.getInstance().getBoolean("IS_VIP", false)) {
            ivVipBanner.setVisibility(View.GONE);
            tvVipTxt.setText("您已升至Pro版");
            ivVipLogo.setVisibility(View.VISIBLE);
        } else {
            ivVipBanner.setVisibility(View.VISIBLE);
            tvVipTxt.setText("开通会员，尊享特权");
            ivVipLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated. The view can be rebuilt within one
        // instance, which is why registration there checks isRegistered first.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens a chat through the mqqwpa scheme for the number on the clipboard, and does nothing if
     * the clipboard is empty. If no app handles the link, startActivity throws and the catch shows
     * the install prompt.
     */
    private Runnable mQqRunnable = new Runnable() {
        @Override
        public void run() {
            ClipData data = mClipboardManager.getPrimaryClip();
            if (data == null) return;
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data.getItemAt(0).getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showToast("您还没有安装QQ，请先安装软件");
            }
        }
    };

    /**
     * Starts the launcher activity of com.tencent.mm as a new task, and stops if the clipboard is
     * empty. If the package is absent, getLaunchIntentForPackage returns null, so getComponent
     * throws and the catch shows the install prompt.
     */
    private Runnable mWechatRunnable = new Runnable() {
        @Override
        public void run() {
            ClipData data = mClipboardManager.getPrimaryClip();
            if (data == null) return;
            try {
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setComponent(intent.getComponent());
                startActivity(intent1);
            } catch (Exception e) {
                ToastHelper.showToast("您还没有安装微信，请先安装软件");
            }
        }
    };

    /**
     * Exchanges the one-key login token for an account. The body is ApiHelper.baseParams plus the
     * app name, channel and token, sent as plain JSON with no vs wrapper or signature header. The
     * reply stores ACCOUNT_ID and USER_TOKEN, and then getPersonalInfo loads the profile.
     */
    private void getquicklogin(String token) {
        JsonObject jsonObject = ApiHelper.baseParams();
        jsonObject.addProperty("appName", "WALLPAPER");
        jsonObject.addProperty("channel", "mkqt");
        jsonObject.addProperty("token", token);
        ApiManager.getInstance().create(AuthApi.class).quickLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                LoginBean loginBean = xResult.convertObj(LoginBean.class);
                SPUtils.getInstance().put("ACCOUNT_ID", loginBean.getAccountId() + "");
                SPUtils.getInstance().put("USER_TOKEN", loginBean.getToken() + "");
                getPersonalInfo();
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e + "");
            }
        });
    }

    /**
     * Fetches the profile for ACCOUNT_ID using the same signed, vs-wrapped request shape as
     * queryOrder. On success it saves the name, mobile and avatar through ApiHelper.saveUser,
     * loads the avatar cropped to a circle with touxiang on error, and shows the mobile. It then
     * sets IS_VIP and redraws.
     */
    private void getPersonalInfo() {

        String signature = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        jsonObject.addProperty("timestamp", System.currentTimeMillis() + "");

        String aesjson = AESUtil.encrypt(jsonObject.toString(), ApiHelper.BODY_KEY);
        JsonObject json = new JsonObject();
        json.addProperty("vs", aesjson);
        ApiManager.getInstance().create(AuthApi.class).accountInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()), "WALLPAPER", signature).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (xResult.success) {
                    AccountInfoBean accountInfoBean = xResult.convertObj(AccountInfoBean.class);
                    ApiHelper.saveUser(accountInfoBean.getNickname(), accountInfoBean.getMobile(), accountInfoBean.getHeadImg());
                    RequestOptions options = new RequestOptions()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .error(R.drawable.touxiang);


                    // The reply can arrive after the fragment has detached, and Glide.with needs a
                    // live activity, so in that case the avatar load is skipped.
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(accountInfoBean.getHeadImg()).apply(options).into(imgHead);
                    }
                    tvPhone.setText(accountInfoBean.getMobile() + "");
                    String type = accountInfoBean.getType();
                    // contains matches anywhere in the string, so a type such as VIP_MONTH or SVIP
                    // sets IS_VIP to true, while a null, empty or unrelated type sets it to false.
                    if (!TextUtils.isEmpty(type) && type.contains("VIP")) {
                        SPUtils.getInstance().put("IS_VIP", true);
                    } else {
                        SPUtils.getInstance().put("IS_VIP", false);
                    }

                    showUserInfo();
                } else {
                    ToastHelper.showToast(xResult.errorMsg + "");
                }


            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast("服务器异常，请稍后重试");
            }
        });
    }
}
