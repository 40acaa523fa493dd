/*
 * Hosts the app's main web content in a WebBusiness view with a bottom tab bar, and connects page
 * events to native UI. onCreateView binds the views, registers for EventBus events and builds the
 * AppShellBridge controller. It then runs initWebBusiness, which goes through onWebReady to load
 * the login URL and then handle any intent that launched the activity. Page progress drives the
 * loading dialog and, at 100, whether the tab bar shows for the current URL. Events from the page
 * supply the tab list, unread counts, home navigation and errors, and the lifecycle callbacks are
 * forwarded to the controller.
 */
package ui.fragment;

import dialog.DialogUtil;
import dialog.LoadingDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import v5.AppShellBridge;
import app.controller.ClearCacheController;
import app.model.Defaults;
import appinfo.AppInfo;
import config.LinkConfig;
import config.WebConfig;
import device.DeviceIdUtil;
import event.BackHomeEvent;
import event.ErrorEvent;
import event.RefreshEvent;
import listener.MultiClickListener;
import app.push.PushManager;
import app.settings.SettingsStore;
import app.util2.IntentUtil;
import app.util2.LogUtil;
import app.util2.SizeUtils;
import app.config.StoragePaths;
import app.webview.WebController;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.bean.v1.fromJs.MsgCountBean;
import com.privevel.blue.whale.bean.v1.fromJs.TabBean;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.core.R;
import com.tool.android.global.PlaceholderFragment;
import com.tool.navigation.TypefaceNavigation;
import com.tool.navigation.TypefaceNavigation.TabInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends PlaceholderFragment{

    /**
     * Stays false until onWebReady; while it is false, ErrorEvents are only logged and are not
     * returned to the page.
     */
    public boolean dealError = false;

    /**
     * 记录最近一次 onStop 的时间
     */
    public long lastStopTime = 0L;

    // views
    public ProgressBar progressBar;
    public TypefaceNavigation navigation;
    public WebBusiness webBusiness;

    /**
     * Built by createWebController, which a subclass can override to supply another bridge.
     */
    public AppShellBridge webController;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    /**
     * The progress callback handed to the web view, routed to onProgressChanged.
     */
    public WebController.IntCallback progressListener;


    // data
    public MainActivity activity;
    public LoadingDialog loadingHelper;
    public String userAgent;
    public String cookieString;
    public String loginUrl;

    /**
     * Holds only the tabs that opentab kept (show == 0), in display order, so a navigation index
     * maps straight to an entry here.
     */
    public ArrayList<TabBean> tabs;

    /**
     * The dialog currently opened by onBackPressed; it is replaced when the hidden function list
     * opens.
     */
    public AlertDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        bindViews(view);

        // Registered before initWebBusiness sets dealError, so a sticky ErrorEvent posted earlier
        // reaches onError while dealError is still false and is only logged.
        EventBus.getDefault().register(this);
        initAnimations();

        this.loadingHelper = new LoadingDialog(activity);

        webController = createWebController();
        progressListener = newProgress -> onProgressChanged(newProgress);

        userAgent = WebConfig.getUserAgent(activity);
        cookieString = WebConfig.getCookie(activity);
        // Must run before initWebBusiness, which starts loading pages through this controller.
        webController.setWebBusiness(webBusiness,
                activity.bannerController,
                activity.localController);
        initWebBusiness();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, matching the register call in onCreateView, so
        // events stop reaching views that no longer exist.
        EventBus.getDefault().unregister(this);
        webController.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webController.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        webController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        webController.onStop();
        // Wall-clock time, in milliseconds, of the most recent stop.
        lastStopTime = System.currentTimeMillis();
    }

    private void showTabBar() {
        setNavVisible(true);
    }

    public final void bindViews(View view) {
        webBusiness = (WebBusiness) view.findViewById(R.id.webbusiness);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        navigation = (TypefaceNavigation) view.findViewById(R.id.navigation);
    }

    /**
     * 获取webbusiness
     * @return WebBusiness
     */
    public WebBusiness getWebBusiness() {
        return this.webBusiness;
    }

    public void loadLoginUrl() {
        // Passes the user agent string and then a fixed marker to the web view's executeScript
        // before any page is loaded.
        webBusiness.executeScript(userAgent);
        webBusiness.executeScript(" OursAndroid ");

        // Reset on each call, so a missing bundle or a missing "url" entry leaves nothing to load.
        loginUrl = null;
        Bundle bundle = this.getArguments();
        // 外界以bundle的方式传入地址
        if (bundle != null) {
            loginUrl = bundle.getString("url");
        }

        LogUtil.info("WebFragment", "loginUrl=" + loginUrl);
        if(!TextUtils.isEmpty(loginUrl)) {
            if(!loginUrl.contains("uuid=")) {
                if(!loginUrl.contains("?")){
                    loginUrl += "?uuid=" + AppInfo.getUuid(getActivity());
                } else {
                    loginUrl += "&uuid=" + AppInfo.getUuid(getActivity());
                }
            }

            // The cookie is set for the final URL, uuid included, before the page loads.
            CookieManager.getInstance().setCookie(loginUrl, cookieString);
            // The URL is loaded only from the clear-cache callback, whether or not the clear
            // succeeded.
            new ClearCacheController(getActivity()).clearCache(success -> loadUrlAfterClear(success));
        }
    }

    /**
     * On success, the web view's own cache is also cleared and the thread pauses 100 ms before
     * loading; on failure, the URL loads at once.
     */
    private void loadUrlAfterClear(Boolean success) {
        if(success) {
            // wait for clear cache needed
            webBusiness.clearCache();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        webBusiness.loadUrl(loginUrl);
    }

    /**
     * Returns true only when loginUrl is set, the link has a host, and the two hosts are equal
     * apart from letter case.
     */
    private boolean isTrustedHost(Uri data) {
        if (TextUtils.isEmpty(loginUrl) || data.getHost() == null) {
            return false;
        }
        return data.getHost().equalsIgnoreCase(Uri.parse(loginUrl).getHost());
    }

    public final void initAnimations() {
        // 加载动画
        slideInAnimation = loadAnimation(this.activity, com.tool.view.R.anim.translate_in_from_bottom, true);
        // The slide-in makes the bar visible as it starts and keeps its end position, because
        // fillAfter is true.
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                WebFragment.this.navigation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        slideOutAnimation = loadAnimation(this.activity, com.tool.view.R.anim.translate_out_to_bottom, false);
        // The slide-out does not keep its end state; instead the bar is set to GONE once the
        // animation finishes.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WebFragment.this.navigation.setVisibility(View.GONE);
            }
        });
    }

    public void initWebBusiness(){
        this.webBusiness.initWeb(activity, this.webController,
                this.progressBar, progressListener,
                StoragePaths.getMediaDir(activity), StoragePaths.getDownloadDir(activity),
                SettingsStore.getInstance(activity).getWebcore());

        // Pages start loading only after the web view has been set up with the controller, the
        // progress listener and the storage directories.
        onWebReady();
    }

    public void handleNewIntent(){
        Intent intent = activity.getIntent();
        if(intent != null) {
            LogUtil.info("WebFragment", "doOnNewIntent " + IntentUtil.toUriString(intent));

            // Becomes true when a deep link or a matching web link is handled, which skips the
            // push-message check below.
            boolean intercept = false;
            Uri data = intent.getData();

            if(data != null) {

                String url = data.toString();

                LinkConfig linkConfig = AppInfo.linkConfig;
                LogUtil.warn("WebFragment", linkConfig.scheme + "," + linkConfig.host + "," + linkConfig.path);

                // A configured app link loads its mapped target when there is one; the link is
                // treated as handled even when the target is null.
                if (linkConfig.matches(url)) {
                    if (linkConfig.getTargetUrl(url) != null) {
                        webBusiness.loadUrl(linkConfig.getTargetUrl(url));
                    }
                    intercept = true;
                } else if ((url.startsWith("http") || url.startsWith("https"))
                        && isTrustedHost(data)) {
                    // Other http(s) links load in place only when their host matches the login
                    // URL's host; all other links fall through to push handling.
                    webBusiness.loadUrl(url);
                    intercept = true;
                }
            }

            if(!intercept) {
                intent.getExtras();
                // When no link was handled, the intent may carry a push message, and its "msg_id"
                // value is passed to the web view for delayed delivery.
                Bundle bundle = PushManager.getInstance(activity).getMessageBundle(intent);
                if (bundle != null) {
                    String url = bundle.getString("msg_id");
                    if (!TextUtils.isEmpty(url)) {
                        LogUtil.info("WebFragment", "doOnNewIntent, url=" + url);
                        webBusiness.sendMessageDelayed(url);
                    }
                }
            }

            // Cleared so the same intent is not processed again on a later call.
            activity.setIntent(null);
        }
    }

    /**
     * 标记可处理错误，调用{@link WebBusiness#onPrepare()}，
     * 然后加载登录地址并处理传入的 Intent
     */
    public void onWebReady(){
        // Set before the page loads, so errors raised while loading are sent back to the page.
        dealError = true;
        webBusiness.onPrepare();
        loadLoginUrl();
        handleNewIntent();
    }

    /**
     * 构造对应的Controller
     */
    public AppShellBridge createWebController(){
        return new AppShellBridge(activity);
    }

    /**
     * 页面加载进度到100时调用
     */
    public final void onLoadComplete(){

    }

    private void onProgressChanged(int loding) {
        // At 100, the tab bar follows whether the final URL is a tab URL, the loader closes, and
        // the startup controller is told loading has finished. For example, landing on a tab's URL
        // with "#x" appended still shows the bar.
        if (loding == 100) {
            this.setNavVisible(isTabUrl(webBusiness.getUrl()));
            loadingHelper.dismissLoading();
            activity.startupController.onLoadFinished();
            onLoadComplete();
        } else {
            // Below 100, the loading dialog appears only when neither the startup cover nor the
            // local controller's view is showing.
            if(!activity.startupController.isCoverVisible()
                && !activity.localController.isShowing()) {
                loadingHelper.showLoading(Defaults.readTimeout);
            }
        }
    }


    /**
     * While the web view is not ready, Back asks for confirmation before exiting and hides a
     * function list behind repeated taps on the message text; once the view is ready, Back exits
     * straight away.
     */
    @SuppressLint("SetTextI18n")
    public void onBackPressed(){
        LogUtil.info("WebFragment", "onBackPressed");
        if(!webBusiness.isWebReady()){
            TextView textView = new TextView(activity);
            textView.setText(com.tool.util.R.string.is_exit);
            textView.setTextColor(getResources().getColor(android.R.color.black));
            textView.setTextSize(16f);
            // Sets 25 dp of horizontal padding and half that vertically, converted to pixels.
            int offset = SizeUtils.dpToPx(activity, 25f);
            int offset2 = offset / 2;
            textView.setPadding(offset, offset2, offset, offset2);

            dialog = DialogUtil.showViewDialog(activity, com.tool.util.R.string.tip,
                    textView, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onExitConfirm(dialog, which);
                        }
                    });

            // The listener is built with 3000 ms and 5; its onMultiClick replaces the exit dialog
            // with a list of debug functions.
            textView.setOnClickListener(new MultiClickListener(3000L, 5) {

                private void onExitClicked(DialogInterface dialog, int which) {
                    System.exit(0);
                }

                private void onAdapterItemClicked(AdapterView<?> parent,
                                                  View view, int position, long id) {
                    // Positions follow the array order built in onMultiClick: 0 enables debug and
                    // 1 resets the device id.
                    switch (position) {
                        case 0:
                            AppInfo.enableDebug(activity);
                            DialogUtil.showTipDialog(activity, R.string.restart_to_enable,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onExitClicked(dialog, which);
                                        }
                                    });
                            break;
                        case 1:
                            // Requests the device id with true and shows the returned value.
                            String deviceId = DeviceIdUtil.getDeviceId(activity, true);
                            DialogUtil.showInfoDialog(activity,
                                    R.string.reset_device_id_success, deviceId, null);
                            break;

                        default:
                            break;
                    }
                    // Closes the list dialog, which onMultiClick stored in the dialog field.
                    dialog.dismiss();
                }

                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                    Resources resources = activity.getResources();
                    String resetDevice = resources.getString(R.string.reset_device_id);
                    String enableDebug = resources.getString(R.string.enable_debug);
                    dialog = DialogUtil.showListDialog(
                            activity, R.string.exec_func,
                            new String[] {
                                    enableDebug, resetDevice
                            }, new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    onAdapterItemClicked(parent, view, position, id);
                                }
                            });
                }
            });
        }
        else{
            this.exitApp();
        }
    }



    private void onExitConfirm(DialogInterface dialog, int which) {
        exitApp();
    }

    public final void exitApp() {
        // Releases the web view before ending the process.
        webBusiness.release();
        // just fast exit
        System.exit(0);
    }

    public final boolean isTabUrl(String url){
        if(tabs != null && url != null){
            for(TabBean tab : tabs){
                if(url.equals(tab.url) || url.startsWith(tab.url + "#")){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 收到开始页设置得tab导航
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void opentab(ArrayList<TabBean> tabs) {
        LogUtil.debug("WebFragment", "opentab: " + Arrays.toString(tabs.toArray()));

        List<TabInfo> tabInfos = new ArrayList<>(tabs.size());
        // Replaced as a whole, so tabs from an earlier event are dropped.
        this.tabs = new ArrayList<>(tabs.size());

        for(int i = 0; i < tabs.size(); i ++){
            TabBean tab = tabs.get(i);
            // Only entries with show == 0 get a tab. Known icon names use the predefined tab
            // styles, and any other icon becomes a generic tab built from its name, icon and show.
            if(tab.show == 0){
                TabInfo info;
                switch (tab.icon){
                    case "contacts":
                        info = TabInfo.createContactsTab(activity);
                        break;
                    case "home":
                        info = TabInfo.createHomeTab(activity);
                        break;
                    case "message":
                        info = TabInfo.createNewsTab(activity);
                        break;
                    case "myselfMenu":
                        info = TabInfo.createMyTab(activity);
                        break;
                    default:
                        info = new TabInfo(tab.name, tab.icon, tab.show);

                        break;
                }
                tabInfos.add(info);
                this.tabs.add(tab);
            }
        }

        navigation.setTab(tabInfos);
        // The bar is shown after a one-second delay, on the thread where this handler is created,
        // which is the main thread because of the subscription mode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTabBar();
            }
        }, 1000L);

        navigation.setTabSelectedListener(R.color.colorAccent, android.R.color.black,
                (clickView, tab) -> onTabSelected2(clickView, tab));
        navigation.setCurrentIndex(0);

    }

    private void onTabSelected2(View clickView, Integer tab) {
        // The selected index is looked up in the filtered list, whose order matches the
        // navigation's.
        TabBean tabBean = tabs.get(tab);
        webBusiness.loadUrl(tabBean.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomeEvent event){
        navigation.setCurrentIndex(0);//0代表首页
        webBusiness.goHome();
    }

    //刷新未读消息标签
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsg(MsgCountBean bean){

    	if (tabs != null) {
	        for (int i = 0; i < tabs.size(); i++) {
	            TabBean tabBean = tabs.get(i);
	            // Every tab whose name contains "消息" gets the unread count, stored in its show
	            // field and displayed as a badge at that index.
	            if (tabBean.name.contains("消息")) {
	                tabBean.show = bean.MsgCount;
	                this.navigation.setBadge(i, tabBean.show);
	            }
	        }
    	}
    }        
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {}

    /**
     * Because this subscription is sticky, an ErrorEvent posted before registration is still
     * delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onError(ErrorEvent event) {
        if (dealError) {
            LogUtil.error("WebFragment", "onDealError: " + event.message);
            // Returns the message to the page through the event's callback.
            webBusiness.callJs(event.callback, event.message);
        } else {
            LogUtil.error("WebFragment", "onError: " + event.message);
        }
    }

    public final Animation loadAnimation(Context context, int resId, boolean fillAfter){
        Animation animation = AnimationUtils.loadAnimation(context, resId);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    /**
     * Animates only when the requested state differs from the current visibility, so repeated
     * calls with the same value do nothing. Making the bar visible gives the web view's layout
     * params a 140 px bottom margin.
     */
    public final void setNavVisible(boolean visible){
        int visibility = visible ? View.VISIBLE : View.GONE;
        if(this.navigation.getVisibility() != visibility){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) webBusiness.getLayoutParams();
            params.setMargins(0, 0, 0, visible ? 140: 0);

            if(visible) this.navigation.startAnimation(slideInAnimation);
            else this.navigation.startAnimation(slideOutAnimation);
        }
    }
}
