/*
 * Receives named requests from a web page hosted in the app, runs the matching native feature, and
 * answers each request through the inherited execSuccess, execFail and execProgress calls.
 * postMessage looks up a public method of the same name that takes a ReqBean. When that method
 * carries a permission annotation, the method runs only after the permission request's callback
 * fires. Most handlers parse reqParam.data into a typed bean with fromJson and then answer from a
 * callback, a download listener or a background thread, so replies often arrive after the handler
 * has returned. The lifecycle hooks onStart and onStop share state with the handlers: they replay
 * requests deferred while the user was sent to system settings, and they switch the remote helper
 * on or off. Instance fields also hold a short-lived location cache, the retry flags for location,
 * and a cooldown that blocks repeated scans.
 */
package app.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privevel.blue.whale.activity.test.RemoteControlActivity;
import com.privevel.blue.whale.bean.v1.fromJs.FileBean;
import com.privevel.blue.whale.bean.v1.fromJs.PingBean;
import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.fromJs.chat.ReqChooseFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.chat.ReqChooseImageBean;
import com.privevel.blue.whale.bean.v2.fromJs.chat.ReqPlayVideoBean;
import com.privevel.blue.whale.bean.v2.fromJs.chat.ReqTranslateTextBean;
import com.privevel.blue.whale.bean.v2.fromJs.chat.ReqUploadFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.companycode.ReqCompanyCode;
import com.privevel.blue.whale.bean.v2.fromJs.companycode.ReqInputUrlBean;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqAbortUpload;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqCompressImage;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqDelFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqDownloadFileStream;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqGetAttachmentBean;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqHandleExternalUrl;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqPreviewImage;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqPreviewPdf;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqReadFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqSaveFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.hardware.ReqPdaEnableScan;
import com.privevel.blue.whale.bean.v2.fromJs.hardware.ReqRfidConfigBean;
import com.privevel.blue.whale.bean.v2.fromJs.hardware.ReqRfidRestartBean;
import com.privevel.blue.whale.bean.v2.fromJs.hardware.ReqRfidStartBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqDeleteFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqDownloadImgBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqUploadImgBean;
import com.privevel.blue.whale.bean.v2.fromJs.register.ReqRegistEventBean;
import com.privevel.blue.whale.bean.v2.fromJs.register.ReqRegistMessageBean;
import com.privevel.blue.whale.bean.v2.fromJs.remotehelp.ReqRemoteBean;
import com.privevel.blue.whale.bean.v2.fromJs.remotehelp.ReqRemoteHelpBean;
import com.privevel.blue.whale.bean.v2.fromJs.remotehelp.ReqSocketBean;
import com.privevel.blue.whale.bean.v2.fromJs.sqlite.ReqCreateTableBean;
import com.privevel.blue.whale.bean.v2.fromJs.sqlite.ReqDeleteBean;
import com.privevel.blue.whale.bean.v2.fromJs.sqlite.ReqFindBean;
import com.privevel.blue.whale.bean.v2.fromJs.sqlite.ReqInsertBean;
import com.privevel.blue.whale.bean.v2.fromJs.sqlite.ReqSqliteBean;
import com.privevel.blue.whale.bean.v2.fromJs.sqlite.ReqUpdateBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqBDGpsBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqDealFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqHistoryGoBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqOpenFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqOpenLogMonitor;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqPasteboardBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqScanCodeBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqSetBadgeBean;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqShareInfoBean;
import com.privevel.blue.whale.bean.v2.fromJs.voice.ReqReadVoiceBean;
import com.privevel.blue.whale.bean.v2.fromJs.voice.ReqStartVoiceBean;
import com.privevel.blue.whale.bean.v2.fromServer.RespServerUploadFile;
import com.privevel.blue.whale.bean.v2.toJs.RespSuccessBean;
import com.privevel.blue.whale.bean.v2.toJs.chat.RespChooseFileBean;
import com.privevel.blue.whale.bean.v2.toJs.chat.RespStopRecordBean;
import com.privevel.blue.whale.bean.v2.toJs.chat.RespUploadFileBean;
import com.privevel.blue.whale.bean.v2.toJs.companycode.RespCompanyCode;
import com.privevel.blue.whale.bean.v2.toJs.companycode.RespEnvUrlBean;
import com.privevel.blue.whale.bean.v2.toJs.device.RespDeviceBean;
import com.privevel.blue.whale.bean.v2.toJs.file.RespReadFileBean;
import com.privevel.blue.whale.bean.v2.toJs.register.RespRegistPushBean;
import com.privevel.blue.whale.bean.v2.toJs.sqlite.RespSqlFindBean;
import com.privevel.blue.whale.bean.v2.toJs.sqlite.RespSqliteBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespBDGpsBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespPasteboard;
import com.privevel.blue.whale.bean.v2.toJs.system.RespPingBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespScanCodeBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespSystemVersionBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespWechatLoginBean;
import com.privevel.blue.whale.bean.v2.toServer.ReqServerUploadFile;
import com.privevel.blue.whale.controller.local.AppUpdateController;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.controller.local.SoftwareCheckController;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tool.activity.PdfActivity;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.android.media.AudioPlayer;
import com.tool.image.gallary.GallaryActivity;
import com.tool.layout.PointLayout;
import com.tool.util.R;
import com.tool.wechat.bean.UserInfoBean;
import com.tool.zxing_zbar.ZxingZbarActivity;

import app.activity.ActivityLauncher;
import app.annotation.RequiresPermissions;
import app.annotation.RequiresStoragePermission;
import app.asr.AsrDialog;
import app.asr.VoiceRecognizer;
import app.callback.CallbackHelper;
import app.callback.DownloadListener;
import app.callback.ResultCallback;
import app.callback.ResultCallback2;
import app.callback.ThrottledProgressCallback;
import app.config.ApiUrls;
import app.config.StoragePaths;
import app.db.DatabaseHelper;
import app.device.DeviceController;
import dialog.DialogUtil;
import app.download.DialogFactory;
import event.LogEvent;

import org.greenrobot.eventbus.EventBus;
import app.extras.PickerExtras;
import app.filepicker.FilePicker;
import app.gps.LocationCache;
import app.image.ImagePicker;
import app.map.Geocoder;
import app.map.Locator;
import app.net.HttpUtils;
import app.offline.CompanyCodeController;
import app.offline.RemoteHelper;
import app.permission.PermissionHelper;
import app.push.PushManager;
import app.rfid.RfidReader;
import app.settings.SettingsStore;
import app.share.QqShareHelper;
import app.tts.TtsPlayer;
import app.util2.BiometricUtils;
import app.util2.BitmapUtil;
import app.util2.CameraUtil;
import app.util2.ClipboardUtil;
import app.util2.IntentUtil;
import app.util2.LogUtil;
import app.util2.NetworkUtils;
import app.util3.Cooldown;
import app.util3.FileUtil;
import app.util3.ZipUtil;
import app.wechat.WeChatApi;

import audio.recorder.WavRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import scan.ScanController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过webView与web端通信
 */
public class JsApiBridge extends AppShellBridge {
    /**
     * The field has the same simple name as its type. In toCompany, a method call on this name
     * resolves to the field, because a variable obscures a type of the same name in an expression.
     * The nested callback type is still reached through the type name.
     */
    private final CompanyCodeController CompanyCodeController;
    /**
     * Public and shared with the host. onStart runs its resume check on every start, while
     * setDownLoadUrl and toCompany force a full update check after they answer the page.
     */
    public final AppUpdateController checkUpdateController;
    /**
     * Passed to scanUntil.blockFor in scanCode. A second scanCode call inside this window in
     * milliseconds is rejected with -208 before any camera or dialog is opened.
     */
    private final static long INTERVAL_SCAN = 2000;//连续扫描时间间隔

    /**
     * A location request that arrives within 2000 ms of the cached fix's timestamp gets
     * cacheBDGpsBean back at once, without querying the locator again.
     */
    private final static long INTERVAL_GPS = 2000;
    /**
     * A single Cooldown instance lives as long as the bridge, so the scan window is shared by
     * every scanCode request from every page shown in this bridge.
     */
    private final Cooldown scanUntil;//用于防止重复扫描
    /**
     * Set by connectSocket, remoteHelpStart and remoteHelpStop, and cleared by closeSocket. While
     * it is non-null, onStart and onStop switch its active flag, so the helper follows the host's
     * visibility.
     */
    private RemoteHelper remoteController;


    /**
     * Keeps the two controllers the handlers need. The activity and webBusiness go to
     * AppShellBridge, and handlers here use them through the inherited fields activity, context
     * and webBusiness.
     */
    public JsApiBridge(MyFragmentActivity activity, WebBusiness webBusiness, CompanyCodeController codeController, AppUpdateController checkUpdateController) {
        super(activity, webBusiness);
        this.CompanyCodeController = codeController;
        this.checkUpdateController = checkUpdateController;
        scanUntil = new Cooldown();
    }


    private ResultCallback<String> scanCallback;

    /**
     * isFinish changes two steps. When it is true, the remote helper is not reactivated and the
     * immersive flag is cleared. The deferred requests and the update check run in both cases.
     */
    public void onStart(boolean isFinish) {
        // A stored request is sent back through postMessage, so the handler lookup and its
        // permission annotations are applied again. The field is cleared afterwards so that a
        // later start does not run the request a second time.
        if (tmpReqParam != null) {
            postMessage(tmpReqParam);
            tmpReqParam = null;
        }
        // getGPS fills tmpGpsParam just before it opens the location or Wi-Fi settings screen. On
        // return, if location is still off, the request fails at once. Otherwise getGPS runs again
        // through postMessage, where the Wi-Fi condition is checked once more.
        if (tmpGpsParam != null) {
            if (!new LocationCache().isGpsEnabled(activity)) {
                execFail(tmpGpsParam, -200, R.string.gps_not_open, R.string.gps_not_open);
            } else {
                postMessage(tmpGpsParam);
            }
            tmpGpsParam = null;
        }
        checkUpdateController.checkOnResume();
        if (remoteController != null && !isFinish) {
            remoteController.setActive(true);
        }

        // Handlers that leave the page for another screen (login, file pickers, scanning) set
        // immersive to true. A finishing start resets it here.
        if (isFinish) {
            webBusiness.immersive = false;
        }
    }

    public void onPause() {

    }

    public void onStop(boolean isFinish) {
        // Audio started by playVoice is released whenever the host stops. No web request is
        // waiting for this call, so null is passed as the request.
        stopPlayVoice(null);
        // A finishing stop leaves the helper's active state as it is. onStart likewise skips
        // reactivating it when isFinish is true.
        if (remoteController != null && !isFinish) {
            remoteController.setActive(false);
        }
    }

    public void onResume() {

    }

    public void openMessage(ReqBean reqParam) {
    }

