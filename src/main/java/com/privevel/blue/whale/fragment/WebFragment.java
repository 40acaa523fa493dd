/*
 * Hosts the app's web content in a WebBusiness view with an animated bottom tab bar, inside
 * MainActivity. onCreateView binds the views and registers for EventBus. It then builds the
 * animations and a load-state listener, and calls setupWeb, which runs init, then start, then
 * loadLoginPage and handleNewIntent. EventBus events on the main thread fill the tabs (opentab),
 * set message badges (receiveMsg), return home (backHome), queue a JS call to answer (refresh) and
 * deliver errors (onError). The ready flag, pendingError and pendingCall hold work that arrives
 * too early: an error is kept until start runs, and a pending call is answered when a page load
 * reports 100.
 */
package com.privevel.blue.whale.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.bean.v1.fromJs.MsgCountBean;
import com.privevel.blue.whale.bean.v1.fromJs.TabBean;
import com.privevel.blue.whale.bean.v1.toJs.PostStringBean;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.core.R;
import com.privevel.blue.whale.core.R2;
import com.tool.navigation.TypefaceNavigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.app.base.core.web.cache.check.CacheChecker;
import lib.app.base.core.web.helper.WebHelper;
import lib.app.base.core.prefs.AppPrefs;
import lib.app.base.core.event.bus.ErrorEvent;
import lib.app.base.core.event.bus.HomeEvent;
import lib.app.base.core.event.bus.PendingCall;
import lib.common.push.kit.PushHelper;
import lib.common.ui.base.BaseFragment;
import lib.common.ui.click.ClickView;
import lib.common.ui.dialog.DialogUtils;
import lib.common.ui.dialog.ProgressDialog;
import app.util2.IntentUtil;
import app.util2.LogUtil;
import app.util2.SizeUtils;
import lib.common.web.kit.load.Constants;
import lib.common.web.kit.load.LoadState;
import app.util3.StringUtil;
import lib.device.config.DeviceConfig;
import lib.device.id.DeviceIdStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends BaseFragment {

    public static final String TAG = "WebFragment";
    public MainActivity activity;
    /**
     * Built by loadLoginPage from the "url" argument plus a uuid parameter; handleNewIntent also
     * compares incoming http links against its host.
     */
    public String loginUrl;//登陆url
    /**
     * Set to true only in start; until then onError keeps the event in pendingError instead of
     * calling JS.
     */
    public boolean ready = false;
    /**
     * Set by the refresh event and answered, then cleared, by flushPendingCall after the next load
     * reaches state 100.
     */
    public PendingCall pendingCall;
    public String deviceId;
    public LoadState.Listener loadStateListener;
    public ProgressDialog loadingDialog;
    /**
     * 控制主tab显示
     */
    public Animation showAnimation, hideAnimation;
    /**
     * 主页TAB网址
     */
    public ArrayList<TabBean> tabs;

    /**
     * 退出提示dialog
     */
    public i.b.a.b tipDialog;
    @BindView(R2.id.webbusiness)
    public WebBusiness webBusiness;//web组件
    @BindView(R2.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R2.id.navigation)
    public TypefaceNavigation navigation;

    public WebHelper webHelper;
    /**
     * An error that arrived before ready; loadLoginPage delivers it in place of loading the login
     * page.
     */
    public ErrorEvent pendingError = null;

    public WebFragment() {

    }

    /**
     * Answers a queued JS request with a failure payload (false, the call's key, "没有数据"). The
     * payload goes to the function through invokeJs and to the callback through callJs, each only
     * when non-empty. The field is then cleared so the same call is never answered twice.
     */
    public final void flushPendingCall() {
        if (pendingCall == null) {
            return;
        }
        PostStringBean bean = new PostStringBean(false, pendingCall.key, "没有数据");
        String postString = bean.toString();
        if (!StringUtil.isEmpty(pendingCall.function)) {
            webBusiness.invokeJs(new String[]{pendingCall.function, postString});
        }
        if (!StringUtil.isEmpty(pendingCall.callback)) {
            webBusiness.callJs(pendingCall.callback, postString);
        }
        pendingCall = null;
    }

    /**
     * Selects the first tab and sends the web view to its home page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(HomeEvent event) {
        navigation.setCurrentIndex(0);
        webBusiness.goHome();
    }

    /**
     * 退出APP
     */
    public final void exitApp() {
        // Releases the web component before the process is ended by System.exit.
        webBusiness.release();
        System.exit(0);
    }

    public WebBusiness getWebBusiness() {
        return webBusiness;
    }

    public void loadLoginPage() {
        webBusiness.appendUserAgent(" OursAndroid ");//设置自定义user Agent

        if (pendingError == null) {
            loginUrl = null;
            Bundle arg = getArguments();
            if (arg != null) {
                loginUrl = arg.getString("url");
            }
            LogUtil.debug(TAG, "loginUrl=" + loginUrl);
            if (!TextUtils.isEmpty(loginUrl)) {
                if (!loginUrl.contains("uuid=")) {
                    if (!loginUrl.contains("?")) {
                        loginUrl += "?uuid=" + DeviceConfig.getUuid(getActivity());
                    } else {
                        loginUrl += "&uuid=" + DeviceConfig.getUuid(getActivity());
                    }

                }
                // The checker decides whether the cache must be cleared; clearing happens before
                // loadUrl so the login page is not served from stale cache.
                new CacheChecker(getActivity()).check(clear -> {
                    if (clear) {
                        webBusiness.clearCache();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    webBusiness.loadUrl(loginUrl);

                });
            }
        } else {
            // start sets ready before calling this method, so onError now passes the event
            // straight to JS instead of storing it again.
            onError(pendingError);
            pendingError = null;
        }

    }

    /**
     * Show keeps its end state (fillAfter true) and makes the bar visible at its start. Hide does
     * not fill after, and sets the bar to GONE at its end, so it does not reappear when the
     * animation finishes.
     */
    public final void initAnimations() {
        showAnimation = createAnimation(activity, R.anim.translate_in_from_bottom, true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                navigation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hideAnimation = createAnimation(activity, R.anim.translate_out_to_bottom, false);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * webHelper, progressBar, loadStateListener and deviceId must all be set before this call, as
     * onCreateView does.
     */
    public void setupWeb() {
        webBusiness.init(activity, webHelper, progressBar, loadStateListener, deviceId, AppPrefs.getInstance(activity).getWebConfig());
        start();
    }

    public WebHelper createWebHelper() {
        return new WebHelper(activity);
    }

    /**
     * The order matters. ready is set first so a stored error is sent to JS, prepare runs before
     * any URL is loaded, and the launch intent is handled after the login load has been started.
     */
    public void start() {
        ready = true;
        webBusiness.prepare();
        loadLoginPage();
        handleNewIntent();
    }

    @SuppressLint("SetTextI18n")
    public void handleBackPressed() {
        LogUtil.debug(TAG, "onBackPressed");
        if (webBusiness.canExit()) {
            exitApp();
        } else {
            TextView msgView = new TextView(activity);
            msgView.setText(R.string.is_exit);
            msgView.setTextColor(getResources().getColor(android.R.color.black));
            msgView.setTextSize(16);
            int top = SizeUtils.dpToPx(activity, 25);
            msgView.setPadding(top, top / 2, top, top / 2);
            tipDialog = DialogUtils.showView(activity, R.string.tip, msgView,
                    (dialogInterface, i) -> exitApp());
            // 连续快速点击提示文字后打开隐藏功能菜单
            ClickView clickView = new ClickView(3 * 1000, 5) {
                @Override
                public void onMultiClick(View arg0) {
                    tipDialog.dismiss();
                    Resources resources = activity.getResources();
                    final String remove = resources.getString(R.string.reset_device_id);
                    final String debugFlag = resources.getString(R.string.enable_debug);
                    tipDialog = DialogUtils.showList(activity, R.string.exec_func, new String[]{debugFlag, remove},
                            (v, dialog, which, item) -> {
                                // which is the index into {debugFlag, remove}, so 0 enables debug
                                // and 1 regenerates the device id.
                                switch (which) {
                                    case 0:
                                        // debugFlag
                                        DeviceConfig.enableDebug();
                                        DialogUtils.showConfirm(activity, R.string.restart_to_enable, (dialogInterface, i) -> System.exit(0));
                                        break;
                                    case 1:
                                        // remove
                                        String newId = DeviceIdStore.obtain(activity, true);
                                        DialogUtils.showMessage(activity, R.string.reset_device_id_success, newId, null);
                                        break;
                                    default:
                                        break;
                                }
                                // tipDialog now refers to the list dialog, so this closes the list
                                // after either action.
                                tipDialog.dismiss();

                            });

                }
            };

            msgView.setOnClickListener(clickView);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //界面展示
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // Binding must come first: initAnimations, the listener and setupWeb all use navigation,
        // webBusiness and progressBar.
        ButterKnife.bind(this, view);
        // Unregistered in onDestroyView; the sticky onError subscription also receives an error
        // posted before this point.
        EventBus.getDefault().register(this);
        initAnimations();
        loadingDialog = new ProgressDialog(activity);
        webHelper = createWebHelper();
        // State 100 is treated as load finished. The tab bar is shown only for tab URLs, the
        // loading dialog and splash are hidden, and any queued JS call is answered. Any other
        // state shows the loading dialog with a timeout, unless the splash or the overlay is
        // already on screen.
        loadStateListener = state -> {
            if (state == 100) {
                if (isTabUrl(webBusiness.getUrl())) {
                    setTabBarVisible(true);
                } else {
                    setTabBarVisible(false);
                }
                loadingDialog.dismiss();
                activity.splash.hide();
                flushPendingCall();
            } else {
                if (!activity.splash.isShowing() && !activity.overlay.isShowing()) {
                    loadingDialog.show(Constants.LOAD_TIMEOUT);
                }
            }
        };
        // Needed before setupWeb, which passes it to webBusiness.init.
        deviceId = DeviceConfig.getDeviceId(activity);
        webHelper.setWebBusiness(webBusiness, activity.bridge, activity.overlay);
        setupWeb();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        webHelper.onDestroy();

    }

//------------------其他----------------------------------

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onError(ErrorEvent event) {
        // Removing the sticky copy makes each error handled once, not re-delivered on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (ready) {
            LogUtil.error(TAG, "onDealError: " + event.message);
            webBusiness.callJs(event.callback, event.message);
        } else {
            LogUtil.error(TAG, "onError: " + event.message);
            pendingError = event;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        webHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webHelper.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        webHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        webHelper.onStop();
    }

    //主框架推送TAB提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void opentab(final ArrayList<TabBean> list) {
        LogUtil.info(TAG, "opentab: " + Arrays.toString(list.toArray()));
        if (list == null) {
            tabs = null;
            setTabBarVisible(false);
            return;
        }
        // tab and tabs are filled in step, and only beans whose show is 0 go into them, so a
        // navigation index is also an index into tabs. Example: show values [0, 1, 0] give two
        // tabs, and navigation index 1 maps to the third bean.
        List<TypefaceNavigation.TabItem> tab = new ArrayList<>(list.size());
        tabs = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            TabBean bean = list.get(i);
            if (bean.show != 0) {
                continue;
            }
            // The icon name picks the styling method; unknown icons get a plain TabItem.
            switch (bean.icon) {
                case "home":
                    tab.add(new TypefaceNavigation.TabItem(bean.name, bean.icon, bean.show).asHome(activity));
                    break;
                case "message":
                    tab.add(new TypefaceNavigation.TabItem(bean.name, bean.icon, bean.show).asMessage(activity));
                    break;
                case "contacts":
                    tab.add(new TypefaceNavigation.TabItem(bean.name, bean.icon, bean.show).asContacts(activity));
                    break;
                case "myselfMenu":
                    tab.add(new TypefaceNavigation.TabItem(bean.name, bean.icon, bean.show).asMine(activity));
                    break;
                default:
                    tab.add(new TypefaceNavigation.TabItem(bean.name, bean.icon, bean.show));
                    break;
            }
            tabs.add(bean);
        }
        navigation.setTab(tab);
        // The bar is shown one second later rather than at once.
        new Handler().postDelayed(() -> setTabBarVisible(true), TimeUnit.SECONDS.toMillis(1));
        navigation.setup(R.color.colorAccent, android.R.color.black, (v, which) -> {
            // which is the navigation index, matching tabs because of the shared filter above.
            TabBean bean = tabs.get(which);
            webBusiness.loadUrl(bean.url);
        });
        navigation.setCurrentIndex(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsg(MsgCountBean bean) {
        // Every tab whose name contains "消息" takes the new count in show and as its badge; with no
        // tabs yet, the count is dropped.
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                TabBean tabBean = tabs.get(i);
                if (tabBean.name.contains("消息")) {
                    tabBean.show = bean.MsgCount;
                    navigation.setBadge(i, tabBean.show);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(final PendingCall call) {
        pendingCall = call;
    }

    /**
     * Tries three routes in order. A URL matching the app's scheme is converted and loaded. An
     * http or https link whose host equals loginUrl's host, ignoring case, is loaded directly.
     * Otherwise the intent is parsed as a push, and its "msg_id" is opened as a message.
     */
    public void handleNewIntent() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            LogUtil.debug(TAG, "doOnNewIntent " + IntentUtil.toUriString(intent));
            boolean isProcessed = false;
            Uri uri = intent.getData();
            if (uri != null) {
                String url = uri.toString();
                LogUtil.warn(TAG,DeviceConfig.urlScheme.scheme+","+DeviceConfig.urlScheme.host+","+DeviceConfig.urlScheme.path);
                if(DeviceConfig.urlScheme.matches(url)){
                    if(DeviceConfig.urlScheme.toWebUrl(url)!=null){
                        webBusiness.loadUrl(DeviceConfig.urlScheme.toWebUrl(url));
                    }
                    // Marked processed even when the conversion gives null, so a matching scheme
                    // URL never falls through to push parsing.
                    isProcessed = true;
                }else {
                    if((url.startsWith("http")||url.startsWith("https")) && loginUrl != null
                            && uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(loginUrl).getHost())){
                        webBusiness.loadUrl(url);
                        isProcessed = true;
                    }
                }
            }
            if (!isProcessed) {
                Bundle extras = intent.getExtras();
                Bundle bundle = PushHelper.getInstance(activity).parseIntent(intent);
                    if (bundle != null) {
                        String url = bundle.getString("msg_id");
                        if (!TextUtils.isEmpty(url)) {
                            LogUtil.debug(TAG, "doOnNewIntent, url=" + url);
                            webBusiness.openMessage(url);
                        }
                    }

            }
            // Clearing the intent stops a later start from handling the same link or push again.
            activity.setIntent(null);
        }
    }

    /**
     * paramBoolean decides whether the animation keeps its final frame after it ends.
     */
    public final Animation createAnimation(Context paramContext, int paramInt, boolean paramBoolean) {
        Animation localAnimation = AnimationUtils.loadAnimation(paramContext, paramInt);
        localAnimation.setFillAfter(paramBoolean);
        return localAnimation;
    }

    public final boolean isTabUrl(String url) {
        if (tabs == null || url == null) {
            return false;
        }
        for (TabBean bean : tabs) {
            if (url.equals(bean.url) || url.startsWith(bean.url + "#")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置主界面的url是否显示底部按钮
     */
    public final void setTabBarVisible(boolean paramBoolean) {
        int i = paramBoolean ? View.VISIBLE : View.GONE;
        // Returning when the bar is already in the requested state avoids replaying the animation
        // and resetting the margin.
        if (navigation.getVisibility() == i) {
            return;
        }
        // The web view gets a 140-pixel bottom margin (setMargins takes pixels) while the bar is
        // shown, and 0 when hidden, so page content does not sit under the bar.
        int navigationHeight = 140;
        ((ConstraintLayout.LayoutParams) webBusiness.getLayoutParams()).setMargins(0, 0, 0, paramBoolean ? navigationHeight : 0);
        if (paramBoolean) {
            navigation.startAnimation(showAnimation);
        } else {
            navigation.startAnimation(hideAnimation);
        }
    }
}
