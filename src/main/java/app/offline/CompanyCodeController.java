/*
 * Resolves which web environment the app opens at startup. With no stored company code it asks the
 * server for a company configuration based on device info; with a stored code it fetches that
 * code's configuration, then opens the chosen env URL or shows settings or an error dialog. Every
 * request first passes through withDeviceInfo, then goes over one of two transports chosen by
 * isRemoteEnabled: HttpRequester with OkHttp callbacks, or HttpUtils with ResultCallback2. Answers
 * are saved raw in settings, parsed with Gson into RespCompanyCodeBean and handed to dealSuccess,
 * while failures reach CompanyCodeCallback and, on the stored-code path, dealFail. The retry
 * buttons re-initialise application services and run loadCompanyCode again.
 */
package app.offline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqOpenLogMonitor;
import com.privevel.blue.whale.bean.v2.fromServer.RespCompanyCodeBean;
import com.privevel.blue.whale.bean.v2.toServer.ReqDeviceInfoBean;
import com.privevel.blue.whale.global.MiddleApplication;
import com.tool.util.R;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.controller.BaseController;

import app.net.HttpUtils;

import app.http.HttpRequester;

import app.util2.NetworkUtils;

import app.util3.FieldMapUtil;

import app.settings.SettingsStore;

import app.config.ApiUrls;

import event.LogEvent;

import app.jsbridge.AppShellBridge;

import dialog.DialogUtil;

import app.callback.CallbackHelper;
import app.callback.ResultCallback;
import app.callback.ResultCallback2;

import org.greenrobot.eventbus.EventBus;

/**
 * Ties the request flow to one activity and its settings store; the device info built on first use
 * is cached in deviceInfo2 and reused by every later request from this instance.
 */
public class CompanyCodeController extends BaseController {
    @NonNull
    public final MainActivity activity;
    @NonNull
    public final SettingsStore settings;
    /**
     * Null until the first withDeviceInfo call; after that it is returned as is, and nothing in
     * this class clears it, so all requests send the same device info.
     */
    public ReqDeviceInfoBean deviceInfo2;

    public CompanyCodeController(@NonNull MainActivity activity) {
        super(activity, true);
        this.activity = activity;
        this.settings = SettingsStore.getInstance(activity);
    }

    /**
     * When no code is stored, the server is asked to assign one from device info. Both failure
     * kinds fall back to the settings screen instead of the exit and retry dialogs of dealFail, so
     * the user can still enter a code by hand. When a code is stored, loadCompanyCode does the
     * work and its failures go through dealFail.
     */
    public void ensureCompanyCode() {
        if (TextUtils.isEmpty(settings.getCompanyCode())) {
            this.requestCompanyCode(new CompanyCodeCallback() {
                @Override
                public void onSuccess(@NonNull String envUrl) {
                    activity.showWebPageOnUiThread(envUrl);
                }

                @Override
                public void onFail(Integer errorCode, @Nullable String message) {
                    activity.showSettingsOnUiThread();
                }

                @Override
                public void onNetworkError(String message) {
                    activity.showSettingsOnUiThread();
                }
            });
        } else {
            this.loadCompanyCode();
        }
    }

    // Creates the device info once and hands it to the callback, which may be null.
    public void withDeviceInfo(final ResultCallback<ReqDeviceInfoBean> resultCallback) {
        if (this.deviceInfo2 == null) {
            SettingsStore.getInstance(this.activity);
            this.deviceInfo2 = new ReqDeviceInfoBean(activity);
            if (resultCallback != null) {
                resultCallback.onResult(this.deviceInfo2);
            }
            // onIdFixed runs only after the callback returns. For the post* callers that means the
            // asynchronous request has already been started but may not have been answered.
            this.activity.startupController.onIdFixed();
        } else {
            if (resultCallback != null) {
                resultCallback.onResult(this.deviceInfo2);
            }
            this.activity.startupController.onIdFixed();
        }
    }

