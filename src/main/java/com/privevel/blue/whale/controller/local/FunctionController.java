/*
 * Builds a debug menu for the main screen and routes each tapped entry to one action. The entries
 * come from a string-array resource, are laid out in a three-column grid inside a dropdown popup,
 * and show() anchors that popup under the root view. A tap finds the resource id at the tapped
 * position and runs the matching branch of one if/else chain: logs, settings, device info,
 * location and geocoding, recorders, translation, file install, or page actions that only run
 * while the web fragment is visible. The popup is dismissed after every tap, and onFinish also
 * runs after the actions that navigate or leave the menu's context. The geocoding branches share
 * one listener field that turns search results into debug dialogs.
 */
package com.privevel.blue.whale.controller.local;

import dialog.DialogUtil;
import dialog.LoadingDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import popup.DropdownPopup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.activity.test.LogActivity;
import com.privevel.blue.whale.activity.test.RemoteControlActivity;
import com.privevel.blue.whale.activity.test.TestActivity;
import com.privevel.blue.whale.bean.v2.toServer.ReqLogFileBean;
import com.privevel.blue.whale.core.R;
import com.privevel.terminal.scan.concrete.SupoinSk8026Controller;
import com.tool.activity.PdfActivity;
import com.tool.android.media.Mp4DurationReader;
import com.tool.android.media.VideoCapture;
import com.tool.layout.PointLayout;
import com.tool.text.PositionView;
import com.tool.text.SpannableTextView;

import app.device.DeviceController;
import app.location.Coordinate;
import app.location.CoordinateConverter;
import app.image.ImagePicker;
import device.BaseDevice;
import app.map.Geocoder;
import app.map.Locator;

import audio.recorder.AmrRecorder;
import audio.recorder.WavRecorder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.badge.BadgeUtil;
import app.push.PushManager;
import app.recorder.BaseRecorder;
import scan.ScanController;
import app.util2.AppInfoUtil;
import app.util2.AssetUtil;
import app.util2.ClipboardUtil;
import app.util2.DeviceUtil;
import app.util2.IntentUtil;
import app.util2.LogUtil;

import app.translate.TranslateClient;
import q5.FunctionAdapter;
import app.model.Defaults;
import app.controller.ErrorLogUploader;
import appinfo.AppInfo;
import org.greenrobot.eventbus.EventBus;
import event.LogEvent;
import device.DeviceIdUtil;
import app.settings.SettingsStore;
import app.callback.CallbackHelper;
import app.callback.ResultCallback;
import app.callback.ResultCallback2;

public class FunctionController {
    private final MainActivity activity;
    private final View rootView;
    /**
     * Assigned at the end of the constructor, after the adapter whose click handler dismisses it.
     * Taps can only arrive once show() has displayed the popup, so the field is set by the time
     * the handler reads it.
     */
    private DropdownPopup popupWindow;
    /**
     * Supplied by the caller and run after actions that open another screen or change the page.
     * Actions that only show a dialog or toast do not run it.
     */
    private final Runnable onFinish;
    /**
     * Looked up once from the activity's layout. Only the get_position entry toggles it.
     */
    private final PositionView positionView;

