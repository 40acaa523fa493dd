/*
 * Serves asynchronous calls that a web page makes into the native app. Each bridge method takes
 * the host activity, a JSON string from the page and one or two callback ids, checks the input,
 * then starts background work, another activity or a scanner listener, and answers later through
 * webBusiness.callJs, execReturn, returnEvent or returnEventNew. A true return only means the
 * request was accepted, because results reach the page later on the callback ids. The inventory
 * methods share one key scheme: the page's uniqueFlag is MD5-hashed, operateScanTable saves its
 * raw request under that hash in AppPrefs, getScanData replays it, and a successful operateTable
 * delete or uploadcodedata upload blanks it. The image methods take base64 data URIs and strip
 * everything up to the first comma before decoding.
 */
package com.privevel.blue.whale.controller.v1.appshell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonSyntaxException;
import app.bean.JsonBean2;
import com.privevel.blue.whale.bean.v1.fromJs.DataBean;
import com.privevel.blue.whale.bean.v1.fromJs.DoodleBean;
import com.privevel.blue.whale.bean.v1.fromJs.GetImgBean;
import com.privevel.blue.whale.bean.v1.fromJs.MsgCountBean;
import com.privevel.blue.whale.bean.v1.fromJs.PingBean;
import com.privevel.blue.whale.bean.v1.fromJs.RfidBean;
import com.privevel.blue.whale.bean.v1.fromJs.SaveImgBean;
import com.privevel.blue.whale.bean.v1.fromJs.ScanTypeBean;
import com.privevel.blue.whale.bean.v1.fromJs.SpeechBean;
import com.privevel.blue.whale.bean.v1.fromJs.wrapData.PingArrayDataBean;
import com.privevel.blue.whale.bean.v1.toJs.PostStringBean;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.core.R;
import com.tool.doodle.activity.DoodleActivity;
import com.tool.doodle.activity.SignatureActivity;
import com.tool.zxing_zbar.ZxingZbarActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import shell.app.core.base.controller.function.bridge.ResultCallback;
import shell.app.core.base.controller.function.bridge.common.BaseFunction;
import shell.app.core.base.storage.AppPrefs;
import shell.app.core.base.image.ImageSaver;
import shell.app.inventory.api.ApiClient;
import shell.app.inventory.listener.ResultListener;
import shell.app.inventory.file.FileUtils;
import shell.app.scanner.manager.ScanManager;
import shell.app.scanner.config.ScanConfig;
import shell.app.scanner.device.infrared.InfraredScanner;
import shell.common.support.annotation.permission.Permission;
import shell.common.support.dialog.DialogUtils;
import shell.common.support.util.ActivityUtils;
import app.util2.BiometricUtils;
import app.util2.BitmapUtil;
import app.util2.LogUtil;
import shell.common.support.util.ResourceUtils;
import app.util3.StringUtil;
import shell.common.callback.Callback;
import app.callback.DownloadListener;
import app.callback.ProgressCallback;
import shell.common.share.wechat.ShareHelper;
import app.config.StoragePaths;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.utils.MD5Utils;

public class AsyncFunction extends BaseFunction {

    /**
     * Intent extra key for the doodle screen's starting image. getSignImg puts bare base64 under
     * this key, with the data URI header already removed.
     */
    public static final String EXTRA_IMAGE = "image";

    public AsyncFunction(WebBusiness web) {
        super(web);
    }