    /**
     * 按名称分发 Web 端请求，带权限注解的方法先申请权限
     */
    public void postMessage(ReqBean reqParam) {
        // Every incoming request is logged with its name, its success and fail fields and its raw
        // data before dispatch.
        LogUtil.debug("AppShellV2", reqParam.name + ", " + reqParam.success + ", " + reqParam.fail + ", " + reqParam.data);
        releaseReq();
        try {
            // getDeclaredMethod searches only the methods declared by the runtime class itself.
            // Inherited methods are never found, and names are case-sensitive. For example,
            // "getGPS" resolves to a handler, but "getGps" throws NoSuchMethodException and the
            // request fails with -3 undefined_method.
            Method method = getClass().getDeclaredMethod(reqParam.name, ReqBean.class);
            String[] permission = null;
            // The storage annotation holds one permission and RequiresPermissions holds an array.
            // The storage annotation is checked first, so a method carrying both uses only the
            // storage one. getGPS uses the storage annotation with ACCESS_FINE_LOCATION, which
            // produces a one-element array.
            if (method.isAnnotationPresent(RequiresStoragePermission.class)) {
                RequiresStoragePermission annotation = method.getAnnotation(RequiresStoragePermission.class);
                permission = new String[]{annotation.value()};
            } else if (method.isAnnotationPresent(RequiresPermissions.class)) {
                RequiresPermissions annotation = method.getAnnotation(RequiresPermissions.class);
                permission = annotation.value();
            }
            // The request is cached, and the handler is invoked only from inside the permission
            // callback. The early return keeps the direct invoke below from running the handler a
            // second time.
            if (permission != null) {
                cacheReq(reqParam);
                PermissionHelper.requestWithCallback(activity, permission, () -> {
                    releaseReq();
                    try {
                        // Inside the callback, IllegalAccessException maps to -2,
                        // InvocationTargetException to -3 and anything else to -4. The direct path
                        // below maps the same exceptions differently.
                        method.invoke(JsApiBridge.this, reqParam);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        execFail(reqParam, -2, R.string.error_illegal_access, e);
                    } catch (InvocationTargetException e) {
                        // Any exception thrown inside a handler, including a JSON parse error from
                        // fromJson, reaches this point wrapped in InvocationTargetException,
                        // because that is how Method.invoke reports errors from the invoked code.
                        e.printStackTrace();
                        execFail(reqParam, -3, R.string.error_invocation_target, e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        execFail(reqParam, -4, R.string.error_other, e);
                    }
                });
                return;
            }
            // This is the path for handlers without a permission annotation. The handler runs
            // synchronously on the caller's thread.
            method.invoke(this, reqParam);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            execFail(reqParam, -1, R.string.json_parse_error, e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // A request name with no matching handler ends up here with -3, while the placeholder
            // handlers further down answer -5 themselves.
            execFail(reqParam, -3, R.string.undefined_method, e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            execFail(reqParam, -4, R.string.error_illegal_access, e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            execFail(reqParam, -4, R.string.error_invocation_target, e);
        } catch (Exception e) {
            e.printStackTrace();
            execFail(reqParam, -4, R.string.error_other, e.getMessage());
        }
    }

    /**
     * 检查软件更新
     */
    public void checkUpdate(ReqBean reqParam) {
        // The request is stored in reqUpdate before the check starts. The reply is left to
        // updateHandler, which is handed to the controller here.
        reqUpdate = reqParam;
        checkUpdateController.checkUpdateWithHandler(updateHandler);
    }

    /**
     * 获取微信账号
     */
    public void wechatinLogin(ReqBean reqParam) {
        // getInstance may return null. In that case the request fails as an unsupported function
        // before the immersive flag is touched.
        WeChatApi client = WeChatApi.getInstance(activity);
        if (client == null) {
            execFail(reqParam, -200, R.string.unsupport_function, R.string.unsupport_function);
            return;
        }
        webBusiness.immersive = true;
        // callOK becomes false when the client is unavailable or when login returns false. Either
        // way the request fails with -10 and the not-installed message. For example, an installed
        // client whose login call returns false still ends at that branch.
        boolean callOK = client.isAvailable();
        if (callOK) {
            callOK = client.login(new ResultCallback2<UserInfoBean>() {
                @Override
                public void success(UserInfoBean result) {
                    // The user info is sent to the page as its toString form, wrapped in
                    // RespWechatLoginBean.
                    RespWechatLoginBean respWechatLoginBean = new RespWechatLoginBean(result.toString());
                    execSuccess(reqParam, respWechatLoginBean);
                }

                @Override
                public void fail(Integer failCode, String errorMessage) {
                    // The shown message joins the localized unknown-error text with the SDK's
                    // message. The raw SDK message is passed as the second text.
                    execFail(reqParam, -200, activity.getString(R.string.unknown_error) + ": " + errorMessage, errorMessage);
                }

                @Override
                public void progress(int progress) {
                    CallbackHelper.report(this, progress);
                }
            });
        }
        if (!callOK) {
            execFail(reqParam, -10, com.tool.wechat.R.string.wechat_not_installed, com.tool.wechat.R.string.wechat_not_installed);
        }
    }

    /**
     * 分享到 QQ 或微信
     */
    public void shareInfo(ReqBean reqParam) {
        // The QQ branch is tested before the WeChat branch. A bean that reports neither fails with
        // -400 param_error at the bottom.
        ReqShareInfoBean shareBean = fromJson(reqParam.data, ReqShareInfoBean.class);
        if (shareBean.isQQ()) {
            QqShareHelper qqHelper = QqShareHelper.getInstance(activity);
            if (qqHelper == null) {
                execFail(reqParam, -200, R.string.unsupport_function, R.string.unsupport_function);
                return;
            }
            if (!qqHelper.isQqInstalled(activity)) {
                execFail(reqParam, -200, com.tool.qq.R.string.qq_not_installed, com.tool.qq.R.string.qq_not_installed);
                return;
            }
            String appName = activity.getString(R.string.app_name);
            // One listener serves every QQ share mode. Cancel maps to user_cancel with -200,
            // completion replies with the result as a string (or null), and an SDK error passes
            // its own code, message and detail straight to the page.
            IUiListener listener = new IUiListener() {
                @Override
                public void onCancel() {
                    execFail(reqParam, -200, R.string.user_cancel, R.string.user_cancel);
                }

                @Override
                public void onComplete(Object result) {
                    execSuccess(reqParam, result == null ? null : String.valueOf(result));
                }

                @Override
                public void onError(UiError error) {
                    execFail(reqParam, error.errorCode, error.errorMessage, error.errorDetail);
                }
            };
            // The image-and-text share needs all three of url, fileData and content. fileData is
            // only null-checked here, while the next branch requires it to be non-empty. For
            // example, a request with url and fileData but empty content falls through to the
            // image-only share.
            if (!TextUtils.isEmpty(shareBean.url) && shareBean.fileData != null && !TextUtils.isEmpty(shareBean.content)) {
                // The data URI is written to a new, uniquely named jpg under the picture path. A
                // null return means the write failed (-400 io_exception). An
                // IllegalArgumentException from decoding maps to -200 invalid_arguments.
                String picturePath = getPicturePath(FileUtil.generateNameWithSuffix("jpg"));
                try {
                    String imagePath = BitmapUtil.saveDataUriToFile(activity, shareBean.fileData, picturePath);
                    if (imagePath == null) {
                        execFail(reqParam, -400, R.string.io_exception, R.string.io_exception);
                    } else {
                        qqHelper.shareImageText(activity, listener, "", shareBean.content, imagePath, shareBean.url, appName, true);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    execFail(reqParam, -200, R.string.invalid_arguments, e.getMessage());
                }
            } else if (!TextUtils.isEmpty(shareBean.fileData)) {
                String picturePath = getPicturePath(FileUtil.generateNameWithSuffix("jpg"));
                try {
                    String imagePath = BitmapUtil.saveDataUriToFile(activity, shareBean.fileData, picturePath);
                    if (imagePath == null) {
                        execFail(reqParam, -400, R.string.io_exception, R.string.io_exception);
                    } else {
                        qqHelper.shareImage(activity, listener, imagePath, appName);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    execFail(reqParam, -200, R.string.invalid_arguments, e.getMessage());
                }
            } else if (!TextUtils.isEmpty(shareBean.content)) {
                // A text share is answered with success straight after shareText is called,
                // without waiting for the listener.
                qqHelper.shareText(activity, shareBean.content);
                execSuccess(reqParam);
            } else {
                execFail(reqParam, -400, R.string.param_error, R.string.param_error);
            }
        } else if (shareBean.isWx()) {
            WeChatApi client = WeChatApi.getInstance(activity);
            if (client == null) {
                execFail(reqParam, -200, R.string.unsupport_function, R.string.unsupport_function);
                return;
            }
            // The WeChat branch decodes fileData into an in-memory Bitmap instead of writing a
            // file. It applies the same three-level priority of page, image and text as the QQ
            // branch, and a null Bitmap fails with -400 param_error.
            if (client.isWxAppInstalled()) {
                if (!TextUtils.isEmpty(shareBean.url) && shareBean.fileData != null && !TextUtils.isEmpty(shareBean.content)) {
                    Bitmap bitmap = BitmapUtil.decodeBase64Bitmap(shareBean.fileData);
                    if (bitmap == null) {
                        execFail(reqParam, -400, R.string.param_error, R.string.param_error);
                    } else {
                        client.shareWebPage(0, shareBean.content, bitmap, shareBean.url);
                    }
                } else if (!TextUtils.isEmpty(shareBean.fileData)) {
                    Bitmap bitmap = BitmapUtil.decodeBase64Bitmap(shareBean.fileData);
                    if (bitmap == null) {
                        execFail(reqParam, -400, R.string.param_error, R.string.param_error);
                    } else {
                        client.shareImage(0, bitmap);
                    }
                } else if (!TextUtils.isEmpty(shareBean.content)) {
                    client.shareText(0, "", "", shareBean.content);
                } else {
                    execFail(reqParam, -400, R.string.param_error, R.string.param_error);
                }
            } else {
                execFail(reqParam, -200, com.tool.wechat.R.string.wechat_not_installed, com.tool.wechat.R.string.wechat_not_installed);
            }
        } else {
            execFail(reqParam, -400, R.string.param_error, R.string.param_error);
        }
    }


    /**
     * 获取百度GPS
     */
    private long cacheGpsTime;//上一次获取 GPS 的时间戳
    /**
     * Reset to true on every fresh request. After the first failed fix it allows exactly one
     * restart of the locator after a one-second pause. Because it is a field, overlapping getGPS
     * calls share it.
     */
    private boolean locationTryAgain;//定位失败时是否还可重试
    /**
     * Same one-retry rule for an empty reverse-geocoding address. It is reset together with
     * locationTryAgain at the start of each fresh request.
     */
    private boolean geoTryAgain;//地址解析失败时是否还可重试
    /**
     * Holds the last successful reply, either the geocoded result or the locator's own result when
     * its address is not empty. Only a successful reply updates it, and only together with
     * cacheGpsTime.
     */
    private RespBDGpsBean cacheBDGpsBean;

    /**
     * postMessage reads only the annotation's value, so this storage annotation makes the
     * dispatcher request fine-location permission before getGPS runs.
     */
    @RequiresStoragePermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void getGPS(ReqBean reqParam) {
        long nowTime = System.currentTimeMillis();
        // For example, if a fix was cached for a request that started at t=10000 ms, a call at
        // 11500 ms (1500 < 2000) gets the cached bean, while a call at 12500 ms starts a new fix.
        // The timestamp stored is the start time of the request that produced the fix.
        if (nowTime - cacheGpsTime < INTERVAL_GPS && cacheBDGpsBean != null) {
            execSuccess(reqParam, cacheBDGpsBean);
            return;
        }
        ReqBDGpsBean bdGpsBean = fromJson(reqParam.data, ReqBDGpsBean.class);
        locationTryAgain = true;
        geoTryAgain = true;
        boolean gpsOpen = new LocationCache().isGpsEnabled(activity);
        // The Wi-Fi condition is met when Wi-Fi is on, or when the request says it does not need
        // Wi-Fi. With needWifi false it holds whatever the Wi-Fi state is.
        boolean wifiEnabled = NetworkUtils.isWifiEnabled2(activity) || !bdGpsBean.needWifi;
        if (gpsOpen && wifiEnabled) {
            Locator bdLocationHelper = Locator.getInstance(activity);
            bdLocationHelper.requestLocation(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    int locType = bdLocation.getLocType();
                    // 61 GPS定位、161 网络定位、66 离线定位为成功结果
                    if (locType != 61 && locType != 161 && locType != 66) {
                        // On the first failure a helper thread restarts the locator one second
                        // later. The early return skips removeListener, so the next fix reaches
                        // this same listener. A second failure fails with the locType number
                        // appended to the message.
                        if (locationTryAgain) {
                            locationTryAgain = false;
                            new Thread(() -> {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                bdLocationHelper.restart();
                            }).start();
                            return;
                        }
                        execFail(reqParam, -200, activity.getString(R.string.location_fail) + ": " + locType, activity.getString(R.string.location_fail) + ": " + locType);
                    } else {
                        LogUtil.info("AppShellV2", "bdLocationHelper " + bdLocation.getLatitude() + ", " + bdLocation.getLongitude());
                        // Built from the raw fix before geocoding. It is the fallback reply when
                        // reverse geocoding keeps returning no address.
                        RespBDGpsBean respBDGpsBean = new RespBDGpsBean(bdLocation);
                        Geocoder mapHelper = Geocoder.getInstance(activity);
                        double latitude = bdLocation.getLatitude();
                        double longitude = bdLocation.getLongitude();
                        mapHelper.reverseGeocode(latitude, longitude, new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult result) {
                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                if (TextUtils.isEmpty(result.getAddress())) {//解析地址失败
                                    // The retry calls reverseGeocode again with this same listener
                                    // after one second. Once the retry is used up, the locator's
                                    // own address is tried, and if that is empty too the request
                                    // fails.
                                    if (geoTryAgain) {
                                        geoTryAgain = false;
                                        new Thread(() -> {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            mapHelper.reverseGeocode(latitude, longitude, this);
                                        }).start();
                                    } else {
                                        if (!TextUtils.isEmpty(respBDGpsBean.gps.address)) {//尝试百度提供的地址
                                            cacheBDGpsBean = respBDGpsBean;
                                            // The fallback reply is cached with the start time of
                                            // this request, so the INTERVAL_GPS window is measured
                                            // from when the request began.
                                            cacheGpsTime = nowTime;
                                            execSuccess(reqParam, respBDGpsBean);
                                        } else {
                                            execFail(reqParam, -200, R.string.location_success_geocode_fail, R.string.location_success_geocode_fail);
                                        }
                                    }
                                } else {//不空才返回
                                    RespBDGpsBean geoBean = new RespBDGpsBean(result);
                                    cacheBDGpsBean = geoBean;
                                    cacheGpsTime = nowTime;
                                    execSuccess(reqParam, geoBean);
                                }
                            }
                        });
                    }
                    // The listener is removed after a fix has been handled, whether it succeeded
                    // or ran out of retries, so later location updates cannot answer the same
                    // request again.
                    bdLocationHelper.removeListener(this);
                }
            }, bdGpsBean.getCoorType());
        } else {
            // GPS is checked before Wi-Fi, so only one guidance dialog is shown. On confirm, the
            // request is parked in tmpGpsParam before the settings screen opens, and onStart
            // replays it when the user comes back.
            if (!gpsOpen) {
                DialogUtil.showConfirmDialog(activity, R.string.tip, R.string.guide_open_gps, (dialog, which) -> {
                    tmpGpsParam = reqParam;
                    IntentUtil.openLocationSettings(activity);
                });
            } else if (!wifiEnabled) {
                DialogUtil.showConfirmDialog(activity, R.string.tip, R.string.guide_open_wifi, (dialog, which) -> {
                    tmpGpsParam = reqParam;
                    IntentUtil.openWifiSettings(activity);
                });
            }
        }
    }

    /**
     * 展示调试工具
     */
    public void openDebug(ReqBean reqParam) {
        // Posts LogEvent(true) on the default EventBus and replies at once. Whatever subscribes to
        // that event decides what is shown.
        EventBus.getDefault().post(new LogEvent(true));
        execSuccess(reqParam);
    }

    /**
     * 监控远程日志结束
     */
    public void closeLogMonitor(ReqBean reqParam) {
        // The null checks let this path run without a page request. The failure message joins the
        // send-log and fail texts with the error.
        AppShellBridge.sendAndResetLogMonitor(activity, new ResultCallback2() {
            @Override
            public void success(Object result) {
                if (reqParam != null) {
                    execSuccess(reqParam);
                }
            }

            @Override
            public void fail(Integer failCode, String errorMessage) {
                if (reqParam != null) {
                    execFail(reqParam, failCode, errorMessage,
                            activity.getString(com.privevel.blue.whale.core.R.string.send_log) + activity.getString(R.string.fail) + " : " + errorMessage);
                }
            }

            @Override
            public void progress(int progress) {
                CallbackHelper.report(this, progress);
            }

        });
    }


    /**
     * 监控远程日志
     */
    public void openLogMonitor(ReqBean reqParam) {
        ReqOpenLogMonitor logMonitorBean = fromJson(reqParam.data, ReqOpenLogMonitor.class);
        SettingsStore settings = SettingsStore.getInstance(activity);
        // translateTime must give a positive stop time. Otherwise the request fails with
        // invalid_arguments and the stored settings are left unchanged.
        long newLogTime = logMonitorBean.translateTime();
        if (newLogTime > 0) {
            int newLogLevel = logMonitorBean.translateLogLevel();
            long oldLogTime = settings.getStopLogTime();
            long nowTime = System.currentTimeMillis();
            // A stored stop time of 0 means no monitoring window has been recorded, so the new
            // stop time is stored directly.
            if (oldLogTime == 0) {
                settings.setStopLogTime(newLogTime);
            } else if (oldLogTime < nowTime) {//上一次预计的发送时间已经过去，应该立即发送前一次的打印
                // The earlier window has already ended, so its logs are sent now with no callback,
                // and then the new stop time is stored.
                sendAndResetLogMonitor(activity, null);//仅发送,不要还有回调
                settings.setStopLogTime(newLogTime);
            } else {//上一次的结束时间未到，则不重设
                // An unexpired window keeps its end time. Only the level changes. For example,
                // with 30000 ms left the log line reads "left LogTime 30000 ms" and the stored
                // stop time stays as it was.
                LogUtil.info("AppShellV2", "left LogTime " + (oldLogTime - nowTime) + " ms");
            }
            settings.setLogLevel(newLogLevel);
            execSuccess(reqParam);
            // Runs after the reply, so monitoring continues under the stop time and level now in
            // settings.
            continueLogMonitor(activity);//继续监控
        } else {
            execFail(reqParam, -200, R.string.invalid_arguments, R.string.invalid_arguments);
        }
    }

    /**
     * 串口读卡
     */
    public void startRfid(ReqBean reqParam) {
        ReqRfidStartBean reqRfidBean = fromJson(reqParam.data, ReqRfidStartBean.class);
        try {
            // The period is set up through initRfid before reading starts. Each tag then reaches
            // recvEpc with its EPC and signal strength. A false return from startReading fails
            // with open_fail.
            initRfid(reqParam, reqRfidBean.period);
            if (!RfidReader.getInstance(activity)
                    .startReading((epc, strength) -> recvEpc(epc, strength))) {
                execFail(reqParam, -200, R.string.open_fail, R.string.open_fail);
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            execFail(reqParam, -200, R.string.unsupport_operation, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            execFail(reqParam, -200, R.string.open_fail, e.getMessage());
        }
    }

    /**
     * 重启串口读卡
     */
    public void resetRfid(ReqBean reqParam) {
        ReqRfidRestartBean reqRfidBean = fromJson(reqParam.data, ReqRfidRestartBean.class);
        try {
            // Same sequence as startRfid, but restartReading is called on the reader.
            initRfid(reqParam, reqRfidBean.period);
            if (!RfidReader.getInstance(activity)
                    .restartReading((epc, strength) -> recvEpc(epc, strength))) {
                execFail(reqParam, -200, R.string.open_fail, R.string.open_fail);
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            execFail(reqParam, -200, R.string.unsupport_operation, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            execFail(reqParam, -200, R.string.open_fail, e.getMessage());
        }
    }

    /**
     * 设置串口卡参数
     */
    public void setRfidConfig(ReqBean reqParam) {
        ReqRfidConfigBean reqRfidBean = gson.fromJson(reqParam.data, ReqRfidConfigBean.class);
        try {
            RfidReader rfidReader = RfidReader.getInstance(activity);
            // Each setting is applied only when the page supplied it, so partial configs work. For
            // example, {"power":...} changes only the power, and an exception from the reader
            // fails with its message as both texts.
            if (reqRfidBean.buzzer != null) {
                rfidReader.setBuzzer(reqRfidBean.buzzer);
            }
            if (reqRfidBean.mode != null) {
                rfidReader.setMode(reqRfidBean.mode);
            }
            if (reqRfidBean.power != null) {
                rfidReader.setPower(reqRfidBean.power);
            }
            execSuccess(reqParam);
        } catch (Exception e) {
            e.printStackTrace();
            execFail(reqParam, -200, e.getMessage(), e.getMessage());
        }
    }

    public void pdaEnableScan(ReqBean reqParam) {
        ReqPdaEnableScan reqPdaEnableScan = gson.fromJson(reqParam.data, ReqPdaEnableScan.class);
        // getScanController can return null. In that case the request fails as unsupported instead
        // of changing scanning.
        ScanController scanHelper = getScanController();
        if (scanHelper != null) {
            scanHelper.enableScan2(reqPdaEnableScan.isEnabled);
            execSuccess(reqParam);
        } else {
            execFail(reqParam, -200, R.string.unsupport_function, R.string.unsupport_function);
        }
    }

    /**
     * 停止串口读卡
     */
    public void stopRfid(ReqBean reqParam) {
        try {
            // The reader is stopped before the inherited stopRfid(true) runs. A success reply is
            // sent only when both steps finish without throwing.
            RfidReader.getInstance(activity).stop();
            stopRfid(true);
            execSuccess(reqParam);
        } catch (Exception e) {
            e.printStackTrace();
            execFail(reqParam, -200, e.getMessage(), e.getMessage());
        }
    }

    public void getPrinters(ReqBean reqParam) {
        // These placeholder handlers answer -5 undefined_method themselves, which the page can
        // tell apart from the -3 that postMessage gives for names with no handler at all.
        execFail(reqParam, -5, R.string.undefined_method, "");
    }

    public void labelPrint(ReqBean reqParam) {
        execFail(reqParam, -5, R.string.undefined_method, "");
    }

    public void casioDownLoad(ReqBean reqParam) {
        execFail(reqParam, -5, R.string.undefined_method, "");
    }

    public void casioUpload(ReqBean reqParam) {
        execFail(reqParam, -5, R.string.undefined_method, "");
    }

    public void recognizeFaces(ReqBean bdIdentifyBean) {
        execFail(bdIdentifyBean, -5, R.string.undefined_method, "");
    }

    /**
     * 获取指纹
     */
    public void getFinger(ReqBean reqParam) {
        // Hardware support is checked first, then enrolment, and only then does the authentication
        // prompt open. With no enrolled fingerprint a dialog offers to open fingerprint settings.
        if (BiometricUtils.isFingerprintAvailable(activity)) {
            if (BiometricUtils.hasEnrolledFingerprint(activity)) {
                BiometricUtils.authenticate(activity, new ResultCallback2<Void>() {
                    @Override
                    public void success(Void unused) {
                        execSuccess(reqParam);
                    }

                    @Override
                    public void fail(Integer failCode, String errorMessage) {
                        // A null failCode is treated as a failed authentication (-200). Any
                        // non-null code is reported as a user cancel with -10.
                        if (failCode == null) {
                            execFail(reqParam, -200, R.string.unknown_error, R.string.biometric_fingerprint_auth_fail);
                        } else {
                            execFail(reqParam, -10, R.string.user_cancel, R.string.user_cancel);
                        }
                    }

                    @Override
                    public void progress(int progress) {
                        CallbackHelper.report(this, progress);
                    }
                });
            } else {
                DialogUtil.showConfirmDialog(activity, R.string.tip, R.string.biometric_no_fingerprint_enroll, (dialog, which) -> IntentUtil.openFingerprintSettings(activity));
            }
        } else {
            execFail(reqParam, -200, R.string.biometric_not_support, R.string.biometric_not_support);
        }
    }

    public void verifyFinger(ReqBean reqParam) {
        execFail(reqParam, -5, R.string.undefined_method, "");

    }

    public void cancelFinger(ReqBean reqParam) {
        execFail(reqParam, -5, R.string.undefined_method, "");
    }

    /**
     * 连接服务器
     */
    public void connectSocket(ReqBean reqParam) {
        ReqSocketBean socketBean = fromJson(reqParam.data, ReqSocketBean.class);
        // Success is reported as soon as the helper object is created with this URL, not when the
        // connection is made. The new helper replaces whatever remoteController held before.
        String webSocket = socketBean.url;
        Log.e("AppShellV2", "webSocket = " + webSocket);
        LogUtil.info("AppShellV2", "connectSocket " + webSocket);
        remoteController = RemoteHelper.create(activity, true, webSocket, webBusiness);
        execSuccess(reqParam);
    }

    /**
     * 断开服务器
     */
    public void closeSocket(ReqBean reqParam) {
        LogUtil.info("AppShellV2", "closeSocket");
        // The null check makes repeated close calls harmless. Clearing the field stops onStart and
        // onStop from toggling the closed helper.
        if (remoteController != null) {
            remoteController.close();
            remoteController = null;
        }
        execSuccess(reqParam);
    }

    /**
     * 停止远程协助
     */
    public void hideRecord(ReqBean reqParam) {
        remoteHelpStop(reqParam);
    }

    /**
     * 开始远程协助
     */
    public void remoteHelpStart(ReqBean reqParam) {
        ReqRemoteHelpBean remoteHelpBean = fromJson(reqParam.data, ReqRemoteHelpBean.class);
        // The shared instance must already hold a URL (connectSocket supplies one). When the URL
        // is empty, the request fails before any view is looked up.
        remoteController = RemoteHelper.getInstance(activity);
        if (TextUtils.isEmpty(remoteController.getUrl())) {
            execFail(reqParam, -200, "websocket的url地址为空");
        } else {
            // The overlay view with id point_layout and the canControl flag from the request are
            // both passed to the helper, which answers through the callback.
            PointLayout pointLayout = (PointLayout) activity.findViewById(com.privevel.blue.whale.core.R.id.point_layout);
            remoteController.startRemoteHelp(pointLayout, remoteHelpBean.canControl, new ResultCallback2<Void>() {
                @Override
                public void success(Void result) {
                    execSuccess(reqParam);
                }

                @Override
                public void fail(Integer failCode, String errorMessage) {
                    execFail(reqParam, failCode, errorMessage);
                }

                @Override
                public void progress(int progress) {
                    CallbackHelper.report(this, progress);
                }
            });
        }
    }

    /**
     * 停止远程协助
     */
    public void remoteHelpStop(ReqBean reqParam) {
        // The shared instance replaces the field before stopping, so later lifecycle calls act on
        // that same object.
        remoteController = RemoteHelper.getInstance(activity);
        remoteController.stopRemoteHelp();
        execSuccess(reqParam);
    }

    /**
     * 打开远程控制页面
     */
    public void remoteControl(ReqBean reqParam) {
        ReqRemoteBean remoteBean = fromJson(reqParam.data, ReqRemoteBean.class);
        Intent intent = new Intent(activity, RemoteControlActivity.class);
        // The target id and URL reach RemoteControlActivity as the string extras "toId" and
        // "toUrl". Success is sent right after the activity is launched.
        intent.putExtra("toId", remoteBean.toId);
        intent.putExtra("toUrl", remoteBean.toUrl);
        activity.startActivity(intent);
        execSuccess(reqParam);
    }

    /**
     * 查看用户当前的push id及状态
     */
    public void registMessage(ReqBean reqParam) {
        PushManager pushManager = PushManager.getInstance(activity);
        // Disabled push answers success with no data. A supported service must return a non-empty
        // push id, otherwise the request fails. Any other case is reported as not supported.
        if (pushManager.isDisabled()) {
            execSuccess(reqParam);
        } else if (pushManager.isSupported()) {
            String pushId = pushManager.getPushId();
            if (TextUtils.isEmpty(pushId)) {
                execFail(reqParam, -200, com.privevel.blue.whale.core.R.string.get_pushid_fail, com.privevel.blue.whale.core.R.string.get_pushid_fail);
            } else {
                execSuccess(reqParam, new RespRegistPushBean(pushId));
            }
        } else {
            execFail(reqParam, -200, com.privevel.blue.whale.core.R.string.get_pushid_not_support, com.privevel.blue.whale.core.R.string.get_pushid_not_support);
        }
    }

    /**
     * 开启监听
     */
    public void registEvent(ReqBean reqParam) {
        ReqRegistEventBean registEventBean = fromJson(reqParam.data, ReqRegistEventBean.class);
        String type = registEventBean.eventName;
        // A switch on a String throws NullPointerException when the value is null, so a request
        // without eventName fails through postMessage's InvocationTargetException handling instead
        // of reaching the default case.
        switch (type) {
            case "wifi":
                registerWifi(reqParam, type);
                break;
            case "gps":
                registerGps(reqParam, type);
                break;
            case "bluetooth":
                registerBluetooth(reqParam, type);
                break;
            case "battery":
                registerBattery(reqParam, type);
                break;
            default:
                execFail(reqParam, -200, R.string.undefined_event, R.string.undefined_event);
                return;
        }
        // Reached only for the four known events. The default case returns after its failure, so
        // no request gets both replies.
        execSuccess(reqParam);
    }

    /**
     * 结束监听
     */
    public void logoutEvent(ReqBean reqParam) {
        ReqRegistEventBean registEventBean = fromJson(reqParam.data, ReqRegistEventBean.class);
        String type = registEventBean.eventName;
        switch (type) {
            case "wifi":
                unregisterWifi();
                break;
            case "gps":
                unregisterGps();
                break;
            case "bluetooth":
                unregisterBluetooth();
                break;
            case "battery":
                unregisterBattery();
                break;
            default:
                // Unlike registEvent, an unknown name here shows unknown_error as the first
                // message, with undefined_event as the second.
                execFail(reqParam, -200, R.string.unknown_error, R.string.undefined_event);
                return;
        }
        execSuccess(reqParam);
    }

    /**
     * 结束消息推送
     */
    public void logoutMessage(ReqBean reqParam) {
        ReqRegistMessageBean reqBean = fromJson(reqParam.data, ReqRegistMessageBean.class);
        PushManager pushManager = PushManager.getInstance(activity);
        // The push service is unregistered only when push is not disabled. The page gets success
        // in both cases.
        if (!pushManager.isDisabled()) {
            pushManager.unregister();
        }
        execSuccess(reqParam);
    }

    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void doSDFile(ReqBean reqParam) {
        // FileBean does the file work with the context, and whatever doSDFile returns is sent back
        // as the success payload.
        execSuccess(reqParam, fromJson(reqParam.data, FileBean.class).doSDFile(context));
    }

    /**
     * 检查软件状态
     */
    public void checkSoftInfo(ReqBean reqParam) {
        // The raw data string goes to the controller unparsed. The controller does its own
        // interpretation of it.
        SoftwareCheckController softwareController = new SoftwareCheckController(activity, reqParam.data);
        softwareController.checkSoftware(new SoftwareCheckController.SoftwareCheckCallback() {
            @Override
            public void onSuccess() {
                RespSuccessBean respBase = new RespSuccessBean(reqParam.randomNum);
                execSuccess(reqParam, respBase.toString());
            }

            @Override
            public void onFail(String[] errorData) {
                StringBuilder errorSb = new StringBuilder();
                // Empty entries are skipped and each kept entry ends with a newline. For example,
                // ["a", "", "b"] becomes "a\nb\n".
                for (String error : errorData) {
                    if (!TextUtils.isEmpty(error)) {
                        errorSb.append(error).append("\n");
                    }
                }
                String errorStr = errorSb.toString();
                execFail(reqParam, -200, errorStr, errorStr);
                // On devices whose driver is not a terminal, the failure also shows a blocking
                // dialog. Its only button releases webBusiness and ends the process.
                if (!DeviceController.getInstance().driver.isTerminal()) {
                    DialogUtil.showAlertDialog(activity, R.string.tip, errorStr, R.string.close_app,
                            (dialog, which) -> {
                                webBusiness.release();
                                System.exit(0);
                            });
                }
            }
        });
    }

    public void unzipFile(ReqBean reqParam) {
        execFail(reqParam, -5, R.string.undefined_method, "");
    }

    /**
     * 关闭并退出应用
     */
    public void quit(ReqBean reqParam) {
        // webBusiness is released before System.exit, because exit ends the process and nothing
        // after it runs.
        webBusiness.release();
        System.exit(0);
    }

    public void screenShot(ReqBean reqParam) {
        // Without a WebView the whole screen is captured synchronously. Otherwise the WebView's
        // capture runs and getScreenShot is called from its callback.
        if (webBusiness.getWebView() == null) {//没有 webView 时截取整个屏幕
            Bitmap bitmap = BitmapUtil.captureScreen(activity);
            getScreenShot(reqParam, bitmap);
        } else {
            webBusiness.webDelegate.captureBitmap(bitmap -> getScreenShot(reqParam, bitmap));
        }
    }

    /**
     * 设置角标
     * req
     * {"count":1}
     * <p>
     * resp
     * {"content":null,"info":true,"randomNum":0}
     */
    public void setBadge(ReqBean reqParam) {
        ReqSetBadgeBean reqSetBadgeBean = fromJson(reqParam.data, ReqSetBadgeBean.class);
        // The page's count goes straight to setBadgeCount, and its boolean result decides between
        // success and set_fail.
        if (PushManager.setBadgeCount(activity, reqSetBadgeBean.count)) {
            execSuccess(reqParam);
        } else {
            execFail(reqParam, -200, R.string.set_fail, R.string.set_fail);
        }
    }

    /**
     * 获取版本信息
     */
    public void getFileVersion(ReqBean reqParam) {
        execSuccess(reqParam, new RespSystemVersionBean());
    }

    /**
     * 获取公司定向环境返回环境地址
     */
    public void companyCode(ReqBean reqParam) {
        SettingsStore settings = SettingsStore.getInstance(activity);
        // The stored company-code result is sent first. The API base URL is refreshed from
        // settings only after the reply.
        String env = settings.getCompanyCodeResult();
        execSuccess(reqParam, new RespCompanyCode(env));
        ApiUrls.updateBaseUrl(context);
    }

    /**
     * 设置下载地址并检查更新
     */
    public void setDownLoadUrl(ReqBean reqParam) {
        String downloadAdd = fromJson(reqParam.data, ReqInputUrlBean.class).downloadAdd;
        // An empty address leaves the stored download address as it was. Either way the page gets
        // success, a forced update check starts, and the base URL is refreshed.
        if (!TextUtils.isEmpty(downloadAdd)) {
            SettingsStore.getInstance(activity).setDownloadAddress(downloadAdd);
        }
        execSuccess(reqParam);
        checkUpdateController.checkUpdate(true);
        ApiUrls.updateBaseUrl(context);
    }

    /**
     * 根据公司码切换环境
     */
    public void toCompany(ReqBean reqParam) {
        ReqCompanyCode code = fromJson(reqParam.data, ReqCompanyCode.class);
        // A null failCode from the controller becomes -200, network errors become -8, and success
        // returns the environment URL and then starts a forced update check.
        CompanyCodeController.requestAppCode(code.code, new CompanyCodeController.CompanyCodeCallback() {
            @Override
            public void onFail(Integer failCode, String message) {
                execFail(reqParam, failCode == null ? -200 : failCode, message, message);
            }

            @Override
            public void onNetworkError(String message) {
                execFail(reqParam, -8, message, message);
            }

            @Override
            public void onSuccess(String envUrl) {
                RespEnvUrlBean respEnvUrlBean = new RespEnvUrlBean(envUrl);
                execSuccess(reqParam, respEnvUrlBean);
                checkUpdateController.checkUpdate(true);
            }
        });
    }

    /**
     * 选择文件
     */
    public void chooseFile(ReqBean reqParam) {
        ReqChooseFileBean reqFileBean = fromJson(reqParam.data, ReqChooseFileBean.class);
        int count = reqFileBean.count;
        webBusiness.immersive = true;
        // One callback serves all four picker modes. A result other than RESULT_OK, or a null or
        // empty list, is reported as user_cancel. Otherwise the paths go back as an array.
        ActivityLauncher.ResultCallback resultCallback = (resultCode, intent) -> {
            String[] paths = null;
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> list = intent
                        .getStringArrayListExtra(PickerExtras.EXTRA_RESULTS);
                if (list != null && list.size() > 0) {
                    paths = list.toArray(new String[list.size()]);
                }
            }
            if (paths == null) {
                execFail(reqParam, -200, R.string.user_cancel);
            } else {
                execSuccess(reqParam, new RespChooseFileBean(paths));
            }
        };

        // Modes are tried in the order image, video, all, and only then the filtered file picker
        // with the bean's filters.
        if (reqFileBean.isImage()) {
            FilePicker.pickImages(activity, count, resultCallback);
        } else if (reqFileBean.isVideo()) {
            FilePicker.pickVideos(activity, count, resultCallback);
        } else if (reqFileBean.isAll()) {
            FilePicker.pickAll(activity, count, resultCallback);
        } else {
            FilePicker.pickFiles(activity, count, resultCallback, reqFileBean.getFilters());
        }

    }

    /**
     * 页面刷新或历史跳转
     */
    public void historyGo(ReqBean reqParam) {
        ReqHistoryGoBean reqHistoryGoBean = fromJson(reqParam.data, ReqHistoryGoBean.class);
        // A refresh replies and then reloads. A step navigation answers only after
        // requestCapture's callback reports true, and false maps to -4 invalid_arguments.
        if (reqHistoryGoBean.isRefresh()) {
            execSuccess(reqParam);
            webBusiness.reload();
        } else {
            webBusiness.requestCapture(reqHistoryGoBean.step,
                    o -> {
                        if ((Boolean) o) {
                            execSuccess(reqParam);
                        } else {
                            execFail(reqParam, -4, R.string.invalid_arguments, R.string.invalid_arguments);
                        }
                    });
        }
    }

    /**
     * 清除 WebView 历史
     */
    public void clearHistory(ReqBean bean) {
        webBusiness.clearHistory();
        execSuccess(bean);
    }

    /**
     * 清除缓存并退出应用
     */
    public void restartApplication(ReqBean reqParam) {
        // The cache is cleared and the page gets success before System.exit ends the process.
        webBusiness.clearCache();
        execSuccess(reqParam);
        System.exit(0);
    }

    /**
     * 打开文件
     */
    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void openFile(ReqBean reqParam) {
        ReqOpenFileBean fileBean = fromJson(reqParam.data, ReqOpenFileBean.class);
        String path = fileBean.path;
        // The do/while(false) loop runs once, so break jumps past the open step after an empty
        // path.
        do {
            if (TextUtils.isEmpty(path)) {
                execFail(reqParam, 200, "path can not be empty");
                break;
            }
            if (path.startsWith("localfile://")) {
                path = path.substring(12);
            }
            boolean isSuccess = IntentUtil.openFile(activity, path);
            if (!isSuccess) {
                execFail(reqParam, -200, IntentUtil.lastError);
            } else {
                execSuccess(reqParam);
            }
        } while (false);
    }

    /**
     * 处理文件，远程文件先下载
     */
    public void dealFile(ReqBean reqParam) {
        ReqDealFileBean reqDealFile = fromJson(reqParam.data, ReqDealFileBean.class);
        String downPath = reqDealFile.downPath;
        if (TextUtils.isEmpty(downPath)) {
            execFail(reqParam, 200, "path can not be empty");
            return;
        }
        if (downPath.startsWith("localfile://")) {
            downPath = downPath.substring(12);
        }
        // The test is case-insensitive and matches any scheme that starts with "http", including
        // "https". Anything else is treated as a local path and handled at once.
        if (!downPath.toLowerCase().startsWith("http")) {
            dealFile(reqParam, reqDealFile, downPath);
            return;
        }
        // The loading indicator is dismissed in both download outcomes. The downloaded file's path
        // then goes to the three-argument dealFile overload with the original bean.
        showLoading(R.string.dealing);
        DialogFactory.downloadWithToken(reqDealFile.downPath, reqDealFile.token, StoragePaths.getDownloadDir(activity), new DownloadListener() {
            @Override
            public void complete(String path) {
                dismissLoading();
                dealFile(reqParam, reqDealFile, path);
            }

            @Override
            public void fail(String message) {
                dismissLoading();
                String error = activity.getString(R.string.server_error) + ": " + message;
                execFail(reqParam, -7, error, error);
            }

            @Override
            public void download(long progress) {
            }

            @Override
            public void prepare(String fileName, String path, long uid) {
            }
        });
    }

    /**
     * 处理外部链接，远程文件先下载
     */
    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void handleExternalUrl(ReqBean reqParam) {
        ReqHandleExternalUrl urlBean = fromJson(reqParam.data, ReqHandleExternalUrl.class);
        // The operation type is validated before the URL, so a request with an invalid type and an
        // empty URL reports the type error.
        if (!urlBean.isTypeValid()) {
            String error = "operator type error: " + urlBean.handleType;
            execFail(reqParam, -200, error, error);
            return;
        }
        String externalUrl = urlBean.externalUrl;
        if (TextUtils.isEmpty(externalUrl)) {
            execFail(reqParam, 200, "path can not be empty");
            return;
        }
        if (externalUrl.startsWith("localfile://")) {
            externalUrl = externalUrl.substring(12);
        }
        ReqDealFileBean reqDealFile = urlBean.toDealFileBean(externalUrl);
        if (!externalUrl.toLowerCase().startsWith("http")) {
            dealFile(reqParam, reqDealFile, externalUrl);
            return;
        }
        showLoading(R.string.dealing);
        DialogFactory.downloadWithToken(reqDealFile.downPath, reqDealFile.token, StoragePaths.getDownloadDir(activity), new DownloadListener() {
            @Override
            public void complete(String path) {
                dismissLoading();
                dealFile(reqParam, reqDealFile, path);
            }

            @Override
            public void fail(String message) {
                dismissLoading();
                String error = activity.getString(R.string.server_error) + ": " + message;
                execFail(reqParam, -7, error, error);
            }

            @Override
            public void download(long progress) {
            }

            @Override
            public void prepare(String fileName, String path, long uid) {
            }
        });
    }

    /**
     * 关闭调试日志录制
     */
    public void closeLogRecord(ReqBean reqParam) {
        LogUtil.disableFileLog();
        execSuccess(reqParam);
    }

    /**
     * 开启调试日志录制
     */
    public void openLogRecord(ReqBean reqParam) {
        LogUtil.enableFileLog(activity);
        execSuccess(reqParam);
    }

    /**
     * 读语音
     */
    public void readVoice(ReqBean reqParam) {
        // reqTts is stored before speaking so ttsHandler can answer later. Speech starts on a new
        // thread, and the handler is set on that thread just before speak is called.
        reqTts = reqParam;
        ReqReadVoiceBean reqTtsBean = fromJson(reqParam.data, ReqReadVoiceBean.class);
        final TtsPlayer ttsHelper = TtsPlayer.getInstance(activity);
        new Thread(() -> {
            ttsHelper.setHandler(ttsHandler);
            ttsHelper.speak(reqTtsBean.content);
        }).start();
    }

    /**
     * 开始语音识别
     */
    @RequiresStoragePermission(Manifest.permission.RECORD_AUDIO)
    public void startVoice(ReqBean reqParam) {
        // Resetting isAsrFinish and asrResult starts a new session. The listener and stopVoice
        // read these shared fields.
        reqAsr = reqParam;
        isAsrFinish = false;
        asrResult = null;
        reqStartVoice = fromJson(reqParam.data, ReqStartVoiceBean.class);
        VoiceRecognizer.getInstance(activity, statusRecogListener).start(activity);
    }

    /**
     * 带对话框的语音识别
     */
    @RequiresStoragePermission(Manifest.permission.RECORD_AUDIO)
    public void startVoiceWithDialog(ReqBean reqParam) {
        reqAsr = reqParam;
        isAsrFinish = false;
        asrResult = null;
        reqStartVoice = fromJson(reqParam.data, ReqStartVoiceBean.class);
        // The dialog helper is created with asrHandler before the dialog activity starts. Only the
        // first string in "results" is delivered, as a final result. A missing result counts as a
        // cancel (-10).
        AsrDialog.getInstance(activity, asrHandler);
        IntentUtil.startClassForResult(activity, BaiduASRDigitalDialog.class, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("results");
                if (results != null && results.size() > 0) {
                    execAsr(String.valueOf(results.get(0)), true);
                    return;
                }
            }
            execFail(reqParam, -10, R.string.user_cancel, R.string.user_cancel);
        });
    }

    /**
     * 结束语音识别
     */
    @RequiresStoragePermission(Manifest.permission.RECORD_AUDIO)
    public void stopVoice(ReqBean reqParam) {
        // If recognition has not finished, whatever partial text is in asrResult is sent as the
        // final answer to the request that started it, and the flag blocks a second send. The stop
        // request then gets its own success.
        if (!isAsrFinish) {
            execAsr(asrResult, true);
            isAsrFinish = true;
        }
        VoiceRecognizer.getInstance(activity, statusRecogListener).stop();
        execSuccess(reqParam);
    }

    /**
     * 结束带对话框的语音识别
     */
    @RequiresStoragePermission(Manifest.permission.RECORD_AUDIO)
    public void stopVoiceWithDialog(ReqBean reqParam) {
        // Same finishing rule as stopVoice, except that the dialog helper is stopped instead of
        // the recognizer.
        if (!isAsrFinish) {
            execAsr(asrResult, true);
            isAsrFinish = true;
        }
        AsrDialog.getInstance(activity, asrHandler).stop();
        execSuccess(reqParam);
    }

    /**
     * 播放视频语音
     */
    public void playVoice(ReqBean reqParam) {
        ReqPlayVideoBean reqBean = fromJson(reqParam.data, ReqPlayVideoBean.class);
        String path = reqBean.path;
        // Paths starting with "http" (case-insensitive) are downloaded with the request's token
        // into the media directory before playing. Any other path is played directly.
        if (path.toLowerCase().startsWith("http")) {
            String downloadDir = StoragePaths.getMediaDir(context);
            DialogFactory.downloadWithToken(path, reqBean.token, downloadDir, new DownloadListener() {
                @Override
                public void prepare(String fileName, String path, long uid) {

                }

                @Override
                public void complete(String path) {
                    playVoice(reqParam, reqBean, path);
                }

                @Override
                public void fail(String message) {
                    LogUtil.info("AppShellV2", "download fail " + message);
                    execFail(reqParam, -200, message);
                }

                @Override
                public void download(long progress) {

                }
            });
        } else {
            playVoice(reqParam, reqBean, path);
        }
    }

    /**
     * 开始录音
     */
    public void startRecord(ReqBean reqParam) {
        WavRecorder wavHelper = WavRecorder.getInstance(activity);
        // The recorder singleton reports failures through getErrorMessage, and that text is used
        // as both failure messages.
        if (wavHelper.startRecording()) {
            execSuccess(reqParam);
        } else {
            String errorMessage = wavHelper.getErrorMessage();
            execFail(reqParam, -200, errorMessage, errorMessage);
        }
    }

    /**
     * 结束录音
     */
    public void stopRecord(ReqBean reqParam) {
        WavRecorder wavHelper = WavRecorder.getInstance(activity);
        if (wavHelper.stopRecording()) {
            // The reply carries the recorded file's absolute path and the duration from
            // getDuration, narrowed from long to int.
            String path = wavHelper.getFile().getAbsolutePath();
            long duration = wavHelper.getDuration();
            execSuccess(reqParam, new RespStopRecordBean(path, (int) duration));
        } else {
            String errorMessage = wavHelper.getErrorMessage();
            execFail(reqParam, -200, errorMessage, errorMessage);
        }
    }

    /**
     * 暂停播放语音
     */
    public void pausePlayVoice(ReqBean reqParam) {
        AudioPlayer ttsHelper = AudioPlayer.getInstance(context);
        ttsHelper.restart();
        execSuccess(reqParam);
    }

    /**
     * 恢复播放语音
     */
    public void resumePlayVoice(ReqBean reqParam) {
        AudioPlayer ttsHelper = AudioPlayer.getInstance(context);
        ttsHelper.resume();
        execSuccess(reqParam);
    }

    /**
     * 停止播放语音
     */
    public void stopPlayVoice(ReqBean reqParam) {
        AudioPlayer ttsHelper = AudioPlayer.getInstance(context);
        ttsHelper.release();
        execSuccess(reqParam);
    }

    /**
     * The annotation makes postMessage request phone-state permission before device details are
     * gathered.
     */
    @RequiresStoragePermission(Manifest.permission.READ_PHONE_STATE)
    public void getDevice(ReqBean reqParam) {
        execSuccess(reqParam, new RespDeviceBean(activity));
    }


    /**
     * 下载文件(zip)
     */
    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downLoadFileStream(ReqBean reqParam) {
        // Called directly, not through postMessage, so only this method's annotation is checked.
        // The permission annotation on downloadFileStream is not evaluated on this path.
        this.downloadFileStream(reqParam);
    }

    /**
     * 下载文件
     */
    @RequiresPermissions({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void downloadFileStream(ReqBean reqParam) {
        ReqDownloadFileStream downFileBean = fromJson(reqParam.data, ReqDownloadFileStream.class);

        String dir = StoragePaths.getDownloadDir(context);
        showLoading(R.string.downloading);
        // The request is a POST with the page's headers and JSON parameters, and the response is
        // saved in the download directory. The loading indicator is dismissed in both outcomes.
        HttpUtils.postRequest(downFileBean.url, downFileBean.header, downFileBean.getJsonParam(), dir, new DownloadListener() {
            @Override
            public void prepare(String fileName, String path, long uid) {

            }

            @Override
            public void complete(String path) {
                dismissLoading();
                // A ".zip" file that unzips successfully is replaced by a folder with the same
                // name minus the extension. For example, "/d/report.zip" becomes "/d/report",
                // which is scanned for media before the archive is deleted.
                if (path != null && path.toLowerCase().endsWith(".zip")) {
                    if (ZipUtil.unzipBesideArchive(path)) {
                        String newPath = path.substring(0, path.lastIndexOf("."));
                        FileUtil.scanMediaRecursive(activity, newPath);
                        new File(path).delete();
                        activity.runOnUiThread(() -> DialogUtil.showToast(activity, activity.getString(R.string.download_success) + ": " + newPath, Toast.LENGTH_LONG));
                        execSuccess(reqParam);
                        return;
                    }
                }
                // Any other file, or a zip that failed to unzip, is kept as downloaded. The page
                // gets success and a dialog shows the saved path.
                activity.runOnUiThread(() -> DialogUtil.showMessage(activity, activity.getString(R.string.download_success) + ": " + path));
                execSuccess(reqParam);
            }

            @Override
            public void fail(String message) {
                dismissLoading();
                activity.runOnUiThread(() -> DialogUtil.showMessage(activity, activity.getString(R.string.download_fail) + ": " + message));
                execFail(reqParam, -1, message);
            }

            @Override
            public void download(long progress) {
            }
        });
    }


    /**
     * 拷贝内容至剪切板
     */
    public void copyToPasteboard(ReqBean reqParam) {
        ReqPasteboardBean reqCopyToPasteboardBean = fromJson(reqParam.data, ReqPasteboardBean.class);
        ClipboardUtil clipboardUtils = ClipboardUtil.getInstance(activity);
        clipboardUtils.setText(reqCopyToPasteboardBean.content);
        execSuccess(reqParam);
    }


    /**
     * 读取剪切板内容
     */
    public void getFromPasteboard(ReqBean reqParam) {
        String text = ClipboardUtil.getInstance(activity).getText2();
        execSuccess(reqParam, new RespPasteboard(text));
    }

    /**
     * 扫描二维码
     */
    @RequiresStoragePermission(Manifest.permission.CAMERA)
    public void scanCode(ReqBean reqParam) {
        // blockFor answers true while the cooldown from an earlier call is still running. A repeat
        // call within INTERVAL_SCAN fails with -208 and opens nothing.
        if (scanUntil.blockFor(INTERVAL_SCAN)) {
            LogUtil.info("AppShellV2", "scanCode 重复调用");
            execFail(reqParam, -208, R.string.invoke_twice);
            return;
        }
        if (CameraUtil.hasCamera()) {
            webBusiness.immersive = true;
            // The extras control the scanner screen: "type" is passed as a byte, and the three
            // boolean flags come from the request bean.
            Intent intent = new Intent(activity, ZxingZbarActivity.class);
            intent.putExtra("type", (byte) 0);
            ReqScanCodeBean reqScanCodeBean = fromJson(reqParam.data, ReqScanCodeBean.class);
            intent.putExtra("manualInput", reqScanCodeBean.showInput());//可以手动输入
            intent.putExtra("speechInput", reqScanCodeBean.showVoice());//可以语音输入
            intent.putExtra("selectPhoto", reqScanCodeBean.showImage());//可以图片选择
            IntentUtil.startIntentForResult(activity, intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    RespScanCodeBean respCastBean = new RespScanCodeBean(result);
                    LogUtil.info("AppShellV2", "scanCode: " + result);
                    // Success is sent from a helper thread after a one-second pause. A cancelled
                    // scan fails at once. The immersive flag is cleared after either outcome.
                    new Thread(() -> {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        execSuccess(reqParam, respCastBean);
                    }).start();
                } else {
                    execFail(reqParam, -10, R.string.user_cancel, R.string.user_cancel);
                }
                webBusiness.immersive = false;
            });
        } else {
            // Without a camera, a numeric input dialog takes the place of scanning. A null text
            // means cancel, an empty text fails with input_empty, and any other text is answered
            // like a scan result after the same pause.
            DialogUtil.showInputDialog(activity, com.google.zxing.client.android.R.string.open_camera_fail_manual_input, InputType.TYPE_CLASS_NUMBER
                    , "", text -> {
                if (text == null) {
                    execFail(reqParam, -200, R.string.user_cancel);
                } else if (TextUtils.isEmpty(text)) {
                    execFail(reqParam, -200, R.string.input_empty);
                } else {
                    RespScanCodeBean respCastBean = new RespScanCodeBean(text);
                    LogUtil.info("AppShellV2", "scanCode: " + text);
                    new Thread(() -> {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        execSuccess(reqParam, respCastBean);
                    }).start();
                }
            });
        }

    }

    /**
     * 选择图片
     */
    public void chooseImage(ReqBean reqParam) {
        webBusiness.immersive = true;
        ReqChooseImageBean reqImageBean = fromJson(reqParam.data, ReqChooseImageBean.class);
        // Camera mode writes a new jpg at a generated picture path and sends the single captured
        // path to getImg2. Gallery mode sends the picked list, or null when nothing comes back.
        if (reqImageBean.isCamera()) {
            String jpgPath = getPicturePath(FileUtil.generateNameWithSuffix("jpg"));
            IntentUtil.captureImageToPath(activity, jpgPath, (localPath, errorMessage) -> {
                if (localPath == null) {
                    execFail(reqParam, -200, errorMessage, errorMessage);
                } else {
                    String[] pathArray = new String[]{localPath};
                    getImg2(reqParam, pathArray);
                }
            });
        } else {
            int count = reqImageBean.getCount();
            ImagePicker.startPicker(activity, true, count, list -> {
                String[] docsArray = list == null ? null : list.toArray(new String[list.size()]);
                getImg2(reqParam, docsArray);
            });
        }
    }

    @RequiresPermissions({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void getAttachment(ReqBean reqParam) {
        ReqGetAttachmentBean reqGetAttachmentBean = fromJson(reqParam.data, ReqGetAttachmentBean.class);
        int count = reqGetAttachmentBean.getCount();
        webBusiness.immersive = true;
        // Type 0 picks images, 1 takes a photo, 2 picks any file, and 3 uses the image picker with
        // false and a fixed count of 1. Types 2 and 3 are answered through getFile, the others
        // through getImg.
        switch (reqGetAttachmentBean.type) {
            case 0://相册
                ImagePicker.startPicker(activity, true, count, list -> {
                    String[] docsArray = list == null ? null : list.toArray(new String[list.size()]);
                    getImg(reqParam, docsArray, reqGetAttachmentBean);
                });
                break;
            case 1://拍照模式
                String jpgPath = getPicturePath(FileUtil.generateNameWithSuffix("jpg"));
                IntentUtil.captureImageToPath(activity, jpgPath, (localPath, errorMessage) -> {
                    if (localPath == null) {
                        execFail(reqParam, -200, errorMessage, errorMessage);
                    } else {
                        String[] pathArray = new String[]{localPath};
                        getImg(reqParam, pathArray, reqGetAttachmentBean);
                    }
                });
                break;
            case 2://文件
                FilePicker.pickAll(activity, count, (resultCode, data) -> {
                    String[] paths = null;
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<String> list = data
                                .getStringArrayListExtra(PickerExtras.EXTRA_RESULTS);
                        if (list != null && list.size() > 0) {
                            paths = list.toArray(new String[list.size()]);
                        }
                    }
                    getFile(reqParam, paths, reqGetAttachmentBean);
                });
                break;
            case 3:
                ImagePicker.startPicker(activity, false, 1, list -> {
                    String[] docsArray = list == null ? null : list.toArray(new String[list.size()]);
                    getFile(reqParam, docsArray, reqGetAttachmentBean);
                });
                break;
            default:
                // No picker was launched, so the immersive flag set above is reset before the
                // request fails with -201.
                webBusiness.immersive = false;
                execFail(reqParam, -201, R.string.invalid_arguments, R.string.invalid_arguments);
                break;
        }
    }

    /**
     * 压缩图片
     */
    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressImage(ReqBean reqParam) {
        ReqCompressImage reqBean = fromJson(reqParam.data, ReqCompressImage.class);
        String imgPath = reqBean.url;
        if (!TextUtils.isEmpty(imgPath)) {
            String cacheDir = StoragePaths.getTempDir(context);
            if (imgPath.startsWith("data:image")) {
                new Thread(() -> {
                    try {
                        String downloadFileName = BitmapUtil.saveDataUriToDirectory2(activity, imgPath, cacheDir);
                        compressLocalFile(reqParam, reqBean, downloadFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        execFail(reqParam, -1, e.getMessage());
                    }
                }).start();
            } else if (imgPath.startsWith("http")) {
                HttpUtils.getRequest(imgPath, null, cacheDir, new DownloadListener() {
                    @Override
                    public void prepare(String fileName, String path, long uid) {
                    }

                    @Override
                    public void complete(String path) {
                        compressLocalFile(reqParam, reqBean, path);
                    }

                    @Override
                    public void fail(String message) {
                        execFail(reqParam, -1, "下载失败，" + message);
                    }

                    @Override
                    public void download(long progress) {
                    }
                });
            } else if (imgPath.startsWith("localfile://")) {
                compressLocalFile(reqParam, reqBean, imgPath.substring(12));
            } else {
                execFail(reqParam, -1, "url格式错误:" + imgPath);
            }
        } else {
            execFail(reqParam, -1, "url不能为空");
        }
    }

    /**
     * 发送文件
     */
    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void uploadFile(ReqBean reqParam) {
        ReqUploadFileBean fileBean = fromJson(reqParam.data, ReqUploadFileBean.class);
        // Without a token, the request goes to uploadFile2. With a token, the upload is a
        // multipart POST whose headers are built from the token.
        if (TextUtils.isEmpty(fileBean.token)) {
            uploadFile2(reqParam);
        } else {
            String url = fileBean.url;
            String filePath = fileBean.getPath();
            String token = fileBean.token;
            String richType = fileBean.richType;
            File file = new File(filePath);
            // The extension and file reference are taken before the upload, so the reply reports
            // the type, length (narrowed to int) and name of the local file.
            final String fileType = FileUtil.extensionOf(filePath);
            if (file.exists()) {
                ReqServerUploadFile reqServerUploadFile = new ReqServerUploadFile(filePath, richType);
                HttpUtils.postMultipartAsync(url, DialogFactory.buildHeaders(token), reqServerUploadFile.toDataMap(),
                        reqServerUploadFile.toFileMap(), new ResultCallback2<String>() {
                            @Override
                            public void success(String jsonStr) {
                                System.out.println("upload success " + jsonStr);
                                LogUtil.info("AppShellV2", "server return " + jsonStr);
                                try {
                                    // A parsed response that is not successful fails with the
                                    // server's msg (-201), a parse error fails with -202, and a
                                    // transport failure fails with -203. Progress percentages are
                                    // passed to the page through execProgress.
                                    RespServerUploadFile serverUploadFile = gson.fromJson(jsonStr, RespServerUploadFile.class);
                                    if (serverUploadFile.isSuccess()) {
                                        RespUploadFileBean fileRespBean = new RespUploadFileBean(
                                                fileType, (int) file.length(), serverUploadFile, file.getName());
                                        RespSuccessBean respBase = new RespSuccessBean(reqParam.randomNum, fileRespBean);
                                        execSuccess(reqParam, respBase);
                                    } else {
                                        execFail(reqParam, -201, serverUploadFile.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    execFail(reqParam, -202, e.getMessage());
                                }
                            }

                            @Override
                            public void fail(Integer code, String message) {
                                System.out.println("upload fail " + message);
                                execFail(reqParam, -203, message);
                            }

                            @Override
                            public void progress(int percent) {
                                System.out.println("upload percent" + percent);
                                LogUtil.info("AppShellV2", "progress " + percent + "%");
                                execProgress(reqParam, percent);
                            }

                        });
            } else {
                System.out.println("upload fail file no exist");
                // A missing local file fails with -204 before any network call is made.
                execFail(reqParam, -204, R.string.file_not_exists);
            }
        }
    }

    /**
     * 中止上传，abortKeys 以逗号分隔
     */
    public void abortUpload(ReqBean reqParam) {
        String abortKeys = fromJson(reqParam.data, ReqAbortUpload.class).abortKeys;
        if (abortKeys != null) {
            // Keys are split on commas without trimming, and only keys already in abortMap are
            // flagged. For example, "a, b" with both registered flags "a" but looks up " b" with a
            // leading space.
            for (String key : abortKeys.split(",")) {
                if (abortMap.containsKey(key)) {
                    abortMap.put(key, Boolean.TRUE);
                }
            }
        }
        execSuccess(reqParam);
    }

    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void previewPdf(ReqBean reqParam) {
        ReqPreviewPdf reqBean = fromJson(reqParam.data, ReqPreviewPdf.class);
        showLoading(R.string.dealing);
        // The PDF is fetched with a plain GET into the documents directory. The loading indicator
        // is dismissed on completion and on failure.
        HttpUtils.getRequest(reqBean.url, null, StoragePaths.getDocDir(context), new DownloadListener() {

            @Override
            public void prepare(String fileName, String path, long uid) {

            }

            @Override
            public void complete(String fileName) {
                // The downloaded file is renamed with a timestamp. The viewer opens only if the
                // renamed path exists, and otherwise a toast and a failure report the original
                // name.
                final String finalName = FileUtil.renameWithTimestamp(fileName);
                dismissLoading();
                if (finalName != null && new File(finalName).exists()) {
                    activity.runOnUiThread(() -> PdfActivity.open(activity, reqBean.getName(), finalName));
                    execSuccess(reqParam);
                    return;
                }
                activity.runOnUiThread(() -> DialogUtil.showToastRes(activity, R.string.file_not_exists));
                execFail(reqParam, -200, activity.getString(R.string.file_not_exists) + "：" + fileName);
            }

            @Override
            public void fail(String message) {
                dismissLoading();
                execFail(reqParam, -200, message);
            }

            @Override
            public void download(long progress) {

            }
        });
    }


    /**
     * 预览图片
     */
    @RequiresStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void previewFile(ReqBean reqParam) {
        ReqPreviewImage reqImage = fromJson(reqParam.data, ReqPreviewImage.class);
        // The gallery gets every URL, the index to show first and the download directory. The page
        // gets success as soon as the gallery is launched.
        GallaryActivity.launch(activity, reqImage.urls, reqImage.current,
                StoragePaths.getDownloadDir(activity));
        execSuccess(reqParam);
    }

    /**
     * 下载图片
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downloadImg(ReqBean reqParam) {
        ReqDownloadImgBean reqImgBean = fromJson(reqParam.data, ReqDownloadImgBean.class);
        // Download and storage are done by the inherited offlineController. The callback passes
        // its failure code and message straight to the page.
        offlineController.downloadImage(activity, reqImgBean, new ResultCallback2<String>() {
            @Override
            public void success(String localFileName) {
                execSuccess(reqParam);
            }

            @Override
            public void fail(Integer failCode, String errorMessage) {
                execFail(reqParam, failCode, errorMessage);
            }

            @Override
            public void progress(int progress) {
                CallbackHelper.report(this, progress);
            }
        });
    }

    /**
     * 读取文件
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void readFile(ReqBean reqParam) {
        ReqReadFileBean reqReadFileBean = fromJson(reqParam.data, ReqReadFileBean.class);
        String path = getDownloadPath(reqReadFileBean.fileName);
        // The full path must lie inside the directory returned by getDownloadPath(""), as judged
        // by FileUtil.isInsideDir. Otherwise the request fails with -201 before the file is read.
        if (!FileUtil.isInsideDir(getDownloadPath(""), path)) {
            execFail(reqParam, -201, R.string.invalid_arguments, R.string.invalid_arguments);
            return;
        }
        try {
            String data = FileUtil.readFileAsString(path);
            execSuccess(reqParam, new RespReadFileBean(data));
        } catch (FileNotFoundException e) {
            execFail(reqParam, -201, R.string.file_not_exists, activity.getString(R.string.file_not_exists));
        } catch (IOException e) {
            execFail(reqParam, -201, activity.getString(R.string.file_opera_error) + ": " + e.getMessage(), e.getMessage());
        }
    }

    /**
     * 存二进制文件
     */
    @RequiresPermissions({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE})
    public void saveFile(ReqBean reqParam) {
        ReqSaveFileBean reqSaveFileBean = fromJson(reqParam.data, ReqSaveFileBean.class);
        String data = reqSaveFileBean.getData();
        // A null payload fails before any path work. A non-null payload is Base64-decoded with the
        // DEFAULT flags and written to the checked path under the download directory.
        if (data == null) {
            execFail(reqParam, -200, R.string.invalid_arguments, R.string.invalid_arguments);
        } else {
            String savePath = getDownloadPath(reqSaveFileBean.getFileName());
            if (!FileUtil.isInsideDir(getDownloadPath(""), savePath)) {
                execFail(reqParam, -200, R.string.invalid_arguments, R.string.invalid_arguments);
                return;
            }
            byte[] byteFile = Base64.decode(data, Base64.DEFAULT);
            try {
                FileUtil.saveBytes(byteFile, savePath);
                execSuccess(reqParam);
            } catch (IOException e) {
                execFail(reqParam, -201, activity.getString(R.string.file_opera_error) + ": " + e.getMessage(), "");
            }
        }
    }

    /**
     * 保存图片
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImg(ReqBean reqParam) {
        ReqSaveFileBean reqSaveFileBean = fromJson(reqParam.data, ReqSaveFileBean.class);
        String path = getPicturePath(reqSaveFileBean.getFileName());
        String data = reqSaveFileBean.getData();
        // Both conditions are checked at once: a null payload or a path outside the picture
        // directory fails with -201 before any write.
        if (data == null || !FileUtil.isInsideDir(getPicturePath(""), path)) {
            execFail(reqParam, -201, R.string.invalid_arguments, R.string.invalid_arguments);
        } else {
            try {
                String returnPath = BitmapUtil.saveDataUriToFile(activity, data, path);
                if (returnPath == null) {
                    execFail(reqParam, -201, R.string.file_opera_error, R.string.file_opera_error);
                } else {
                    // The gallery is told about a successful write before success is sent.
                    FileUtil.notifySaved(activity, returnPath);
                    execSuccess(reqParam);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                execFail(reqParam, -201, R.string.invalid_arguments, e.getMessage());
            }
        }
    }


    /**
     * 删除文件
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void delFile(ReqBean reqParam) {
        ReqDelFileBean reqDelFileBean = fromJson(reqParam.data, ReqDelFileBean.class);
        String fileName = getDownloadPath(reqDelFileBean.fileName);
        // The same directory check as readFile. The file is deleted only if it exists, and a
        // missing file fails with file_not_exists.
        if (!FileUtil.isInsideDir(getDownloadPath(""), fileName)) {
            execFail(reqParam, -201, R.string.invalid_arguments, R.string.invalid_arguments);
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
            execSuccess(reqParam);
        } else {
            execFail(reqParam, -201, R.string.file_not_exists, activity.getString(R.string.file_not_exists));
        }
    }

    /**
     * 翻译语音
     */
    public void translateText(ReqBean reqParam) {
        ReqTranslateTextBean reqTtsBean = fromJson(reqParam.data, ReqTranslateTextBean.class);
        String path = reqTtsBean.path;
        // Same flow as playVoice: an http path is downloaded with the token into the media
        // directory, and a local path goes directly to the two-argument translateText overload.
        if (path.toLowerCase().startsWith("http")) {
            String dir = StoragePaths.getMediaDir(context);

            DialogFactory.downloadWithToken(path, reqTtsBean.token, dir, new DownloadListener() {
                @Override
                public void prepare(String fileName, String path, long uid) {
                }

                @Override
                public void complete(String path) {
                    translateText(reqParam, path);
                }

                @Override
                public void fail(String message) {
                    execFail(reqParam, -200, message);
                }

                @Override
                public void download(long progress) {

                }
            });
        } else {
            translateText(reqParam, path);
        }
    }

    /**
     * 网络测速，结果按进度回传
     */
    public void startPing(ReqBean reqParam) {
        List<PingBean> list;
        try {
            // A TypeToken is needed so Gson builds a list of PingBean. A malformed payload is
            // turned into null, so it fails with data_convert_fail in the same way as an empty
            // list.
            list = gson.fromJson(reqParam.data, new TypeToken<ArrayList<PingBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            list = null;
        }
        if (list != null && !list.isEmpty()) {
            ping(activity, list, new ThrottledProgressCallback<RespPingBean>() {
                @Override
                public void fail(Integer failCode, String errorMessage) {
                    LogUtil.info("AppShellV2", "ping fail");
                    execFail(reqParam, -200, errorMessage, errorMessage);
                }

                @Override
                public void progress(int progress) {
                    // Progress is sent as a success reply with the info flag set. For example,
                    // progress 45 becomes 0.45. The final result uses the two-argument
                    // RespSuccessBean without that flag.
                    RespPingBean pingBean = new RespPingBean(progress / 100.0F);
                    RespSuccessBean respBase = new RespSuccessBean(reqParam.randomNum, true, pingBean);
                    execSuccess(reqParam, respBase);
                }

                @Override
                public void success(RespPingBean result) {
                    LogUtil.info("AppShellV2", "ping success: " + result.toString());
                    RespSuccessBean respBase = new RespSuccessBean(reqParam.randomNum, result);
                    execSuccess(reqParam, respBase);
                }
            });
            return;
        }
        execFail(reqParam, -200, R.string.data_convert_fail, R.string.data_convert_fail);
    }

    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void deleteFile(ReqBean reqParam) {
        ReqDeleteFileBean fileBean = fromJson(reqParam.data, ReqDeleteFileBean.class);
        // The offline controller removes the entry described by the bean, and the page gets
        // success right after the call.
        offlineController.removeItemByBean(fileBean);
        execSuccess(reqParam);
    }

    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void uploadImg(ReqBean reqParam) {
        ReqUploadImgBean imgBean = fromJson(reqParam.data, ReqUploadImgBean.class);
        try {
            offlineController.uploadResource(activity, imgBean, new ResultCallback2<Void>() {
                @Override
                public void success(Void unused) {
                    execSuccess(reqParam);
                }

                @Override
                public void fail(Integer failCode, String errorMessage) {
                    execFail(reqParam, failCode, errorMessage);
                }

                @Override
                public void progress(int progress) {
                    CallbackHelper.report(this, progress);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            execFail(reqParam, -200, e.getMessage());
            // The loading indicator is dismissed here, after a synchronous exception, because no
            // callback will arrive to dismiss it.
            dismissLoading();
        }
    }

    /**
     * 建表（后台线程执行）
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void sqlCreateTable(ReqBean reqParam) {
        // The work runs on a new thread, including fromJson. A parse exception there is thrown on
        // that thread and so never reaches postMessage's catch blocks.
        new Thread(() -> {
            ReqCreateTableBean createBean = fromJson(reqParam.data, ReqCreateTableBean.class);
            DatabaseHelper indexDBHelper = getIndexDBHelper();
            if (indexDBHelper.createTable(createBean.getTableName())) {
                execSuccess(reqParam);
            } else {
                String errorMessage = indexDBHelper.getErrorMessage();
                execFail(reqParam, -200, errorMessage, errorMessage);
            }
        }).start();
    }

    /**
     * 删除记录（后台线程执行）
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void sqlDelete(ReqBean reqParam) {
        new Thread(() -> {
            ReqDeleteBean deleteBean = fromJson(reqParam.data, ReqDeleteBean.class);
            DatabaseHelper indexDBHelper = getIndexDBHelper();
            // Rows to delete are chosen by the key value from the request. A false return is
            // explained by the helper's getErrorMessage.
            if (indexDBHelper.delete(deleteBean.getTableName(), deleteBean.keyValue)) {
                execSuccess(reqParam);
            } else {
                String errorMessage = indexDBHelper.getErrorMessage();
                execFail(reqParam, -200, errorMessage, errorMessage);
            }
        }).start();
    }

    /**
     * 查询记录（后台线程执行）
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void sqlFind(ReqBean reqParam) {
        new Thread(() -> {
            ReqFindBean findBean = fromJson(reqParam.data, ReqFindBean.class);
            DatabaseHelper indexDBHelper = getIndexDBHelper();
            // Success is decided by getErrorMessage being null after the query, not by the list. A
            // query that returns no rows still succeeds.
            List<String> list = indexDBHelper.find(findBean.getTableName(), findBean.keyValue);
            String errorMessage = indexDBHelper.getErrorMessage();
            if (errorMessage == null) {
                execSuccess(reqParam, new RespSqlFindBean(list));
            } else {
                execFail(reqParam, -200, errorMessage, errorMessage);
            }
        }).start();
    }

    /**
     * 插入记录（后台线程执行）
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void sqlInsert(ReqBean reqParam) {
        new Thread(() -> {
            ReqInsertBean insertBean = fromJson(reqParam.data, ReqInsertBean.class);
            DatabaseHelper indexDBHelper = getIndexDBHelper();
            // Insert calls getData(true) and update calls getData(false), and both store through
            // the same save call. A null result fails with the raw request data in the message.
            ReqInsertBean.KeyValue data = insertBean.getData(true);
            if (data == null) {
                String errorMessage = activity.getString(R.string.data_parse_fail) + ": " + reqParam.data;
                execFail(reqParam, -200, errorMessage, errorMessage);
            } else if (indexDBHelper.save(insertBean.getTableName(), data.key, data.value)) {
                execSuccess(reqParam);
            } else {
                String errorMessage = indexDBHelper.getErrorMessage();
                execFail(reqParam, -200, errorMessage, errorMessage);
            }
        }).start();
    }

    /**
     * 更新记录（后台线程执行）
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void sqlUpdate(ReqBean reqParam) {
        new Thread(() -> {
            ReqUpdateBean updateBean = fromJson(reqParam.data, ReqUpdateBean.class);
            DatabaseHelper indexDBHelper = getIndexDBHelper();
            ReqInsertBean.KeyValue data = updateBean.getData(false);
            if (data == null) {
                String errorMessage = activity.getString(R.string.data_parse_fail) + ": " + reqParam.data;
                execFail(reqParam, -200, errorMessage, errorMessage);
            } else if (indexDBHelper.save(updateBean.getTableName(), data.key, data.value)) {
                execSuccess(reqParam);
            } else {
                String errorMessage = indexDBHelper.getErrorMessage();
                execFail(reqParam, -200, errorMessage, errorMessage);
            }
        }).start();
    }

    /**
     * 执行 sql，type 0 为执行语句，1 为查询（后台线程执行）
     */
    @RequiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void sqliteExec(ReqBean reqParam) {
        new Thread(() -> {
            ReqSqliteBean sqliteBean = fromJson(reqParam.data, ReqSqliteBean.class);
            // This handler uses getSQLiteHelper, while the other sql handlers use
            // getIndexDBHelper.
            DatabaseHelper sqLiteHelper = getSQLiteHelper();
            int type = sqliteBean.type;
            // Type 0 executes a statement and replies with an empty RespSqliteBean. Type 1 runs a
            // query. Any other type fails with -201, and SQL errors from either type fail with -9.
            if (type == 0) {
                if (sqLiteHelper.execSql(sqliteBean.sql)) {
                    execSuccess(reqParam, new RespSqliteBean());
                } else {
                    String errorMessage = sqLiteHelper.getErrorMessage();
                    execFail(reqParam, -9, errorMessage, errorMessage);
                }
            } else if (type == 1) {
                JSONObject table = sqLiteHelper.execQuery(sqliteBean.sql);
                if (sqLiteHelper.getErrorMessage() == null) {
                    // The reply is built by hand as {"content": table, "info": false, "randomNum":
                    // n} and sent as a string, so that the query's JSONObject is embedded as-is.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("content", table);
                        json.put("info", false);
                        json.put("randomNum", reqParam.randomNum);
                        execSuccess(reqParam, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        execFail(reqParam, -200, activity.getString(R.string.unknown_error) + ": " + e.getMessage(), e.getMessage());
                    }
                } else {
                    String errorMessage = sqLiteHelper.getErrorMessage();
                    execFail(reqParam, -9, errorMessage, errorMessage);
                }
            } else {
                execFail(reqParam, -201, R.string.invalid_arguments, R.string.invalid_arguments);
            }
        }).start();
    }
}