    /**
     * The output view is the debug text area that the clear_log and interactive_test entries
     * empty. The constructor must finish before show() is called, because it creates the popup.
     */
    public FunctionController(MainActivity activity, View rootView, SpannableTextView output, Runnable onFinish) {
        this.activity = activity;
        this.rootView = rootView;
        this.onFinish = onFinish;
        positionView = activity.findViewById(R.id.position_view);
        // optionArray and optionNames are index-aligned, so a tapped grid position maps straight
        // back to the resource id that the click handler compares against.
        final Integer[] optionArray = AssetUtil.getResourceIds(activity, R.array.debug_func);
        String[] optionNames = AssetUtil.resolveStrings(activity, optionArray);
        RecyclerView view = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.layout_function, null);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Labels longer than four characters take all three columns, and shorter ones take
                // one. For example, a four-character label shares its row with up to two others,
                // while a five-character label gets a row to itself.
                return optionNames[position].length() > 4 ? 3 : 1;
            }
        });
        view.setLayoutManager(layoutManager);
        // Both a vertical and a horizontal divider are added with the same drawable, so lines
        // appear between the rows and between the columns of the grid.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(activity.getResources().getDrawable(com.tool.util.R.drawable.shape_list_decoration));
        view.addItemDecoration(itemDecoration);
        itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(activity.getResources().getDrawable(com.tool.util.R.drawable.shape_list_decoration));
        view.addItemDecoration(itemDecoration);
        // The position arrives untyped and is cast to Integer to index optionArray. The entries
        // that need a web page are checked last, behind the isWebFragmentVisible test, so every
        // other entry works whether or not a page is showing.
        FunctionAdapter adapter = new FunctionAdapter(activity, optionNames, (itemView, position) -> {
            int option = optionArray[(Integer) position];
            if (option == R.string.clear_log) {
                output.clear();
            } else if (option == R.string.company_code) {
                // Opens settings and then runs onFinish, so whatever onFinish does happens while
                // the settings request is being posted.
                activity.showSettingsOnUiThread();
                onFinish.run();
            } else if (option == R.string.app_info) {
                // The device controller is recreated before the text is built, so the driver class
                // name appended at the end is that of the fresh instance.
                DeviceController.recreate();
                String appInfo = DeviceUtil.getDeviceInfo(activity);
                appInfo += AppInfoUtil.getAppInfoText(activity);
                appInfo += "\n" + activity.getString(com.tool.util.R.string.device_id) + ":" + AppInfo.getDeviceId(activity) + "\n";
                appInfo += DeviceController.getInstance().driver.getClass().getName();
                DialogUtil.showInfo(activity, option, appInfo, null);
            } else if (option == R.string.set_timeout) {
                // The dialog is prefilled with the stored timeout, and the typed value goes
                // through setTimeout, which validates it and stores it.
                DialogUtil.showInputDialog(activity, option, InputType.TYPE_CLASS_NUMBER,
                        String.valueOf(SettingsStore.getInstance(activity).getTimeout()),
                        timeout -> setTimeout(activity, timeout));
            } else if (option == R.string.open_log) {
                // Any MIME type can be picked; openLog later decides whether the chosen file is a
                // log it can show.
                IntentUtil.selectFile(activity, "*/*", (uri, path, name) -> openLog(activity, uri, path, name));
            } else if (option == R.string.stop_debug) {
                // The LogEvent is posted before the restart so subscribers receive it while the
                // current process is still running.
                EventBus.getDefault().post(new LogEvent(false));
                AppInfo.restartApp(activity);
            } else if (option == R.string.hide_debug) {
                EventBus.getDefault().post(new LogEvent(3));
            } else if (option == com.tool.util.R.string.exit) {
                // Ends the process at once; the popup dismissal after the chain is never reached
                // on this path.
                System.exit(0);
            } else if (option == R.string.recalc_device_id) {
                String text = DeviceIdUtil.getDeviceId(activity, true);
                DialogUtil.showMessage(activity, text, null);
            } else if (option == R.string.decrypt_device_id) {
                // An empty entry is ignored by decryptDeviceId, so dismissing the input with
                // nothing typed has no effect.
                DialogUtil.showInputDialogWithHint(activity, option, InputType.TYPE_CLASS_TEXT, "", "请输入加密后的UUID", deviceId -> decryptDeviceId(activity, deviceId));
            } else if (option == R.string.clear_sp) {
                // Clears every stored setting, and the log line records isAlreadyInstall as read
                // back after clearing. The process then exits, so nothing that was built from the
                // old settings keeps running.
                SettingsStore.getInstance(activity).clearAll();
                LogUtil.info("FunctionController", "isAlreadyInstall : " + SettingsStore.getInstance(activity).isAlreadyInstall());
                System.exit(0);
            } else if (option == R.string.set_badge) {
                // setBadge ignores empty or non-numeric input, so only whole numbers change the
                // badge.
                DialogUtil.showInputDialog(activity, option, InputType.TYPE_CLASS_NUMBER, "", badgeNumber -> setBadge(activity, badgeNumber));
            } else if (option == R.string.current_location) {
                // 获取当前位置，默认gcj02坐标系
                Locator.getInstance(activity).requestLocation(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // The coordinates are gcj02 because "gcj02" is passed as the coordinate
                        // type at the end of requestLocation. The bd09 and wgs84 values below are
                        // converted from them.
                        double lat = bdLocation.getLatitude();
                        double lng = bdLocation.getLongitude();
                        // The raw gcj02 pair is copied as "lat,lng" before the dialog opens. For
                        // example, 39.9 and 116.4 become "39.9,116.4".
                        ClipboardUtil.getInstance(activity).setText(String.valueOf(lat) + "," + lng);
                        // 百度坐标系（百度）
                        Coordinate bd09 = CoordinateConverter.gcj02ToBd09(lat, lng);
                        // gps坐标系(地球坐标系)
                        Coordinate wgs84 = CoordinateConverter.gcj02ToWgs84(lat, lng);

                        String address = bdLocation.getAddrStr();
                        String sematicDescription = bdLocation.getLocationDescribe();

                        // %f prints six decimals, so a latitude of 39.9 is shown as 39.900000.
                        String info = String.format("gcj02 : %f, %f\n", lat, lng);
                        info += String.format("wgs84 : %f, %f\n", wgs84.getLatitude(), wgs84.getLongitude());
                        info += String.format("bd09 : %f, %f\n", bd09.getLatitude(), bd09.getLongitude());
                        info += String.format("addressStr : %s\n", address);
                        info += String.format("locationDescribe : %s\n", sematicDescription);
                        // Null address or description values are printed as the text "null" by %s
                        // rather than failing.
                        DialogUtil.showInfo(activity, option, info, null);
                    }
                }, "gcj02");
            } else if (option == R.string.geocode) {
                // 地理编码，默认gcj02坐标系
                DialogUtil.showInputDialogWithHint(activity, option, InputType.TYPE_CLASS_TEXT, null,
                        "city,address", new ResultCallback<String>() {
                    @Override
                    public void onResult(String text) {
                        // An empty or cancelled entry returns without searching or showing a
                        // toast.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // Splits on either an ASCII or a full-width comma. For example,
                        // "cityA，street 5" gives two parts and a search within cityA. One part
                        // searches with no city, and three or more parts show the
                        // invalid-arguments toast.
                        String[] array = text.split(",|，");
                        switch (array.length) {
                            case 1:
                                // The whole input is passed, not array[0]. With "street 5," the
                                // trailing empty part is dropped by split, so the address searched
                                // keeps its comma.
                                Geocoder.getInstance(activity).geocode(null, text, geoCodeListener);
                                break;
                            case 2:
                                String city = array[0];
                                String address = array[1];
                                // Parts are not trimmed here, unlike in reverse geocoding, so any
                                // space after the comma stays in the address.
                                Geocoder.getInstance(activity).geocode(city, address, geoCodeListener);
                                break;
                            default:
                                DialogUtil.showToastRes(activity, com.tool.util.R.string.invalid_arguments);
                                break;
                        }
                    }
                });
            } else if (option == R.string.reverse_geocode) {
                // 逆地理编码，默认gcj02坐标系
                DialogUtil.showInputDialogWithHint(activity, option, InputType.TYPE_CLASS_TEXT, null,
                        "latitude,longitude", new ResultCallback<String>() {
                    @Override
                    public void onResult(String text) {
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // Only exactly two parts are tried. For example, "39.9, 116.4" is trimmed
                        // to 39.9 and 116.4 and searched; a successful parse returns before the
                        // toast.
                        String[] array = text.split(",|，");
                        if (array.length == 2) {
                            try {
                                double lat = Double.parseDouble(array[0].trim());
                                double lng = Double.parseDouble(array[1].trim());
                                Geocoder.getInstance(activity).reverseGeocode(lat, lng, geoCodeListener);
                                return;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        DialogUtil.showToastRes(activity, com.tool.util.R.string.invalid_arguments);
                    }
                });
            } else if (option == R.string.update_dialog) {
                loadingDialog = DialogUtil.showLoading(activity, com.tool.util.R.string.uploading);

            } else if (option == R.string.test_activity) {
                IntentUtil.startActivityOf(activity, TestActivity.class);
                onFinish.run();
            } else if (option == R.string.get_position) {
                // Only VISIBLE and GONE swap with each other; a view that is INVISIBLE is left as
                // it is.
                int visibility = positionView.getVisibility();
                if (visibility == View.VISIBLE) {
                    positionView.setVisibility(View.GONE);
                } else if (visibility == View.GONE) {
                    positionView.setVisibility(View.VISIBLE);
                }
                onFinish.run();
            } else if (option == R.string.send_log) {
                // The request carries the current log file path and level name from LogUtil.
                ReqLogFileBean params = new ReqLogFileBean(activity, LogUtil.getLogFilePath(), LogUtil.getLevelName());
                ErrorLogUploader uploader = new ErrorLogUploader(activity);
                uploader.sendLogFile(params, new ResultCallback2() {
                    @Override
                    public void success(Object arg) {
                        // Both outcomes post their dialog through runOnUiThread, so the uploader
                        // may call back from a background thread.
                        activity.runOnUiThread(() -> DialogUtil.showMessageRes(activity, R.string.log_send_success, null));
                    }

                    @Override
                    public void fail(Integer code, String msg) {
                        // The failure message is formatted from the log_send_fail resource with
                        // the error code and message as its arguments.
                        activity.runOnUiThread(() -> DialogUtil.showMessage(activity,
                                activity.getResources().getString(R.string.log_send_fail, code, msg), null));
                    }

                    @Override
                    public void progress(int percent) {
                        // Progress is handed to CallbackHelper.report rather than shown here.
                        CallbackHelper.report(this, percent);
                    }
                });
            } else if (option == R.string.screen_record) {
                // The input is prefilled with an RTMP address that ends in the current device id,
                // and the user can edit it before updatePointLayout starts the push.
                String url = "rtmp://203.0.113.10/live/" + DeviceIdUtil.current(activity);
                DialogUtil.showInputDialogWithTitle(activity, "请输入IP", InputType.TYPE_CLASS_TEXT, url, text -> updatePointLayout(activity, text));
            } else if (option == com.tool.util.R.string.audio_record_start) {
                // startRecording reports success as a boolean, and the toast shown depends on it.
                if (WavRecorder.getInstance(activity).startRecording()) {
                    DialogUtil.showToastRes(activity, com.tool.util.R.string.audio_recording);
                } else {
                    DialogUtil.showToast(activity, "录音失败");
                }
            } else if (option == com.tool.util.R.string.audio_record_stop) {
                WavRecorder recorder = WavRecorder.getInstance(activity);
                // The result of stopRecording is shown but does not stop the dialog; the file
                // path, the recorder's own duration and the duration read back from the file are
                // listed together with any error message.
                boolean stopRecord = recorder.stopRecording();
                String path = recorder.getFile().getAbsolutePath();
                Mp4DurationReader.readDuration(path);
                DialogUtil.showText(activity, "结束录音：" + stopRecord + ", 录音时长：" + recorder.getDuration() +
                        ", 计算出的时长：" + Mp4DurationReader.readDuration(path) + "\n" + path + "\n" + recorder.getErrorMessage());
            } else if (option == com.tool.util.R.string.media_record_start) {
                if (AmrRecorder.getInstance(activity).startRecording()) {
                    DialogUtil.showToastRes(activity, com.tool.util.R.string.audio_recording);
                } else {
                    DialogUtil.showToast(activity, "录音失败");
                }
            } else if (option == com.tool.util.R.string.media_record_stop) {
                AmrRecorder recorder = AmrRecorder.getInstance(activity);
                boolean record = recorder.stopRecording();
                // The stop dialog is shown first, then the recording is translated only when the
                // file exists and is not empty.
                DialogUtil.showText(activity, "结束录音：" + record + ", 录音时长：" + recorder.getDuration() + "\n" + recorder.getPath() + "\n" +
                        recorder.getErrorMessage());
                File audioFile = recorder.getFile();
                // With a missing or zero-length file, nothing is sent for translation and only the
                // stop dialog appears.
                if (audioFile != null && audioFile.length() > 0L) {
                    String audioPath = audioFile.getAbsolutePath();
                    // The translation result or error message is logged and then shown through
                    // runOnUiThread, since the callbacks may arrive off the UI thread.
                    TranslateClient.getInstance(activity, null).translate(audioPath, new ResultCallback2<String>() {
                        @Override
                        public void success(String text) {
                            LogUtil.info("FunctionController", "translate: " + text);
                            activity.runOnUiThread(() -> DialogUtil.showText(activity, text));
                        }

                        @Override
                        public void fail(Integer code, String msg) {
                            LogUtil.warn("FunctionController", msg);
                            activity.runOnUiThread(() -> DialogUtil.showText(activity, msg));
                        }

                        @Override
                        public void progress(int percent) {
                            CallbackHelper.report(this, percent);
                        }
                    });
                }
            } else if (option == com.tool.util.R.string.upload_img) {
                Map<String, String> map = new HashMap<>();
                String token = "YOUR_TOKEN";
                map.put("token", token);
                // The picked image paths are delivered to onImageUploaded.
                ImagePicker.startPicker(activity, true, 1, FunctionController::onImageUploaded);
            } else if (option == com.tool.util.R.string.voice_translate) {
                // The path is fixed inside the app's external files directory. Whether the file
                // exists is logged first, but translation is attempted either way.
                String path = "/storage/emulated/0/Android/data/com.privevel.blue.whale/files/Music/Download/16k-23850.amr";
                File file = new File(path);
                // A missing file is therefore visible in the log before the translate error comes
                // back.
                LogUtil.info("FunctionController", "amr exists " + file.exists() + ", " + file.getAbsolutePath());
                TranslateClient.getInstance(activity, null).translate(path, new ResultCallback2<String>() {
                    @Override
                    public void success(String text) {
                        LogUtil.info("FunctionController", "translate: " + text);
                        activity.runOnUiThread(() -> DialogUtil.showText(activity, text));
                    }

                    @Override
                    public void fail(Integer code, String msg) {
                        LogUtil.warn("FunctionController", msg);
                        activity.runOnUiThread(() -> DialogUtil.showText(activity, msg));
                    }

                    @Override
                    public void progress(int percent) {
                        CallbackHelper.report(this, percent);
                    }
                });
            } else if (option == R.string.install_apk) {
                // installApk receives the path of the chosen file; its failure message is shown as
                // a toast.
                IntentUtil.selectFile(activity, "*/*", (uri, path, name) -> installApk(activity, uri, path, name));
            } else if (option == R.string.remote_control) {
                IntentUtil.startActivityOf(activity, RemoteControlActivity.class);
            } else if (option == R.string.sk8026) {
                BaseDevice device = DeviceController.getInstance().driver;
                // Only terminal devices are considered, and the scan button is enabled only when
                // their scan controller is a SupoinSk8026Controller; any other driver leaves this
                // entry with no effect.
                if (device.isTerminal()) {
                    ScanController controller = device.getScanController(activity);
                    if (controller instanceof SupoinSk8026Controller) {
                        ((SupoinSk8026Controller) controller).setScanBtnEnable(true);
                    }
                }
            } else if (option == R.string.load_pdf) {
                // Opens PdfActivity with a display name and a remote download address.
                PdfActivity.open(activity,
                        "test.pdf",
                        "https://files.example/api/v1/download/img/4981ebd7e4eb49be9feb8e997a7cd272?fileName=14.05.pdf&namefield=ATTACHNAME1&md5Field=B170368A2DBD3056BF692A30906CF926&token=YOUR_TOKEN");
            } else if (activity.isWebFragmentVisible()) {
                WebBusiness web = activity.getWebBusiness();
                if (option == R.string.current_url) {
                    // The current address is copied and also echoed in the toast after the
                    // already_in_clipboard text.
                    String url = web.getUrl();
                    ClipboardUtil.getInstance(activity).setText(url);
                    DialogUtil.showToast(activity, activity.getString(com.tool.util.R.string.already_in_clipboard) + ": " + url);
                } else if (option == R.string.open_url) {
                    // onFinish runs right after the input dialog is shown, before the user has
                    // typed an address; openUrl loads the page later.
                    DialogUtil.showInputDialog(activity, option, InputType.TYPE_CLASS_TEXT,
                            "https://www.testufo.com", url -> openUrl(activity, web, url));
                    onFinish.run();
                } else if (option == R.string.exec_js) {
                    // The typed script is escaped by execJs before it is evaluated.
                    DialogUtil.showTextInput(activity, option, text -> execJs(activity, web, text));
                } else if (option == R.string.go_forward) {
                    web.goForward();
                    onFinish.run();
                } else if (option == R.string.go_back) {
                    web.goBack();
                    onFinish.run();
                } else if (option == R.string.refresh_url) {
                    web.reload();
                    onFinish.run();
                } else if (option == R.string.clear_cache) {
                    web.clearCache();
                } else if (option == R.string.clear_history) {
                    web.clearHistory();
                } else if (option == R.string.clear_form) {
                    web.clearFormData();
                } else if (option == R.string.push_id) {
                    PushManager manager = PushManager.getInstance(activity);
                    String pushId = manager.getPushId();
                    ClipboardUtil.getInstance(activity).setText(pushId);
                    DialogUtil.showInfo(activity, option, pushId, null);
                    DialogUtil.showToast(activity, activity.getString(com.tool.util.R.string.already_in_clipboard) + ": " + pushId);
                } else if (option == R.string.push_test) {
                    DialogUtil.showInputDialogWithHint(activity, option, InputType.TYPE_CLASS_NUMBER, "", "msg_id", new ResultCallback<String>() {
                        @Override
                        public void onResult(String text) {
                            // The text is parsed only to check that it is an integer; the original
                            // string is what gets sent. For example, "12a" throws, so nothing is
                            // sent and onFinish is not run.
                            if (!TextUtils.isEmpty(text)) {
                                try {
                                    Integer.parseInt(text);
                                    web.sendMessageDelayed(text);
                                    onFinish.run();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (option == R.string.interactive_test) {
                    // Each of these test entries passes a relative page path to setUserAgent, and
                    // interactive_test also clears the debug output first.
                    web.setUserAgent("interactive/xxx.html");
                    output.clear(); // 清空当前debug
                    onFinish.run();
                } else if (option == R.string.mock_white_screen) {
                    web.setUserAgent("whiteScreen/index.html");
                    onFinish.run();
                } else if (option == R.string.test_web) {
                    web.setUserAgent("test/test.html");
                    onFinish.run();
                } else if (option == com.tool.util.R.string.change_web_core) {
                    // The stored web core value is used as an index into the items array, so it
                    // must lie within that array's bounds. The current entry is marked by
                    // appending "(当前)" before the choice dialog opens.
                    String[] items = AssetUtil.getStringArray(activity, com.tool.view.R.array.webcores);
                    int webcore = SettingsStore.getInstance(activity).getWebcore();
                    items[webcore] += "(当前)";
                    // The chosen index goes to onWebCoreSelected together with the page, the
                    // activity and the onFinish callback.
                    DialogUtil.showChoiceDialog(activity, option, items, (dialog, which) -> onWebCoreSelected(web, activity, onFinish, dialog, which));
                } else if (option == R.string.x5_debug) {
                    web.setUserAgent("test/x5test.html");
                    onFinish.run();
                } else if (option == R.string.load_pdf_by_webview) {
                    // Loads a web page viewer and passes it a remote PDF address as its file
                    // parameter.
                    String url = "http://mozilla.github.io/pdf.js/web/viewer.html?file=https://files.example/api/v1/download/img/4981ebd7e4eb49be9feb8e997a7cd272?fileName=14.05.pdf&namefield=ATTACHNAME1&md5Field=B170368A2DBD3056BF692A30906CF926&token=YOUR_TOKEN";
                    web.loadUrl(url);
                    onFinish.run();
                } else {
                    DialogUtil.showToastRes(activity, com.tool.util.R.string.page_not_init);
                }
            }
            // Runs after every branch that returns normally, including ones that only opened a
            // dialog, so the menu never stays open behind it.
            popupWindow.dismiss();
        });
        view.setAdapter(adapter);
        // The popup wraps its grid content in both directions and is created only after the
        // adapter is attached.
        popupWindow = new DropdownPopup(activity, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Holds the loading dialog opened by the update_dialog entry.
     */
    private LoadingDialog loadingDialog;

    public void show() {
        // Drops the popup below the root view, aligned to its end edge and offset 15 pixels down.
        popupWindow.showAsDropDown(rootView, 0, 15, Gravity.END);
    }

    /**
     * Shared by the geocode and reverse-geocode entries; each callback shows its own debug dialog
     * titled with the callback's name.
     */
    private final OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Only the location is checked; when it is null nothing is shown.
            LatLng location = result.getLocation();
            if (location == null) {
                return;
            }
            double lat = location.latitude;
            double lng = location.longitude;

            // 百度坐标系（百度）
            Coordinate bd09 = CoordinateConverter.gcj02ToBd09(lat, lng);
            // gps坐标系(地球坐标系)
            Coordinate wgs84 = CoordinateConverter.gcj02ToWgs84(lat, lng);
            String info = String.format("gcj02 : %f, %f\n", lat, lng);
            info += String.format("wgs84 : %f, %f\n", wgs84.getLatitude(), wgs84.getLongitude());
            info += String.format("bd09 : %f, %f\n", bd09.getLatitude(), bd09.getLongitude());
            DialogUtil.showDebugInfo(activity, "onGetGeoCodeResult", info, null);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoResult) {
            // A null result ends the call without a dialog.
            if (reverseGeoResult == null) {
                return;
            }
            String info = "";
            info += String.format("address : %s\n", reverseGeoResult.getAddress());
            info += String.format("sematicDescription : %s\n", reverseGeoResult.getSematicDescription());
            DialogUtil.showDebugInfo(activity, "onGetReverseGeoCodeResult", info, null);
        }
    };

    /**
     * A null value does nothing, and an empty one shows param_cannot_empty. A non-number shows
     * set_fail. A number such as "30" updates Defaults.readTimeout in memory and is stored, so the
     * timeout input dialog shows it as its default next time.
     */
    private static void setTimeout(MainActivity activity, String value) {
        if (value != null) {
            if (TextUtils.isEmpty(value)) {
                DialogUtil.showToastRes(activity, com.tool.util.R.string.param_cannot_empty);
            } else {
                try {
                    final int timeout = Integer.parseInt(value);
                    Defaults.readTimeout = timeout;
                    SettingsStore.getInstance(activity).setTimeout(timeout);
                    DialogUtil.showToastRes(activity, com.tool.util.R.string.set_success);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    DialogUtil.showToastRes(activity, com.tool.util.R.string.set_fail);
                }
            }
        }

    }

    private static void updatePointLayout(MainActivity activity, String url) {
        // The screen is recorded and pushed to the entered RTMP URL; the point layout of the main
        // activity shows touches meanwhile.
        PointLayout layout = activity.findViewById(R.id.point_layout);
        // The point layout is looked up before the push starts, so the success callback can turn
        // on touch display; a failure only shows the returned message.
        VideoCapture.startPush(activity, url, 2, new ResultCallback2<BaseRecorder>() {
            @Override
            public void success(BaseRecorder recorder) {
                layout.setShowPoint(true);
            }

            @Override
            public void fail(Integer code, String msg) {
                DialogUtil.showToast(activity, msg);
            }
        });
    }

    /**
     * A null path returns quietly; the uri and name are not consulted. LogUtil.isLogFile decides
     * whether LogActivity opens with the path as its logPath extra or an unsupported-type toast
     * appears.
     */
    private static void openLog(MainActivity activity, Uri uri, String path, String name) {
        if (path == null) {
            return;
        }
        if (LogUtil.isLogFile(path)) {
            Intent intent = new Intent(activity, LogActivity.class);
            intent.putExtra("logPath", path);
            activity.startActivity(intent);
        } else {
            DialogUtil.showToastRes(activity, com.tool.util.R.string.unsupport_file_type);
        }
    }

    /**
     * Follows the same rule as setTimeout: null does nothing, empty shows a toast, and any other
     * text is loaded as typed.
     */
    private static void openUrl(MainActivity activity, WebBusiness web, String url) {
        if (url != null) {
            if (TextUtils.isEmpty(url)) {
                DialogUtil.showToastRes(activity, com.tool.util.R.string.param_cannot_empty);
            } else {
                web.loadUrl(url);
            }
        }
    }

    private static void execJs(MainActivity activity, WebBusiness web, String js) {
        if (js != null) {
            if (TextUtils.isEmpty(js)) {
                DialogUtil.showToastRes(activity, com.tool.util.R.string.param_cannot_empty);
            } else {
                // Backslashes are doubled before quotes are escaped; in the other order, the
                // backslashes added for quotes would be doubled too. For example, x="a\b" becomes
                // x="a\\b" and then x=\"a\\b\".
                String cleanJs = js.replace("\\", "\\\\").replace("\"", "\\\"");
                web.evaluateScript(cleanJs);
            }
        }
    }

    /**
     * Empty input returns early. Otherwise the decrypted text is shown, copied to the clipboard
     * and echoed in a toast.
     */
    private static void decryptDeviceId(MainActivity activity, String encryptedText) {
        if (TextUtils.isEmpty(encryptedText)) {
            return;
        }
        String decString = DeviceIdUtil.decrypt(encryptedText);
        DialogUtil.showMessage(activity, "解密结果： " + decString, null);
        ClipboardUtil.getInstance(activity).setText(decString);
        DialogUtil.showToast(activity, activity.getString(com.tool.util.R.string.already_in_clipboard) + ": " + decString);
    }

    /**
     * Empty input is ignored, and non-numeric input is swallowed after printing the stack trace.
     * For example, "5" sets the badge count to 5.
     */
    private static void setBadge(MainActivity activity, String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                int count = Integer.parseInt(value);
                BadgeUtil.setBadgeCount(activity, count);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the path is handed to IntentUtil.installApk. Success shows nothing, a failure message
     * is toasted, and progress goes to CallbackHelper.report.
     */
    private void installApk(MainActivity activity, Uri uri, String path, String name) {
        IntentUtil.installApk(activity, path, new ResultCallback2<Void>() {
            @Override
            public void success(Void arg) {
            }

            @Override
            public void fail(Integer code, String msg) {
                DialogUtil.showToast(activity, msg);
            }

            @Override
            public void progress(int percent) {
                CallbackHelper.report(this, percent);
            }
        });
    }

    /**
     * A null or empty list returns early; otherwise the first picked path is taken from the list.
     */
    private static void onImageUploaded(List<String> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            return;
        }
        String[] paths = pathList.toArray(new String[pathList.size()]);
        String path = paths[0];
    }

    /**
     * The chosen index is applied to the page and stored, and the stored value is what
     * change_web_core reads next time to mark the current entry. onFinish then runs.
     */
    private static void onWebCoreSelected(WebBusiness web, MainActivity activity, Runnable onFinish, DialogInterface dialog, int which) {
        web.setType(which);
        SettingsStore.getInstance(activity).setWebcore(which);
        onFinish.run();
    }
}