    /**
     * Parses a list of ping targets and runs them through ping. Fractional progress goes to
     * progressCallbackId, and one final success-or-failure answer goes to callbackId.
     */
    public boolean startPing(FragmentActivity activity, String data, String callbackId, String progressCallbackId) {
        // Empty input is refused with a toast and false, and the page gets no callback.
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }
        List<PingBean> beans;
        try {
            // Malformed JSON is caught here and ends with the same toast-and-false result as a
            // missing data array below.
            PingArrayDataBean pingArrayDataBean = gson.fromJson(data, PingArrayDataBean.class);
            beans = pingArrayDataBean.data;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, R.string.data_convert_fail);
            return false;
        }

        // Valid JSON without a data array leaves beans null, which is treated like a conversion
        // failure.
        if (beans == null) {
            DialogUtils.showToast(activity, R.string.data_convert_fail);
            return false;
        }
        // Only the three callbacks below talk to the page once ping starts. This method returns
        // before any of them runs.
        ping(activity, beans, new ProgressCallback<String>() {
            @Override
            public void progress(int i) {
                // Progress is converted from a percentage to a fraction with String.valueOf, so 45
                // is sent as "0.45" and 100 as "1.0", while the closing answers send "1.00".
                JsonBean2 jsonBean = new PostStringBean(false, String.valueOf(i / 100f), null);
                webBusiness.callJs(new String[]{progressCallbackId, jsonBean.toString()});
            }

            @Override
            public void fail(Integer code, String msg) {
                LogUtil.debug("AsyncFunction", "ping fail");
                // The toast is posted to the UI thread, so it still works if ping calls fail from
                // a worker thread.
                activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
                // A failure still reports the finished value "1.00", but with a false flag, so the
                // page can tell that the run ended badly.
                JsonBean2 jsonBean = new PostStringBean(false, "1.00", "没有数据");
                webBusiness.callJs(new String[]{callbackId, jsonBean.toString()});
            }

            @Override
            public void success(String callback) {
                LogUtil.debug("AsyncFunction", "ping success: " + callback);
                activity.runOnUiThread(() -> Toast.makeText(activity, callback, Toast.LENGTH_SHORT).show());
                // The success answer carries the same fixed text as the failure answer. Only the
                // boolean flag tells them apart, and the success text goes only to the toast.
                JsonBean2 jsonBean = new PostStringBean(true, "1.00", "没有数据");
                webBusiness.callJs(new String[]{callbackId, jsonBean.toString()});
            }
        });
        return true;
    }

    @Permission(android.Manifest.permission.CAMERA)
    public boolean scanCode(FragmentActivity activity, String data, String callback0, String callback1) {
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }
        // The infrared path is taken only when the config allows it and returns a scanner for this
        // activity. Either condition failing falls back to the camera activity.
        ScanConfig config = ScanManager.getInstance().config;
        InfraredScanner infraredScanner = config.getInfraredScanner(activity);
        if (config.infraredEnabled && infraredScanner != null) {
            // The callback is kept in a per-call holder before addCallback runs, so the lambda can
            // remove itself on the first result. This makes the infrared listener one-shot. A null
            // result means the user cancelled, and the page gets no answer.
            @SuppressWarnings("unchecked")
            final Callback<String>[] self = new Callback[1];
            infraredScanner.addCallback(scanCallback = self[0] = result -> {
                infraredScanner.removeCallback(self[0]);
                if (result == null) {
                    LogUtil.debug("AsyncFunction", "scanCode by Infrare, user cancel");
                } else {
                    LogUtil.debug("AsyncFunction", "scanCode by Infrare, return " + result);
                    LogUtil.debug("AsyncFunction", "scanCode single " + result);
                    // An infrared read is always a single result, so it goes to callback0 and
                    // callback1 is never used on this path.
                    execReturn(callback0, null, returnData(result, result).toString());
                }
            });
        } else {
            // The page's type value chooses the camera mode. Type 0 is the only one answered
            // through the activity result below, while any mode can send broadcasts to callback1.
            ScanTypeBean scanTypeBean = gson.fromJson(data, ScanTypeBean.class);

            Intent intent = new Intent(activity, ZxingZbarActivity.class);
            intent.putExtra("type", scanTypeBean.type);

            //连续扫描模式的广播接受者
            BroadcastReceiver scanInfoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every broadcast is one more code from the scan activity and is forwarded to
                    // callback1 straight away, so one scan session can answer the page many times.
                    String string = intent.getStringExtra("result");
                    LogUtil.debug("AsyncFunction", "scanCode continue " + string);
                    String json = returnData(string, string).toString();
                    execReturn(callback1, null, json);
                }
            };

            IntentFilter scanFilter = new IntentFilter("com.privevel.blue.whale.broadaction.scanCode");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
            // The receiver is registered before the activity starts, so no broadcast sent during
            // the session is missed.
            localBroadcastManager.registerReceiver(scanInfoReceiver, scanFilter);

            ActivityUtils.startForResult(activity, intent, (resultCode, data2) -> {
                // The receiver is removed whatever the result code is, which ties its life to this
                // one scan session.
                localBroadcastManager.unregisterReceiver(scanInfoReceiver);
                if (resultCode == Activity.RESULT_OK) {
                    // Only single-scan mode (type 0) with RESULT_OK answers callback0. A cancelled
                    // scan, or any other type, ends with no answer on callback0.
                    if (scanTypeBean.type == 0) {
                        String string = data2.getStringExtra("result");
                        LogUtil.debug("AsyncFunction", "scanCode single " + string);
                        String json = returnData(string, string).toString();
                        execReturn(callback0, null, json);
                    }
                }
            });
        }

        return true;
    }

    /**
     * Holds the infrared callback registered by the latest scanCode call. The same object is also
     * stored in the per-call holder that lets it remove itself.
     */
    public Callback<String> scanCallback;

    public boolean startScan2DResult(FragmentActivity activity, String data, String callback, String progressCallback) {
        return false;
    }

    public boolean setDownLoadUrl(FragmentActivity activity, String data, String callback, String progressCallback) {
        return false;
    }

    public boolean setVerifyAdd(FragmentActivity activity, String data, String callback, String progressCallback) {
        return false;
    }


    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean saveImg(final FragmentActivity activity, final String data, String callback0, String callback1) {
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }

        final SaveImgBean saveImgBean = gson.fromJson(data, SaveImgBean.class);
        // The bean must carry img. For example, {"img":""} is refused here just like empty input.
        if (StringUtil.isEmpty(saveImgBean.img)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }

        String cacheFolder = StoragePaths.getDownloadDir(activity);
        // If there is no usable download directory, the method returns false without any toast.
        if (cacheFolder == null) {
            return false;
        }
        // The dialog assignment is queued on the UI thread before the task starts. The task's
        // onPostExecute is queued there later, so it dismisses the dialog created here.
        activity.runOnUiThread(() -> {
            loadingDialog = DialogUtils.showLoading(activity);
        });
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The file write runs off the UI thread. An IOException is logged and turned
                    // into a null path, which onPostExecute reports as a save failure.
                    return BitmapUtil.saveDataUriToDirectory2(activity, saveImgBean.img, cacheFolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String filePath) {
                // onPostExecute runs on the UI thread, so it can close the dialog and show
                // feedback directly.
                loadingDialog.dismiss();
                if (filePath == null) {
                    DialogUtils.showToast(activity, R.string.save_fail);
                } else {
                    ImageSaver.showSaved(activity, filePath);
                }
            }
        }.execute();

        return true;
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean downloadImg(final FragmentActivity activity, final String data, String callback0, String callback1) {
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }

        final SaveImgBean saveImgBean = gson.fromJson(data, SaveImgBean.class);
        if (StringUtil.isEmpty(saveImgBean.url)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }

        // The download directory is only checked for null here. Both branches below write into
        // StoragePaths.getPictureDir instead.
        final String cacheFolder = StoragePaths.getDownloadDir(activity);
        if (cacheFolder == null || TextUtils.isEmpty(saveImgBean.url)) {
            return false;
        }

        activity.runOnUiThread(() -> {
            loadingDialog = DialogUtils.showLoading(activity);
        });

        // URLs starting with data:image are decoded and written on a background task instead of
        // being fetched over the network.
        if (saveImgBean.url.startsWith("data:image")) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return BitmapUtil.saveDataUriToDirectory2(activity, saveImgBean.url, StoragePaths.getPictureDir(activity));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String filePath) {
                    loadingDialog.dismiss();
                    if (filePath == null) {
                        DialogUtils.showToast(activity, R.string.save_fail);
                        return;
                    }
                    ImageSaver.showSaved(activity, filePath);
                }
            }.execute();
        } else {
            // Remote images go through ImageSaver.download. Only complete and fail act, and each
            // one closes the loading dialog.
            ImageSaver.download(activity, saveImgBean.url, StoragePaths.getPictureDir(activity), new DownloadListener() {
                @Override
                public void prepare(String imgUrl, String path, long downloadId) {

                }

                @Override
                public void download(long completeNumber) {

                }

                @Override
                public void complete(String filePath) {
                    // Dismissal and feedback are posted to the UI thread, so they work whichever
                    // thread the download listener calls back on.
                    activity.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        ImageSaver.showSaved(activity, filePath);
                    });
                }

                @Override
                public void fail(String error) {
                    activity.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        DialogUtils.showToast(activity, R.string.save_fail);
                    });
                }
            });
        }

        return true;
    }

    @Permission(android.Manifest.permission.RECORD_AUDIO)
    public boolean speak(final FragmentActivity activity, String data, String callback0, String progressCallback) {
        // Gson returns null for null or empty input, so missing data reaches the null check below
        // instead of throwing here.
        SpeechBean speechBean = gson.fromJson(data, SpeechBean.class);
        if (speechBean == null) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }
        // Type 2 speaks the given text. Every other type, including 0 from a JSON object without
        // type, starts recognition with that type passed on.
        if (speechBean.type == 2) {
            tts(activity, speechBean.text);
        } else {
            asr(activity, speechBean.type, callback0, progressCallback);
        }
        return true;
    }

    @Deprecated
    public boolean receiveMessage(FragmentActivity fa, String data, String callback0, String callback1) {
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(fa, R.string.param_cannot_empty);
            return false;
        }
        MsgCountBean bean = gson.fromJson(data, MsgCountBean.class);
        q.b.a.c.d().a(bean);
        return true;
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean getImg(FragmentActivity activity, String data, String callback0, String callback1) {
        if (StringUtil.isEmpty(data) || StringUtil.isEmpty(callback0)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }

        GetImgBean getImgBean = gson.fromJson(data, GetImgBean.class);
        // Camera is checked first, so if a bean ever satisfied both tests, the camera would win.
        if (getImgBean.isCamera()) {
            getImgFromCamera(activity, getImgBean, callback0);
            return true;
        } else if (getImgBean.isAlbum()) {
            getImgFromAlbum(activity, getImgBean, callback0);
            return true;
        }

        // other type not implement
        returnImageFail(callback0, "error type " + getImgBean.type);
        // An unknown type still answers callback0 with an error text, then returns false to the
        // caller.
        return false;
    }

    /**
     * Opens the signature pad for type 0, or the doodle screen over a starting image for any other
     * type. It answers callback0 with the drawn image as a JPEG data URI.
     */
    public boolean getSignImg(final FragmentActivity activity, String data, final String callback0, String callback1) {
        DoodleBean doodleBean = gson.fromJson(data, DoodleBean.class);
        int typeNum = doodleBean.type;
        String image = doodleBean.image;

        Intent intent = new Intent();
        // The signature screen gets no starting image. The image field matters only for doodle
        // mode.
        if (typeNum == 0) {
            intent.setClass(activity, SignatureActivity.class);
        } else {
            intent.setClass(activity, DoodleActivity.class);

            Bitmap source = null;
            if (image == null) {
                // With no image given, doodling starts on the default bitmap from resources.
                source = ResourceUtils.getDefaultBitmap(activity);
            } else {
                // Everything up to the first comma is dropped. "data:image/png;base64,AAAA"
                // becomes "AAAA". If there is no comma, indexOf gives -1 and substring(0) keeps
                // the whole string, so bare base64 also works.
                String base64 = image.substring(image.indexOf(",") + 1);
                source = BitmapUtil.decodeBase64Bitmap(base64);
            }

            // The starting image is passed through scaleBitmapToMaxSide with 1366 before it goes
            // into the intent extra.
            Bitmap bitmap = BitmapUtil.scaleBitmapToMaxSide(source, 1366);
            String base64Image = BitmapUtil.toDataUri(bitmap);
            // The scaled bitmap is re-encoded as a data URI and its header is stripped again, so
            // the doodle screen always receives bare base64.
            intent.putExtra(EXTRA_IMAGE, base64Image.substring(base64Image.indexOf(",") + 1));
        }

        ActivityUtils.startForResult(activity, intent, (resultCode, data2) -> {
            if (resultCode == Activity.RESULT_OK) {
                if (data2 != null && data2.hasExtra("base64")) {
                    try {
                        // The returned bare base64 is labelled as JPEG by the header added here,
                        // whatever format the drawing screen wrote.
                        final String retData = "data:image/jpg;base64," + data2.getStringExtra("base64");
                        String string = returnData(retData, retData).toString();
                        webBusiness.callJs(new String[]{callback0, string});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }

    @Deprecated
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean upLoadFile(final FragmentActivity activity, String data, final String callback0, String callback1) {
        webBusiness.callJs(new String[]{callback0, String.valueOf(true)});
        return true;
    }

    /**
     * Sends "true" or "false" to callback0 and returns the same value. A false return here means
     * fingerprint is unavailable, not that the input was bad.
     */
    public boolean isSupportFinger(FragmentActivity activity, String data, String callback0, String callback1) {
        boolean ret = BiometricUtils.isFingerprintAvailable(activity);
        String info = String.valueOf(ret);
        webBusiness.callJs(new String[]{callback0, info});
        return ret;
    }

    /**
     * Maps the page's RFID type string to a command number. The page gets an answer only for
     * "open".
     */
    public boolean rfid(FragmentActivity activity, String data, String callback0, String callback1) {
        int command = 0;
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }
        RfidBean rfidBean = gson.fromJson(data, RfidBean.class);
        // A missing type is treated as an empty string, which falls through to the default case
        // instead of throwing in the switch.
        switch (rfidBean.type == null ? "" : rfidBean.type) {
            case "returnEpcbyTime":
                command = 21;
                break;
            case "stopEpc":
                command = 17;
                break;
            case "startCheck":
                command = 12;
                break;
            case "startActivity":
                command = 9;
                break;
            case "defaultRfidDevice":
                command = 22;
                break;
            case "cancel":
                command = 11;
                break;
            case "getPwm":
                command = 19;
                break;
            case "setPwm":
                command = 20;
                break;
            case "getMinMaxBand":
                command = 5;
                break;
            case "getBand":
                command = 4;
                break;
            // "open" sets nothing, so command keeps its initial 0. That is the value the check
            // below looks for.
            case "open":
                break;
            case "stop":
                command = 10;
                break;
            case "close":
                command = 1;
                break;
            case "findGoods":
                command = 14;
                break;
            case "getQValue":
                command = 7;
                break;
            case "clearEpc":
                command = 18;
                break;
            case "startEpc":
                command = 16;
                break;
            case "setParam":
                command = 3;
                break;
            case "endCheck":
                command = 13;
                break;
            case "stopFind":
                command = 15;
                break;
            case "getMenSearch":
                command = 6;
                break;
            case "getParam":
                command = 2;
                break;
            case "getMemTime":
                command = 8;
                break;
            default:
                // Unknown types get -1, and like every other non-open type they return true
                // without any callback.
                command = -1;
                break;
        }
        // only "open" answers the page
        if (command == 0) {
            returnEventNew(callback0, "1");
        }
        // The result is true for every type once data is non-empty, so the return value does not
        // show whether the type was known.
        return true;
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean getScanData(final FragmentActivity fa, final String data, final String callback, String callback1) {
        LogUtil.debug("AsyncFunction", "getScanData data = " + data);
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            new AsyncTask<String, String, JSONArray>() {
                @Override
                protected JSONArray doInBackground(String... params) {
                    // execute is always given exactly one string, so this guard only stops
                    // malformed direct calls.
                    if (params == null || params.length != 1) {
                        return null;
                    }
                    try {
                        String data = params[0];
                        JSONObject jsonObject = new JSONObject(data);
                        String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                        // The lookup key is the MD5 of the raw uniqueFlag, the same key
                        // operateScanTable uses when it saves a request.
                        uniqueFlag = MD5Utils.getMD5(uniqueFlag);
                        String prevData = AppPrefs.getInstance(fa).get(fa, uniqueFlag);
                        // No saved request means there is nothing to replay. This becomes the
                        // failure answer in onPostExecute.
                        if (TextUtils.isEmpty(prevData)) {
                            return null;
                        }
                        JSONObject prevJson = new JSONObject(prevData);
                        String prevFlag = prevJson.optString("uniqueFlag", "");
                        // The flag in the saved JSON is hashed again. Because operateScanTable
                        // saved the request under the hash of that same flag, this normally equals
                        // the lookup key.
                        prevFlag = MD5Utils.getMD5(prevFlag);
                        String saveCode = prevJson.optString("sancode", "");
                        String fieldCode = prevJson.optString("keyfield", "");
                        String fieldName = prevJson.optString("numName", "");
                        String userName = getUserName(fa);

                        // Field names come from the saved request. Only the option and num
                        // arguments are replaced by the fixed "3" and "0".
                        JSONArray array = ApiClient.getInstance(fa, userName).operateScanTable(fa, prevFlag, saveCode, fieldCode, "3", fieldName, "0");
                        LogUtil.debug("AsyncFunction", "getScanData doInBackground " + (array == null ? "null" : array.toString()));
                        return array;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(JSONArray array) {
                    LogUtil.debug("AsyncFunction", "getScanData onPostExecute " + (array == null ? "null" : array.toString()));
                    if (array == null) {
                        // The error text shown to the page is kept short. An empty error, or one
                        // longer than 30 characters, becomes the fixed failure text. A
                        // 12-character error is passed through unchanged.
                        if (TextUtils.isEmpty(ApiClient.lastError)) {
                            ApiClient.lastError = "查询失败";
                        }
                        if (ApiClient.lastError.length() > 30) {
                            ApiClient.lastError = "查询失败";
                        }
                        returnEvent(callback, false, ApiClient.lastError, "", true, false);
                    } else {
                        // operateScanTableUniqueId is read only for this log line. It holds the
                        // hash set by the most recent operateScanTable call.
                        LogUtil.debug("AsyncFunction", "getScanData setScanData " + operateScanTableUniqueId + ", " + data);
                        returnEvent(callback, true, "成功", getResultForPostJSON(true, array), false, true);
                    }
                    super.onPostExecute(array);
                }
            }.execute(data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean calculateData(final FragmentActivity fa, final String data, final String callback, String callback1) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            new AsyncTask<String, String, JSONObject>() {
                @Override
                protected JSONObject doInBackground(String... params) {
                    if (params == null || params.length != 1) {
                        return null;
                    }
                    try {
                        String data = params[0];
                        JSONObject jsonObject = new JSONObject(data);
                        String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                        uniqueFlag = MD5Utils.getMD5(uniqueFlag);
                        String itemid = jsonObject.optString("itemid", "");
                        String expression = jsonObject.optString("expression", "");
                        String userName = getUserName(fa);

                        JSONObject result = ApiClient.getInstance(fa, userName).calculateData(fa, uniqueFlag, itemid, expression);
                        return result;
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(JSONObject result) {
                    if (result == null) {
                        // Unlike getScanData and operateScanTable, lastError is passed here as it
                        // is, with no fallback for empty or long text.
                        returnEvent(callback, false, ApiClient.lastError, "", true, false);
                    } else {
                        returnEvent(callback, true, "成功", getResultForPostJSON(true, result), false, true);
                    }
                    super.onPostExecute(result);
                }
            }.execute(data);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean getCountData(final FragmentActivity fa, final String data, final String callback, String callback1) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            new AsyncTask<String, String, JSONObject>() {
                @Override
                protected JSONObject doInBackground(String... params) {
                    if (params == null || params.length != 1) {
                        return null;
                    }
                    try {
                        String data = params[0];
                        JSONObject jsonObject = new JSONObject(data);
                        String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                        uniqueFlag = MD5Utils.getMD5(uniqueFlag);
                        String Itemid = jsonObject.optString("itemid", "");
                        String of = jsonObject.optString("where", "");
                        String fieldName = jsonObject.optString("fieldname", "");
                        String Expression = jsonObject.optString("expression", "");
                        String userName = getUserName(fa);

                        // The JSON "where" value is passed last, after fieldname and expression,
                        // so the argument order differs from the order the keys are read in.
                        JSONObject array = ApiClient.getInstance(fa, userName).getCountData(fa, uniqueFlag, Itemid, fieldName, Expression, of);
                        return array;
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(JSONObject array) {
                    if (array == null) {
                        returnEvent(callback, false, ApiClient.lastError, "", true, false);
                    } else {
                        returnEvent(callback, true, "成功", getResultForPostJSON(true, array), false, true);
                    }
                    super.onPostExecute(array);
                }
            }.execute(data);
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean getCountDATA(final FragmentActivity fa, final String data, final String callback, String callback1) {
        return getCountData(fa, data, callback, callback1);
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean dealbarcode(final FragmentActivity fa, final String data, final String callback, String resume) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type", 0);
            // Any type other than 2, including a missing type that defaults to 0, returns false
            // with no answer to the page.
            if (type != 2) {
                return false;
            }
            JSONObject params = jsonObject.optJSONObject("params");
            if (params == null) {
                return false;
            }
            int optionStype = params.optInt("optionStype", 0);
            int Num = params.optInt("num", 0);
            // Inside params the key is "Where" with a capital W, unlike the lowercase "where" read
            // by the other methods.
            String Where = params.optString("Where", "");
            String CodeName = params.optString("codeName", "");
            String nameId = params.optString("nameId", "");
            String barcode = params.optString("barcode", "");
            String codeKey = null;
            if (!TextUtils.isEmpty(nameId)) {
                // Table keys are "sf" plus the MD5 of nameId. delInventoryData builds the same
                // key, so both methods address the same table.
                codeKey = "sf" + MD5Utils.getMD5(nameId);
            }

            if (TextUtils.isEmpty(codeKey)) {
                return false;
            }
            String finalCodeKey = codeKey;
            String userName = getUserName(fa);
            // The call runs on a plain thread, and the answer reaches callback through
            // ResultCallback. The method returns true before the barcode is processed.
            new Thread(() -> {
                ApiClient.getInstance(fa, userName).dealBarcode(finalCodeKey, optionStype, Num, Where, CodeName, barcode, new ResultCallback(this, callback));
            }).start();
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    // 删除盘点表数据
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean delInventoryData(final FragmentActivity fa, final String data, final String callback, String resume) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String nameId = jsonObject.optString("nameId", "");
                String Where = jsonObject.optString("where", "");

                if (TextUtils.isEmpty(nameId) || TextUtils.isEmpty(Where)) {
                    return false;
                }
                // The key scheme is the same "sf" plus MD5 as in dealbarcode, so a nameId used
                // there deletes from the same table here.
                String codeKey = "sf" + MD5Utils.getMD5(nameId);
                String userName = getUserName(fa);

                new Thread(() -> {
                    ApiClient.getInstance(fa, userName).deleteInventory(codeKey, Where, (result, data1) -> {
                        // The wrapped result is sent as both message and data, so success and
                        // failure look the same apart from the boolean.
                        returnEvent(callback, result, getResultForPostJSON(result, data1), getResultForPostJSON(result, data1), false, true);
                    });
                }).start();

            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    // 扫码盘点输入条码
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean inputcodedata(final FragmentActivity fa, final String data, final String callback0, String callback1) {
        try {
            if (!TextUtils.isEmpty(data)) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        if (params == null || params.length != 1) {
                            return null;
                        }
                        try {
                            String data = params[0];
                            JSONObject jsonObject = new JSONObject(data);
                            String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                            // This key uses the "sf" prefix, like dealbarcode and
                            // delInventoryData, unlike the bare hashes in the query methods.
                            uniqueFlag = "sf" + MD5Utils.getMD5(uniqueFlag);
                            String itemid = jsonObject.optString("value", "");
                            String userName = getUserName(fa);

                            JSONObject result = ApiClient.getInstance(fa, userName).inputCode(uniqueFlag, itemid);
                            if (result == null) {
                                return null;
                            }
                            // A successful input waits one second on the background thread before
                            // its result goes back to the page.
                            Thread.sleep(1000);
                            return getResultForPostJSON(true, result);
                        } catch (Exception e) {

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String array) {
                        if (array == null) {
                            // All failures, from a null API result to any exception, end in the
                            // same fixed failure text, because the exception details are dropped.
                            returnEvent(callback0, false, "查询失败", "查询失败", true, false);
                        } else {
                            returnEvent(callback0, true, array, array, true, true);
                        }
                        super.onPostExecute(array);
                    }
                }.execute(data);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    //上传扫码盘点单个字段
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean uploadcodedata(final FragmentActivity fa, final String data, final String callback, String callback1) {
        try {
            if (!TextUtils.isEmpty(data)) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        if (params == null || params.length != 1) {
                            return null;
                        }
                        try {
                            String data = params[0];
                            JSONObject jsonObject = new JSONObject(data);
                            String rawFlag = jsonObject.optString("uniqueFlag", "");
                            String uploadUrl = jsonObject.optString("uploadUrl", "");
                            String typeName = jsonObject.optString("typeName", "");
                            String typeValue = jsonObject.optString("typeValue", "");
                            // The bare MD5 without the "sf" prefix is the same key
                            // operateScanTable saves under, so a successful upload affects what
                            // getScanData can replay.
                            String uniqueFlag = MD5Utils.getMD5(rawFlag);
                            String userName = getUserName(fa);

                            Headers.Builder builder = getHeaderBuilder(fa);
                            if (!TextUtils.isEmpty(typeName)) {
                                // The custom header value is URL-encoded as UTF-8, so "a b" is
                                // sent as "a+b". The header is added only when typeName is
                                // non-empty.
                                builder.add(typeName, URLEncoder.encode(typeValue, "utf-8"));
                            }

                            ApiClient.getInstance(fa, userName).uploadCode(uniqueFlag, builder.build(), uploadUrl, new ResultListener() {
                                @Override
                                public void result(boolean result, Object data) {
                                    if (!result) {
                                        if (data == null) {
                                            returnEvent(callback, false, "上传失败", "上传失败", true, false);
                                        } else {
                                            returnEvent(callback, false, data.toString(), data.toString(), true, false);
                                        }
                                    } else {
                                        // After a successful upload, the saved request for this
                                        // flag is blanked. getScanData then finds an empty entry
                                        // and answers with failure.
                                        AppPrefs.getInstance(fa).put(fa, uniqueFlag, "");
                                        returnEvent(callback, true, data.toString(), data.toString(), true, false);
                                    }
                                }
                            });
                            // The page is answered from the upload listener, or from the catch
                            // below on an error. The value returned here is unused, and
                            // onPostExecute sends nothing.
                            return null;
                        } catch (Exception e) {
                            returnEvent(callback, false, e.toString(), e.toString(), true, false);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String array) {
                        super.onPostExecute(array);
                    }
                }.execute(data);
            } else {
                // Unlike the other inventory methods, empty input here is answered on callback
                // before false is returned.
                returnEvent(callback, false, "数据不能为空", "数据不能为空", true, false);
                return false;
            }
        } catch (Exception e) {
            returnEvent(callback, false, e.toString(), e.toString(), true, false);
            return false;
        }

        return true;
    }

    // 扫码盘点下载
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean downloadbarcode(final FragmentActivity fa, final String data, final String callback, String callback1) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                Headers.Builder builder = getHeaderBuilder(fa);
                String userName = getUserName(fa);

                String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                String downUrl = jsonObject.optString("downUrl", "");
                String uploadUrl = jsonObject.optString("uploadUrl", "");
                boolean bool = jsonObject.optBoolean("defaultUpload", false);

                // downUrl is the only required field. Empty uniqueFlag and uploadUrl values are
                // still hashed and saved.
                if (TextUtils.isEmpty(downUrl)) {
                    returnEvent(callback, false, "下载路径不能为空", "下载路径不能为空", true, false);
                    return false;

                }
                uniqueFlag = MD5Utils.getMD5(uniqueFlag);
                // The upload address is saved under the hashed flag before the download starts.
                FileUtils.saveUploadUrl(fa, uploadUrl, uniqueFlag);

                // The download is started directly on the calling thread, with no AsyncTask. Its
                // listener sends the result text as both message and data.
                ApiClient.getInstance(fa, userName).downloadBarcode(uniqueFlag, builder.build(), downUrl, bool, (result, data1) -> {
                    returnEvent(callback, result, data1.toString(), data1.toString(), true, false);
                });

            } else {
                // Empty input is answered with the unique-flag message even though the whole data
                // string was missing.
                returnEvent(callback, false, "唯一标识不能为空", "唯一标识不能为空", true, false);
                return false;
            }
        } catch (Exception e) {
            returnEvent(callback, false, e.toString(), e.toString(), true, false);
            return false;
        }
        return true;
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean operateTable(final FragmentActivity fa, final String data, final String callback, String resume) {
        try {
            if (!TextUtils.isEmpty(data)) {
                new AsyncTask<String, String, JSONObject>() {
                    // The flag and type are also kept per task, so onPostExecute uses this call's
                    // values even if a later call changes the shared operateTableUniqueId and
                    // stypeResult fields first.
                    private String taskUniqueId;
                    private String taskType;

                    @Override
                    protected JSONObject doInBackground(String... params) {
                        if (params == null || params.length != 1) {
                            return null;
                        }
                        try {
                            String data = params[0];
                            JSONObject jsonObject = new JSONObject(data);
                            String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                            uniqueFlag = MD5Utils.getMD5(uniqueFlag);
                            // These shared fields always hold the values from the most recent
                            // operateTable call, not necessarily the call whose result is being
                            // handled.
                            operateTableUniqueId = uniqueFlag;
                            taskUniqueId = uniqueFlag;
                            String ItemId = jsonObject.optString("itemid", "");
                            String Where = jsonObject.optString("where", "");
                            String params1 = jsonObject.optString("params", "");
                            String stype = jsonObject.optString("type", "");
                            stypeResult = stype;
                            taskType = stype;
                            String userName = getUserName(fa);

                            JSONObject array = ApiClient.getInstance(fa, userName).operateTable(fa, uniqueFlag, ItemId, params1, Where, stype);
                            return array;
                        } catch (Exception e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(JSONObject array) {
                        if (array == null) {
                            returnEvent(callback, false, ApiClient.lastError, "", true, false);
                        } else {
                            // taskType is set before the API call, so it is non-null whenever
                            // array is non-null. The type check ignores case, so "delete" and
                            // "DeleteAll" also clear the saved request.
                            if (taskType.toUpperCase().equals("DELETEALL") || taskType.toUpperCase().equals("DELETE")) {
                                AppPrefs.getInstance(fa).put(fa, taskUniqueId, "");
                            }
                            // An empty result object is answered with plain success text instead
                            // of wrapped data.
                            if (array.toString().equals("{}")) {
                                returnEvent(callback, true, "成功", "成功", true, false);
                            } else {
                                returnEvent(callback, true, "成功", getResultForPostJSON(true, array), false, true);
                            }
                        }
                        super.onPostExecute(array);
                    }
                }.execute(data);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public boolean operateScanTable(final FragmentActivity fa, final String data, final String callback, String resume) {
        try {
            if (!TextUtils.isEmpty(data)) {
                new AsyncTask<String, String, JSONArray>() {
                    private String taskUniqueId;

                    @Override
                    protected JSONArray doInBackground(String... params) {
                        if (params == null || params.length != 1) {
                            return null;
                        }
                        try {
                            String data = params[0];
                            JSONObject jsonObject = new JSONObject(data);
                            String uniqueFlag = jsonObject.optString("uniqueFlag", "");
                            uniqueFlag = MD5Utils.getMD5(uniqueFlag);
                            operateScanTableUniqueId = uniqueFlag;
                            taskUniqueId = uniqueFlag;
                            String saveCode = jsonObject.optString("sancode", "");
                            String fieldCode = jsonObject.optString("keyfield", "");
                            String fieldName = jsonObject.optString("numName", "");
                            // The page's "option" field is the where argument. getScanData
                            // replaces it with "3" when it replays the request.
                            String where = jsonObject.optString("option", "");
                            String num = jsonObject.optString("num", "");
                            String userName = getUserName(fa);

                            JSONArray array = ApiClient.getInstance(fa, userName).operateScanTable(fa, uniqueFlag, saveCode, fieldCode, where, fieldName, num);
                            return array;
                        } catch (Exception e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(JSONArray array) {
                        if (array == null) {
                            if (TextUtils.isEmpty(ApiClient.lastError)) {
                                ApiClient.lastError = "查询失败";
                            }
                            if (ApiClient.lastError.length() > 30) {
                                ApiClient.lastError = "查询失败";
                            }
                            returnEvent(callback, false, ApiClient.lastError, "", true, false);
                        } else {
                            // The whole request string is saved unchanged, not the result.
                            // getScanData parses it back to rebuild the query.
                            AppPrefs.getInstance(fa).put(fa, taskUniqueId, data);
                            returnEvent(callback, true, "成功", getResultForPostJSON(true, array), false, true);
                        }
                        super.onPostExecute(array);
                    }
                }.execute(data);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Shares a base64 image to WeChat. Every check that fails shows a toast and returns false, and
     * the share result itself becomes the return value. Neither callback is answered.
     */
    public boolean wxShare(FragmentActivity activity, String data, String callback0, String callback1) {
        if (StringUtil.isEmpty(data)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }

        String imgBase64 = null;
        try {
            DataBean dataBean = gson.fromJson(data, DataBean.class);
            imgBase64 = dataBean.data;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, R.string.data_convert_fail);
            return false;
        }

        if (StringUtil.isEmpty(imgBase64)) {
            DialogUtils.showToast(activity, R.string.param_cannot_empty);
            return false;
        }
        ShareHelper shareHelper = ShareHelper.create(activity);
        // A null helper means sharing is not available in this build or setup, and that is
        // reported as an unsupported function.
        if (shareHelper == null) {
            DialogUtils.showToast(activity, R.string.unsupport_function);
            return false;
        }

        if (!shareHelper.isWeChatInstalled()) {
            DialogUtils.showToast(activity, R.string.wechat_not_installed);
            return false;
        }

        // The data URI header is stripped the same way as in getSignImg. If decoding fails, false
        // is returned with no toast.
        Bitmap bitmap = BitmapUtil.decodeBase64Bitmap(imgBase64.substring(imgBase64.indexOf(",") + 1));
        if (bitmap == null) {
            return false;
        }

        // Both the share target argument 0 and the decoded bitmap are passed straight to
        // ShareHelper.
        return shareHelper.shareImage(0, bitmap);
    }
}