    /**
     * Reachability is checked first, so when offline the network dialog wins whatever code was
     * passed. A non-zero code ends in the exit-only dialog. A null or zero code falls back to the
     * env URL saved by an earlier dealSuccess, and only shows the server-error retry dialog when
     * none is saved; for example onNetworkError passes null, so with a saved env URL the last page
     * still opens.
     */
    public final void dealFail(Integer errorCode, String message) {
        System.out.println("controller dealFail " + errorCode + ", " + message);
        if (!NetworkUtils.isInternetReachable(this.activity)) {
            this.showNetworkErrorOnUiThread();
            return;
        }
        if (errorCode != null && 0 != errorCode) {
            if (TextUtils.isEmpty(message)) {
                message = this.activity.getString(R.string.server_cannot_access);
            }

            // message is reassigned above, so it cannot be captured by the lambda directly; this
            // effectively final copy is what the UI-thread task reads.
            final String finalMessage = message;
            this.activity.runOnUiThread(() -> showExitDialog(finalMessage));
        } else {
            String envUrl = settings.getEnvUrl();
            if (TextUtils.isEmpty(envUrl)) {
                this.activity.runOnUiThread(this::showServerErrorDialog);
            } else {
                this.activity.showWebPageOnUiThread(envUrl);
            }
        }
    }

    /**
     * Applies a successful answer: optional debug and log-recording flags first, then the URL
     * list. A missing content block fails with the server's own errorCode, which is 0 on the paths
     * that reach here.
     */
    public final void dealSuccess(RespCompanyCodeBean companyCode, CompanyCodeCallback callback) {
        if (companyCode.content == null) {
            callback.onFail(companyCode.errorCode, activity.getString(R.string.data_incomplete));
            return;
        }
        if (companyCode.content.isOpenDebug()) {
            EventBus.getDefault().post(new LogEvent(1));
        }

        if (companyCode.content.isLogRecord()) {
            ReqOpenLogMonitor logMonitor = new ReqOpenLogMonitor();
            SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
            // Only a positive stop time from translateTime changes the log settings; zero or
            // negative leaves the stored window untouched.
            long newStop = logMonitor.translateTime();
            if (newStop > 0L) {
                int logLevel = logMonitor.translateLogLevel();
                long oldStop = settingsStore.getStopLogTime();
                long now = System.currentTimeMillis();
                // A stored stop time of 0 means no window yet, so the new one is taken. A stored
                // time still in the future is kept as it is; for example oldStop = now + 10 min
                // keeps that stop, and only the log level is updated and monitoring continued.
                if (0L == oldStop) {
                    settingsStore.setStopLogTime(newStop);
                } else if (oldStop < now) {
                    // The previous log window has expired: upload it before starting a new one.
                    AppShellBridge.sendAndResetLogMonitor(this.activity, null);
                    settingsStore.setStopLogTime(newStop);
                }

                settingsStore.setLogLevel(logLevel);
                AppShellBridge.continueLogMonitor(this.activity);
            }
        }

        // Every entry's envUrl is collected, and duplicates collapse in the set. If several
        // entries have defaultAdd == 1, the last one wins.
        RespCompanyCodeBean.ContentBean.AppUrlBean[] appUrlBeans = companyCode.content.appUrls;
        Set<String> urlSet = new HashSet<>();
        RespCompanyCodeBean.ContentBean.AppUrlBean defaultAppUrlBean = null;

        for (int i = 0; i < appUrlBeans.length; i++) {
            RespCompanyCodeBean.ContentBean.AppUrlBean appUrlBean = appUrlBeans[i];
            if (appUrlBean.defaultAdd == 1) {
                defaultAppUrlBean = appUrlBean;
            }

            urlSet.add(appUrlBean.envUrl);
        }

        // An empty list, or one with no default entry, fails with a null code. dealFail treats
        // that like code 0 and tries the saved env URL.
        if (defaultAppUrlBean == null) {
            callback.onFail(null, "defaultAdd not valid");
        } else {
            String appKey = defaultAppUrlBean.appKey;
            String envUrl = defaultAppUrlBean.envUrl;
            String downloadUrl = defaultAppUrlBean.downloadAdd;
            String verifyUrl = defaultAppUrlBean.verifyAdd;
            String logUrl = defaultAppUrlBean.logKey;
            // The config is persisted before onSuccess, so the env URL is already stored for
            // dealFail's fallback the next time a request fails.
            settings.saveConfig(appKey, envUrl, downloadUrl, verifyUrl, logUrl, urlSet);
            callback.onSuccess(envUrl);
        }
    }

    /**
     * Transport is chosen per call by isRemoteEnabled; both paths build the device info first and
     * report through the same callback.
     */
    public void requestCompanyCode(CompanyCodeCallback callback) {
        if (isRemoteEnabled(this.activity)) {
            this.postCompanyCodeWithDevice(callback);
        } else {
            this.postCompanyCodeHelperWithDevice(callback);
        }
    }

    /**
     * Used at startup and by both retry buttons. With no code but a working network it still
     * creates the device info, which triggers onIdFixed, before showing settings. Note that this
     * check uses isNetworkAvailable, while dealFail uses isInternetReachable.
     */
    public final void loadCompanyCode() {
        String companyCode = settings.getCompanyCode();
        if (TextUtils.isEmpty(companyCode)) {
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                this.withDeviceInfo(null);
                this.activity.showSettingsOnUiThread();
            } else {
                this.showNetworkErrorOnUiThread();
            }
        } else {
            this.requestAppCode(companyCode, new CompanyCodeCallback() {
                public void onSuccess(String envUrl) {
                    activity.showWebPageOnUiThread(envUrl);
                }

                public void onFail(Integer errorCode, String message) {
                    dealFail(errorCode, message);
                }

                // Network errors are passed on with a null code, so dealFail goes through its
                // reachability check and then the saved env URL fallback.
                public void onNetworkError(String message) {
                    dealFail(null, message);
                }
            });
        }
    }

    /**
     * Ignores its dialog arguments and ends the whole process with status 0; the server and
     * network dialog handlers below do the same.
     */
    public static void exitOnConfirm(DialogInterface dialog, int which) {
        System.exit(0);
    }

    private void showExitDialog(String message) {
        DialogUtil.showMessageDialog(this.activity, this.activity.getString(R.string.tip), message, R.string.exit, (dialog, which) -> {
            exitOnConfirm(dialog, which);
        });
    }

    /**
     * Services are re-initialised before the reload, so the retried request runs against freshly
     * initialised application services.
     */
    private void onServerRetry(DialogInterface dialog, int which) {
        this.resetApp();
        this.loadCompanyCode();
    }

    public static void exitOnServerError(DialogInterface dialog, int which) {
        System.exit(0);
    }

    private void showServerErrorDialog() {
        DialogUtil.showChoiceDialog(this.activity, R.string.tip, R.string.server_cannot_access, R.string.retry, (dialog, which) -> {
            onServerRetry(dialog, which);
        }, R.string.exit, (dialog, which) -> {
            exitOnServerError(dialog, which);
        });
    }

    public static void exitOnNetworkError(DialogInterface dialog, int which) {
        System.exit(0);
    }

    private void showNetworkErrorDialog() {
        DialogUtil.showChoiceDialog(this.activity, R.string.tip, R.string.net_cannot_connect, R.string.retry, (dialog, which) -> {
            onNetworkRetry(dialog, which);
        }, R.string.exit, (dialog, which) -> {
            exitOnNetworkError(dialog, which);
        });
    }

    private void onNetworkRetry(DialogInterface dialog, int which) {
        this.resetApp();
        this.loadCompanyCode();
    }

    /**
     * Relies on the activity's Application being a MiddleApplication; initServices is called on
     * that instance.
     */
    public void resetApp() {
        MiddleApplication app = (MiddleApplication) this.activity.getApplication();
        app.initServices();
    }

    /**
     * The dialog is built inside runOnUiThread because dealFail is reached from network callbacks.
     */
    public final void showNetworkErrorOnUiThread() {
        this.activity.runOnUiThread(() -> {
            showNetworkErrorDialog();
        });
    }


    /**
     * withDeviceInfo calls the lambda synchronously, so the request is started inside that call,
     * before onIdFixed runs.
     */
    public final void postCompanyCodeWithDevice(final CompanyCodeCallback callback) {
        this.withDeviceInfo(deviceInfo -> postCompanyCode(callback, deviceInfo));
    }

    public final void postCompanyCodeHelperWithDevice(final CompanyCodeCallback callback) {
        this.withDeviceInfo(deviceInfo -> postCompanyCodeHelper(callback, deviceInfo));
    }

    /**
     * Same transport choice as requestCompanyCode, but for a known company code.
     */
    public void requestAppCode(String companyCode, CompanyCodeCallback callback) {
        if (isRemoteEnabled(this.activity)) {
            this.postAppCodeWithDevice(companyCode, callback);
        } else {
            this.postAppCodeHelperWithDevice(companyCode, callback);
        }
    }

    public final void postAppCodeWithDevice(@NonNull final String companyCode, final CompanyCodeCallback callback) {
        this.withDeviceInfo(deviceInfo -> postAppCode(companyCode, callback, deviceInfo));
    }

    public final void postAppCodeHelperWithDevice(@NonNull final String companyCode, final CompanyCodeCallback callback) {
        this.withDeviceInfo(deviceInfo -> postAppCodeHelper(companyCode, callback, deviceInfo));
    }

    /**
     * The helper transport's answer parsed; null once the callback has been told why there is
     * none (bad JSON or an empty answer), as the other transport reports them.
     */
    private RespCompanyCodeBean parseHelperAnswer(String text, CompanyCodeCallback callback) {
        try {
            RespCompanyCodeBean bean = new Gson().fromJson(text, RespCompanyCodeBean.class);
            if (bean == null) {
                callback.onFail(null, activity.getString(R.string.get_data_fail));
            }
            return bean;
        } catch (JsonSyntaxException e) {
            // The Gson error message becomes the failure text, with a null code so dealFail takes
            // its env URL fallback.
            e.printStackTrace();
            callback.onFail(null, e.getMessage());
            return null;
        }
    }

    /**
     * Posts the device info map as JSON. The raw answer is saved before parsing, so even an
     * unparsable or error answer replaces the stored result.
     */
    private void postCompanyCodeHelper(CompanyCodeCallback callback, ReqDeviceInfoBean deviceInfo) {
        HttpUtils.postJsonAsync(ApiUrls.companyCodeByDeviceUrl(context), deviceInfo.toMap(), null, new ResultCallback2<String>() {
            public void success(String responseText) {
                settings.setCompanyCodeResult(responseText);
                RespCompanyCodeBean companyCodeBean = parseHelperAnswer(responseText, callback);
                if (companyCodeBean == null) {
                    return;
                }
                int errorCode = companyCodeBean.errorCode;
                String msg = companyCodeBean.msg;
                if (0 == errorCode) {
                    dealSuccess(companyCodeBean, callback);
                } else {
                    callback.onFail(errorCode, msg);
                }

            }

            public void fail(Integer errorCode, String message) {
                // A transport code of 0 is treated as a network error; any other code is passed on
                // as a server failure with its message.
                if (errorCode == 0) {
                    callback.onNetworkError(message);
                } else {
                    callback.onFail(errorCode, message);
                }

            }

            public void progress(int step) {
                CallbackHelper.report(this, step);
            }
        });
    }

    /**
     * OkHttp variant of postCompanyCodeHelper. The device info map is converted to string values,
     * and the same parse and dispatch rules apply.
     */
    private void postCompanyCode(final CompanyCodeCallback callback, ReqDeviceInfoBean deviceInfo) {
        HttpRequester httpRequester = new HttpRequester(this.activity, false);
        String url = ApiUrls.companyCodeByDeviceUrl(context);
        Map<String, String> map = FieldMapUtil.toStringMap(deviceInfo.toMap());
        httpRequester.postJson(url, map, "", new Callback() {
            public void onFailure(Call call, IOException e) {
                callback.onNetworkError(e.getMessage());
            }

            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (body != null) {
                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once, so this single string is both saved
                            // and parsed.
                            String charStream = body.string();
                            settings.setCompanyCodeResult(charStream);
                            RespCompanyCodeBean companyCodeBean = new Gson().fromJson(charStream, RespCompanyCodeBean.class);
                            if (companyCodeBean == null) {
                                callback.onFail(null, activity.getString(R.string.get_data_fail));
                                return;
                            }
                            int errorCode = companyCodeBean.errorCode;
                            String msg = companyCodeBean.msg;
                            if (0 == errorCode) {
                                dealSuccess(companyCodeBean, callback);
                            } else {
                                callback.onFail(errorCode, msg);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.onFail(null, e.getMessage());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure while reading the body counts as a network error rather
                            // than a server failure.
                            callback.onNetworkError(e.getMessage());
                        }

                    } else {
                        // On a non-2xx status the raw body text becomes the message, with a null
                        // code, so dealFail tries the saved env URL instead of showing the exit
                        // dialog.
                        try {
                            String string = body.string();
                            callback.onFail(null, string);
                        } catch (IOException e) {
                            String error = activity.getString(R.string.get_data_fail);
                            callback.onFail(null, error);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * GET for a known company code, with the device info map passed along. Unlike the device path
     * it also checks the answer's appId before accepting it.
     */
    private void postAppCodeHelper(@NonNull String companyCode, CompanyCodeCallback callback, ReqDeviceInfoBean deviceInfo) {
        HttpUtils.getAsync(ApiUrls.companyCodeUrl(context, companyCode), deviceInfo.toMap(), null, new ResultCallback2<String>() {
            public void success(String result) {
                settings.setCompanyCodeResult(result);
                RespCompanyCodeBean appCodeBean = parseHelperAnswer(result, callback);
                if (appCodeBean == null) {
                    return;
                }
                int errorCode = appCodeBean.errorCode;
                String msg = appCodeBean.msg;
                if (0 == errorCode) {
                    // A matching appId is rejected as a non-existent company code while errorCode
                    // is still 0, so dealFail skips the exit dialog and falls back to the saved
                    // env URL or the server-error dialog.
                    if (appCodeBean.content != null && appCodeBean.content.appId.equals("app_fastlion_payment")) {
                        callback.onFail(errorCode, activity.getString(com.privevel.blue.whale.core.R.string.company_code_not_exist));
                    } else if (appCodeBean.content == null) {
                        callback.onFail(errorCode, activity.getString(R.string.data_incomplete));
                    } else {
                        dealSuccess(appCodeBean, callback);
                    }
                } else {
                    callback.onFail(errorCode, msg);
                }
            }

            public void fail(Integer errorCode, String message) {
                if (errorCode == 0) {
                    callback.onNetworkError(message);
                } else {
                    callback.onFail(errorCode, message);
                }
            }

            public void progress(int step) {
                CallbackHelper.report(this, step);
            }
        });
    }

    /**
     * OkHttp counterpart of postAppCodeHelper: same appId and content checks, and the same error
     * mapping as postCompanyCode.
     */
    private void postAppCode(@NonNull final String companyCode, final CompanyCodeCallback callback, ReqDeviceInfoBean deviceInfo) {
        HttpRequester httpRequester = new HttpRequester(this.activity, false);
        String url = ApiUrls.companyCodeUrl(context, companyCode);
        Map<String, String> map = FieldMapUtil.toStringMap(deviceInfo.toMap());
        httpRequester.get(url, map, null, new Callback() {
            public void onFailure(Call call, IOException e) {
                callback.onNetworkError(e.getMessage());
            }

            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (body != null) {
                    if (response.isSuccessful()) {
                        try {
                            String charStream = body.string();
                            settings.setCompanyCodeResult(charStream);
                            RespCompanyCodeBean appCodeBean = new Gson().fromJson(charStream, RespCompanyCodeBean.class);
                            if (appCodeBean == null) {
                                callback.onFail(null, activity.getString(R.string.get_data_fail));
                                return;
                            }
                            int errorCode = appCodeBean.errorCode;
                            String msg = appCodeBean.msg;
                            if (0 == errorCode) {
                                if (appCodeBean.content != null && appCodeBean.content.appId.equals("app_fastlion_payment")) {
                                    callback.onFail(errorCode, activity.getString(com.privevel.blue.whale.core.R.string.company_code_not_exist));
                                } else if (appCodeBean.content == null) {
                                    callback.onFail(errorCode, activity.getString(R.string.data_incomplete));
                                } else {
                                    dealSuccess(appCodeBean, callback);
                                }
                            } else {
                                callback.onFail(errorCode, msg);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.onFail(null, e.getMessage());
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onNetworkError(e.getMessage());
                        }
                    } else {
                        try {
                            String string = body.string();
                            callback.onFail(null, string);
                        } catch (IOException e) {
                            String error = activity.getString(R.string.get_data_fail);
                            callback.onFail(null, error);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Result channel for both requests. onFail may carry a null code for local failures such as
     * parse errors, HTTP error statuses or a missing default entry; onNetworkError is used for
     * transport and body-read failures.
     */
    public interface CompanyCodeCallback {
        void onSuccess(String envUrl);

        void onFail(Integer errorCode, String message);

        void onNetworkError(String message);
    }
}
