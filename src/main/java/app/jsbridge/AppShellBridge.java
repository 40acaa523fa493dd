/*
 * Bridges requests from a web page to native Android features and sends every outcome back to page
 * callbacks. Each request arrives as a ReqBean, and all replies go through the execSuccess,
 * execFail and execProgress overloads, which build a response bean tagged with the request's
 * randomNum and hand it to WebBusiness.callJs or evaluateJsWithResult. Long work runs on
 * background threads: chunked uploads, image and file selection, compression, ping and RFID
 * batching. Their results come back through those same reply methods. Speech, speech synthesis and
 * update events arrive through Handlers and a recognition listener, which report against the
 * requests held in the reqTts, reqAsr, reqUpdate and reqStartVoice fields. Those fields must be
 * set before the matching events arrive.
 */
package app.jsbridge;

import app.callback.CallbackHelper;
import app.callback.ProgressCallback;
import app.callback.ResultCallback2;
import app.callback.ThrottledProgressCallback;
import com.tool.crypto.Base64Util;
import app.common.DialogFactory;
import app.config.StoragePaths;
import appinfo.AppInfo;
import app.config.LogConfig;
import app.controller.ErrorLogUploader;
import app.db.DatabaseHelper;
import app.device.DeviceController;
import dialog.DialogUtil;
import dialog.LoadingDialog;
import app.download.DownloadDialog;
import app.http.HttpResult;
import app.net.HttpUtils;
import app.offline.OfflineManager;
import app.settings.SettingsStore;
import app.translate.TranslateClient;
import app.util2.AppInfoUtil;
import app.util2.BitmapUtil;
import app.util2.IntentUtil;
import app.util2.LogUtil;
import app.util2.SizeUtils;
import app.util3.BlockingValue;
import app.util3.FileUtil;
import app.util3.MimeUtil;
import app.util3.PingUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.RecogEventAdapter;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.privevel.blue.whale.bean.v1.android.PingModel;
import com.privevel.blue.whale.bean.v1.fromJs.PingBean;
import com.privevel.blue.whale.bean.v1.toServer.ReturnPingBean;
import com.privevel.blue.whale.bean.v2.fromJs.ReqBean;
import com.privevel.blue.whale.bean.v2.fromJs.chat.ReqPlayVideoBean;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqCompressImage;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqGetAttachmentBean;
import com.privevel.blue.whale.bean.v2.fromJs.file.ReqUploadFile2;
import com.privevel.blue.whale.bean.v2.fromJs.system.ReqDealFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.voice.ReqStartVoiceBean;
import com.privevel.blue.whale.bean.v2.fromServer.RespServerUploadFile2;
import com.privevel.blue.whale.bean.v2.fromServer.RespUploadFile;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;
import com.privevel.blue.whale.bean.v2.toJs.RespErrorBean;
import com.privevel.blue.whale.bean.v2.toJs.RespPercent;
import com.privevel.blue.whale.bean.v2.toJs.RespSuccessBean;
import com.privevel.blue.whale.bean.v2.toJs.RespSuccessRaw;
import com.privevel.blue.whale.bean.v2.toJs.chat.RespChooseImageBean;
import com.privevel.blue.whale.bean.v2.toJs.chat.RespTranslateTextBean;
import com.privevel.blue.whale.bean.v2.toJs.file.RespCompressImage;
import com.privevel.blue.whale.bean.v2.toJs.file.RespGetAttachmentBean;
import com.privevel.blue.whale.bean.v2.toJs.hardware.RespRfidBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespDealFileBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespPingBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespScreenShotBean;
import com.privevel.blue.whale.bean.v2.toJs.voice.RespStartVoiceBean;
import com.privevel.blue.whale.bean.v2.toServer.ReqLogFileBean;
import com.privevel.blue.whale.bean.v2.toServer.ReqServerUploadFile2;
import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.receiver.BatteryChangedReceiver;
import com.privevel.blue.whale.receiver.BluetoothChangedReceiver;
import com.privevel.blue.whale.receiver.GpsChangedReceiver;
import com.privevel.blue.whale.receiver.WifiChangedReceiver;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.android.media.AudioPlayer;
import com.tool.crypto.DigestUtil;
import com.tool.util.R;

import device.BaseDevice;

import scan.ScanController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * From js by bridge
 */
public abstract class AppShellBridge {

	/**
	 * Shared log tag; the static log-monitor methods use it as well as the instance methods.
	 */
	public static final String TAG = "AppShellV2";
	/**
	 * Size of the pool that uploadFile2 uses for chunks; with one thread the chunks go up strictly
	 * one after another.
	 */
	private static final int MAX_THREAD_COUNT = 1;
	/**
	 * Static, so one stop-logging timer is shared by every bridge instance; continueLogMonitor
	 * replaces it and sendAndResetLogMonitor cancels it.
	 */
	public static Timer logMonitorTimer;
	/**
	 * Maps an upload's abortKey to an abort flag: uploadFile2 puts false when it starts, and a
	 * true value makes pending chunks skip and the upload end with a failure.
	 */
	public HashMap<String, Boolean> abortMap = new HashMap<>();
	public Gson gson;
    public Context context;
    public MyFragmentActivity activity;
	public WebBusiness webBusiness;
	/**
	 * Number of selected items still to be reported; getFile and getImg reset it for each call and
	 * every processed path decrements it once.
	 */
	private AtomicInteger selectCount;
	/**
	 * Path of the downloaded update file, set by message 1 of updateHandler and read by message 8
	 * and by installApk.
	 */
	public String apkPath;
	/**
	 * Only touched on the UI thread through showLoading and dismissLoading.
	 */
	public LoadingDialog loadingDialog;

	/**
	 * At most one receiver of each kind is live; the register methods replace it and the
	 * unregister methods clear it.
	 */
	public BatteryChangedReceiver batteryChangedReceiver;
	public BluetoothChangedReceiver bluetoothChangedReceiver;
	public GpsChangedReceiver gpsChangedReceiver;
	public WifiChangedReceiver wifiChangedReceiver;

	/**
	 * Batch of EPC readings collected since the last flush; recvEpc adds to it and sendSolmeNia
	 * empties it.
	 */
	private RespRfidBean rfidBean;
	private Timer rfidTimer;
	/**
	 * Request that RFID batches are reported to; its monitor also guards rfidBean.
	 */
	private ReqBean rfidParam;

	/**
	 * Created by message 1 of updateHandler, so messages 2, 8 and 16 assume message 1 came first.
	 */
	public DownloadDialog dialog;
	/**
	 * Bound to the main looper, so download dialogs and update results are always handled on the
	 * UI thread, whichever thread posts the message.
	 */
	public Handler updateHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Message 1 carries an Object[] of {file path as String, total length as
					// Long}, which sizes the download dialog.
					Object[] o = (Object[]) (msg.obj);
					apkPath = (String) o[0];
					long length = (Long) o[1];

					dialog = DialogFactory.createDownloadDialog(activity, length);
					break;
				case 2:
					dialog.setProgress(msg.obj);
					break;
				case 8:
					// 下载完成
					dialog.close();
					// 安装apk
					if (apkPath.endsWith(".apk")) {
						installApk();
					} else if (apkPath.endsWith(".diff")) {
						// A .diff download gets ".apk" appended to apkPath and shows the loading
						// dialog; nothing else happens in this branch.
						AppInfoUtil.getApkPath(activity);
                        String path = apkPath;
                        apkPath += ".apk";
                        showLoading(R.string.dealing);
					} else {
						// Any other extension is reported to the user with the extension text
						// taken from apkPath.
						String postfix = FileUtil.extensionOf(apkPath);
						DialogUtil.showMessage(activity, activity.getString(R.string.unknown_apk_type) + ": " + postfix);
					}
					break;
				case 16:
					// 下载失败
					dialog.close();
					DialogUtil.showMessage(activity, activity.getString(R.string.download_fail) + ": " + msg.obj);
					break;
				case 100:
				case 101:
					// 更新条件
					switch (msg.arg1) {
						// msg.arg1 chooses the outcome, and each failure outcome goes to
						// reqUpdate, so reqUpdate must be non-null by then; sub-code 0 only logs.
						case -1:
							LogUtil.info(TAG, "更新错误");
							execFail(reqUpdate, -200, com.privevel.blue.whale.core.R.string.unknown_error, R.string.update_error);
							break;
						case 0:
							LogUtil.info(TAG, "准备更新");
							break;
						case 1:
							LogUtil.info(TAG, "已是最新版本");
							// "Already the newest version" is still reported through the fail
							// callback, but with code -100 instead of -200, so the page can tell
							// it apart.
							execFail(reqUpdate, -100, R.string.new_version_already, R.string.new_version_already);
                            break;
                        case -3:
                        	// Sub-code -3 adds msg.obj to the localized data-format text and sends
                        	// the same string as both messages.
                        	String string5 = activity.getString(R.string.data_format_error) + ": " + msg.obj;
	                        LogUtil.info(TAG, string5);
	                        execFail(reqUpdate, -200, string5, string5);
	                        break;
						case -2:
							LogUtil.info(TAG, "路径不存在");
							execFail(reqUpdate, -200, R.string.path_not_exist, R.string.path_not_exist);
							break;
					}
					break;
			}
		}
	};

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the bridge; that thread must have a Looper, or construction throws.
	 */
	public Handler ttsHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
				case -1:
					LogUtil.error(TAG, "error: " + msg.obj);
					execFail(reqTts, -200, String.valueOf(msg.obj), String.valueOf(msg.obj));
					break;
				case 0:
					// Message 0 carries the auth outcome in its Bundle under the keys "result" and
					// "error"; only a false result is reported to the page.
					boolean authResult = data.getBoolean("result");
					String authError = data.getString("error");
					if (authResult) {
						LogUtil.debug(TAG, "auth success");
						break;
					}
					LogUtil.error(TAG, "auth fail: " + authError);
					execFail(reqTts, -200, com.privevel.blue.whale.core.R.string.unknown_error, R.string.auth_denied);
					break;
				case 1:
					// msg.obj goes through string concatenation, so a null object becomes "null"
					// and counts as failure.
					if (Boolean.parseBoolean("" + msg.obj)) {
						LogUtil.debug(TAG, "init success");
						break;
					}
					LogUtil.debug(TAG, "init fail");
					execFail(reqTts, -200, com.privevel.blue.whale.core.R.string.unknown_error, R.string.init_fail);
					break;
				case 2:
					LogUtil.debug(TAG, "synthesize startActivity");
					break;
				case 3:
					LogUtil.debug(TAG, "synthesizing");
					break;
				case 4:
					LogUtil.debug(TAG, "synthesize finish");
					break;
				case 5:
					LogUtil.debug(TAG, "speech startActivity");
					break;
				case 6:
					LogUtil.debug(TAG, "speeching");
					break;
				case 7:
					LogUtil.debug(TAG, "speech finish");
					// Message 7 is the only TTS state that completes the request successfully;
					// states 2 to 6 only log.
					execSuccess(reqTts);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Also uses the creating thread's looper; partial results (3) are pushed to the page, while
	 * error (-1) and final (5) only update the flags and asrResult here.
	 */
	public Handler asrHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtil.debug("BDAsr", msg.what + ", " + msg.obj);
			switch (msg.what) {
				case -1:
					// This path only logs and marks the session finished; the failure reply to the
					// page is sent by statusRecogListener.onAsrFinishError.
					isAsrFinish = true;
					RecogResult errorResult = (RecogResult) msg.obj;
					LogUtil.error("BDAsr", "asr error(" + errorResult.getError() + ", " + errorResult.getSubError() + "), " + errorResult.getDesc());
					break;
				case 8:
					RecogEventAdapter.Volume volume = (RecogEventAdapter.Volume) msg.obj;
					LogUtil.debug("BDAsr", "asr volume " + volume.volume + ", " + volume.volumePercent);
					break;
				case 1:
					LogUtil.debug("BDAsr", "ready");
					break;
				case 2:
					LogUtil.debug("BDAsr", "speak begin");
					break;
				case 3:
					String[] partialResults = ((RecogResult) msg.obj).getResultsRecognition();
					if (partialResults == null) {
						LogUtil.debug("BDAsr", "asr speaking, null");
					} else {
						// Only the first candidate of the recognition list is kept and forwarded.
						asrResult = partialResults[0];
						LogUtil.debug("BDAsr", "asr speaking, " + partialResults[0]);
						execAsr(partialResults[0], false);
					}
					break;
				case 4:
					LogUtil.debug("BDAsr", "speak end, recognition startActivity");
					break;
				case 5:
					isAsrFinish = true;
					// The final result is stored but not sent from here; the listener's
					// onAsrFinalResult sends it with isFinal true.
					String[] finalResults = ((RecogResult) msg.obj).getResultsRecognition();
					if (finalResults == null) {
						LogUtil.debug("BDAsr", "asr finish, null");
					} else {
						asrResult = finalResults[0];
						LogUtil.debug("BDAsr", "asr finish, " + finalResults[0]);
					}
					break;
			}
		}
	};

	/**
	 * Recognition callbacks that drive the page replies: partial and final results go through
	 * execAsr, and errors go to the fail callback of reqAsr.
	 */
	public StatusRecogListener statusRecogListener = new StatusRecogListener() {
		@Override
		public void onAsrFinalResult(String[] results, RecogResult recogResult) {
			super.onAsrFinalResult(results, recogResult);
			if (results != null) {
				// The chained assignment stores the first candidate in asrResult and keeps it for
				// the reply in one step.
				String result = AppShellBridge.this.asrResult = results[0];
				AppShellBridge.this.isAsrFinish = true;
				AppShellBridge.this.execAsr(result, true);
			}
		}

		@Override
		public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
			super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);
			AppShellBridge.this.isAsrFinish = true;
			// Joins codes and text, e.g. error 3, sub-error 3101 and description "x" give "3.3101,
			// x", which is sent as both messages.
			String msg = errorCode + "." + subErrorCode + ", " + descMessage;
			AppShellBridge.this.execFail(AppShellBridge.this.reqAsr, errorCode, msg, msg);
		}

		@Override
		public void onAsrPartialResult(String[] results, RecogResult recogResult) {
			super.onAsrPartialResult(results, recogResult);
			if (results != null) {
				// Null results are ignored, so a partial event without candidates sends nothing.
				AppShellBridge.this.execAsr(AppShellBridge.this.asrResult = results[0], false);
			}
		}
	};

    /**
     * Requests that async Handler and listener results are reported to; execFail dereferences
     * them, so each must be set before its events arrive.
     */
    public ReqBean reqTts, reqAsr, reqUpdate;
	/**
	 * Read by execAsr to decide whether partial results are suppressed; it must be non-null
	 * whenever recognition results come in.
	 */
	public ReqStartVoiceBean reqStartVoice;
    public String asrResult;
	/**
	 * Set true on any recognition end, error or success; no code in this class ever resets it to
	 * false.
	 */
	public boolean isAsrFinish;
	public ReqBean tmpGpsParam;
    /**
     * Holds one pending request; cacheReq sets it and releaseReq clears it.
     */
    public ReqBean tmpReqParam;
	/**
	 * Opens the helper for the "IndexedDB" database at the app's DB version; the constructor
	 * passes it to OfflineManager and onDestroy closes it.
	 */
	public DatabaseHelper getIndexDBHelper() {
		return DatabaseHelper.getInstance(activity, DB_INDEXEDDB, AppInfo.DB_VERSION);
	}

	public static final String DB_INDEXEDDB = "IndexedDB";
	public static final String DB_FASTLION = "fastlionDB";

	/**
	 * Same lookup as getIndexDBHelper, but for the "fastlionDB" database name.
	 */
	public DatabaseHelper getSQLiteHelper() {
		return DatabaseHelper.getInstance(activity, DB_FASTLION, AppInfo.DB_VERSION);
	}

    /**
     * The Handler fields are created during construction, so this constructor runs on the thread
     * whose looper ttsHandler and asrHandler use.
     */
    public AppShellBridge(MyFragmentActivity activity, WebBusiness webBusiness) {
        this.activity = activity;
        // Keeps the application context for long-lived work such as audio, cache paths and
        // compression, separate from the activity used for dialogs.
        this.context = activity.getApplicationContext();
        this.webBusiness = webBusiness;
        this.gson = new Gson();
        // Offline attachment records are stored through the IndexedDB helper.
        this.offlineController = new OfflineManager(getIndexDBHelper());
    }

    /**
     * True when the app is debuggable or when force is true, so every caller here that passes true
     * gets true.
     */
    public static boolean isDebug(Context context, boolean force) {
        return AppInfo.isDebuggable(context) || force;
    }

    public void showLoading(int msg) {
        // Dialog work must run on the UI thread, because getFile and getImg call this from
        // background threads.
        activity.runOnUiThread(() -> {
            loadingDialog = DialogUtil.showLoadingDialog(activity, msg);
        });
    }

    public void dismissLoading() {
        // The field is cleared only when the dialog was showing; a dialog that is already hidden
        // stays referenced until the next showLoading replaces it.
        activity.runOnUiThread(() -> {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.close();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * The key is removed on its first lookup, so only that first call can see the flag; true sends
     * a failure reply and returns true, while false or an absent key returns false.
     */
    private boolean isUploadAbort(ReqBean reqBean, String key) {
        if (key != null) {
            Boolean bool = abortMap.get(key);
            if (bool != null) {
                abortMap.remove(key);
                if (bool) {
                    execFail(reqBean, -1, "文件上传失败：传输被手动终止");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replies with the given path wrapped in RespCompressImage, for images that are either
     * accepted as they are or newly saved.
     */
    private void compressImageReturn(ReqBean reqBean, String path) {
        RespCompressImage respCompressImage = new RespCompressImage(path);
        execSuccess(reqBean, respCompressImage);
    }

    /**
     * The path comes from a prior download step; a value starting with "{" is taken as an error
     * body and forwarded as the failure message.
     */
    public void playVoice(ReqBean reqBean, ReqPlayVideoBean param, String path) {
        LogUtil.info(TAG, "download succ " + path);
        if (path != null && path.startsWith("{")) {
            LogUtil.info(TAG, "play fail " + path);
            execFail(reqBean, -200, path);
            return;
        }
        AudioPlayer audioPlayer = AudioPlayer.getInstance(context);
        // play returns false when playback cannot start (reply code -202); failures after it
        // starts come through fail (code -201).
        boolean suc = audioPlayer.play(activity, path, param.isSpeaker(), new ResultCallback2<Void>() {
            @Override
            public void fail(Integer i, String s) {
                execFail(reqBean, -201, audioPlayer.getErrorMessage());
            }

            @Override
            public void success(Void aVoid) {
                execSuccess(reqBean);
            }

            @Override
            public void progress(int percent) {
                CallbackHelper.report(this, percent);
            }
        });
        // This check covers only the synchronous start; a true result means the callback will
        // deliver the final outcome.
        if (!suc) {
            LogUtil.info(TAG, "play fail " + audioPlayer.getErrorMessage());
            execFail(reqBean, -202, audioPlayer.getErrorMessage());
        }
    }

    /**
     * Two modes: chunked upload on a background thread with an MD5 check, resume and a final
     * request, or one async multipart post with progress.
     */
    public void uploadFile2(ReqBean reqBean) {
        LogUtil.info(TAG, "uploadFile2");
        ReqUploadFile2 reqUploadFile2 = fromJson(reqBean.data, ReqUploadFile2.class);
        String path = reqUploadFile2.getPath();
        // Only the chunked branch checks that the file exists; the plain post sends whatever
        // formData holds.
        if (reqUploadFile2.chunkUpload) {
            File file = new File(path);
            final String filePath = path;
            if (!file.exists()) {
                execFail(reqBean, -1, "文件不存在：" + filePath);
                return;
            }

            // 开启线程上传分片
            new Thread(() -> {
                // Stays null until the chunk loop assigns it, and there is always at least one
                // chunk, so the retry code can read it.
                List<Integer> errList = null;
                // Chunk size in bytes; uploadFile2Chunk uses the same value to compute each
                // chunk's offset and length.
                final int chunkSize = 1000000;
                // The whole file is hashed before any network call; the same md5 goes with the
                // check request, every chunk and the final request.
                String md5 = DigestUtil.md5(file);
                ReqServerUploadFile2 reqServerUploadFile2 = new ReqServerUploadFile2(file.getName(), md5, true);
                Map<String, Object> map = reqServerUploadFile2.toMap(reqUploadFile2.formData);
                // Multipart request with no file part, built with the true flag; a transport
                // failure ends the whole upload.
                HttpResult result = HttpUtils.uploadMultipart(reqUploadFile2.url, reqUploadFile2.header, map,
                        null, null, null);
                if (!result.isSuccess()) {
                    execFail(reqBean, -1, "校验文件MD5失败：" + result.getMessage());
                    return;
                }

                // 接口返回文件是否已存在
                RespServerUploadFile2 respServerUploadFile2 = gson.fromJson(result.getMessage(), RespServerUploadFile2.class);
                // The cast assumes the server's data field deserializes as UploadData2.
                RespServerUploadFile2.UploadData2 uploadData2 = (RespServerUploadFile2.UploadData2) respServerUploadFile2.getData();
                // A non-zero ifExist means the server already holds this file, so its response is
                // returned at once and no chunks are sent.
                if (uploadData2.getIfExist() != 0) {
                    LogUtil.info(TAG, "uploadFile2 文件已上传 " + result.getMessage());
                    uploadFileReturn(reqBean, result.getMessage());
                    return;
                }

                String fileName = file.getName();
                final List<Integer> errCount = new ArrayList<>();
                // Kept in a one-element array so the chunk lambdas can read it. Example: 2,500,000
                // bytes gives ceil(2.5) = 3 chunks; an empty file still gives one chunk.
                final int[] chunkCountFinal = {(int) Math.max(1, Math.ceil(file.length() * 1f / chunkSize))};
                // One count per chunk; every task counts down exactly once, whether it uploaded,
                // failed or was skipped by an abort.
                CountDownLatch countDownLatch = new CountDownLatch(chunkCountFinal[0]);
                ExecutorService executorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
                String abortKey = reqUploadFile2.abortKey;
                // Registers the key with false so that a later true marks this upload as aborted.
                if (abortKey != null) {
                    abortMap.put(abortKey, false);
                }
                // Each chunk is queued as a separate task; the single-thread pool runs them in
                // index order.
                for (int i = 0; i < chunkCountFinal[0]; i++) {
                    int finalI = i;
                    String finalKey = abortKey;
                    errList = errCount;
                    List<Integer> finalErrList = errList;
                    String finalMd = md5;
                    executorService.submit(() -> {
                        // 中止传输
                        if (finalKey != null) {
                            // Once aborted, remaining chunks only count down; they are not added
                            // to the error list, and the isUploadAbort check after the retries
                            // ends the upload.
                            Boolean bool = abortMap.get(finalKey);
                            if (bool != null) {
                                if (bool) {
                                    countDownLatch.countDown();
                                    return;
                                }
                            }
                        }
                        // A failed chunk is only recorded here; it is retried after every first
                        // attempt has finished.
                        HttpResult result1 = uploadFile2Chunk(file, "chunk_file", reqUploadFile2, finalI, chunkCountFinal[0], chunkSize, finalMd);
                        if (!result1.isSuccess()) {
                            finalErrList.add(finalI);
                        }
                        LogUtil.info(TAG, String.format("uploadFile2 分片 %d/%d 上传%s", finalI, chunkCountFinal[0], result1.isSuccess() ? "成功" : "失败"));
                        countDownLatch.countDown();
                        // Completed minus failed chunks, as a percentage. Example: 5 chunks, latch
                        // at 2 and 1 error give (5 - 2 - 1) * 100 / 5 = 40.
                        int progress = (chunkCountFinal[0] - (int) countDownLatch.getCount() - finalErrList.size()) * 100 / chunkCountFinal[0];
                        execProgress(reqBean, progress);
                    });
                }
                // No new tasks are accepted, but queued chunks still run; the await below waits
                // for all of them.
                executorService.shutdown();
                try {
                    // If interrupted, the retry code continues at once with whatever errors are
                    // recorded so far.
                    countDownLatch.await();
                } catch (InterruptedException | IllegalMonitorStateException e) {
                    e.printStackTrace();
                }

                // 单线程重传失败的分片
                if (errList.size() > 0) {
                    // Walks the list from the end so removing index i does not shift entries not
                    // yet visited.
                    for (int i = errList.size() - 1; i >= 0; i--) {
                        // 中止传输
                        if (isUploadAbort(reqBean, abortKey)) {
                            return;
                        }
                        HttpResult result1 = uploadFile2Chunk(file, "chunk_file", reqUploadFile2, errList.get(i), chunkCountFinal[0], chunkSize, md5);
                        if (!result1.isSuccess()) {
                            // The first failed retry stops all retrying, so the remaining indices
                            // stay in errList and the upload fails below.
                            break;
                        } else {
                            errList.remove(i);
                            // Progress after a successful retry. Example: 4 chunks with 1 still
                            // failing gives (4 - 1) * 100 / 4 = 75.
                            int progress = (chunkCountFinal[0] - errList.size()) * 100 / chunkCountFinal[0];
                            execProgress(reqBean, progress);
                        }
                    }
                }

                // 中止传输
                if (isUploadAbort(reqBean, abortKey)) {
                    return;
                }

                // 分片是否传输完成
                boolean uploadComplete = errList.size() == 0;
                if (uploadComplete) {
                    LogUtil.info(TAG, "uploadFile2 分片全部上传完成，正在合并");
                    // Final request built with the false flag and no file part; its response body
                    // becomes the success reply.
                    ReqServerUploadFile2 reqServerUploadFile21 = new ReqServerUploadFile2(fileName, md5, false);
                    Map<String, Object> map2 = reqServerUploadFile21.toMap(reqUploadFile2.formData);
                    HttpResult result1 = HttpUtils.uploadMultipart(reqUploadFile2.url, reqUploadFile2.header,
                            map2, null, null, null);
                    if (result1.isSuccess()) {
                        uploadFileReturn(reqBean, result1.getMessage());
                    } else {
                        execFail(reqBean, -1, "分片合并失败：" + result1.getMessage());
                    }
                } else {
                    execFail(reqBean, -1, "分片上传失败：" + Arrays.toString(errList.toArray()));
                }
            }).start();
        } else {
            // resultMap is handed to the HTTP helper as an extra parameter; the callbacks alone
            // decide the reply.
            HashMap<String, String> resultMap = new HashMap<>();
            HttpUtils.postMultipartAsync(reqUploadFile2.url, reqUploadFile2.header,
                    reqUploadFile2.formData, resultMap, new ResultCallback2<String>() {
                @Override
                public void fail(Integer integer, String s) {
                    execFail(reqBean, integer, s);
                }

                @Override
                public void progress(int percent) {
                    LogUtil.info(TAG, "progress " + percent + "%");
                    execProgress(reqBean, percent);
                }

                @Override
                public void success(String s) {
                    uploadFileReturn(reqBean, s);
                }
            });
        }
    }

    /**
     * Does nothing for a null request; otherwise parses the server body and forwards its data
     * field to the page as raw JSON.
     */
    public void uploadFileReturn(ReqBean reqBean, String result) {
        if (reqBean == null) {
            return;
        }
        RespUploadFile respUploadFile = gson.fromJson(result, RespUploadFile.class);
        execSuccess(reqBean, (JsonElement) respUploadFile.data);
    }

    /**
     * Reads one chunk and posts it with its index, count, size and md5. The returned HttpResult
     * fails on transport errors, IO errors or a server-side failure flag.
     */
    public HttpResult uploadFile2Chunk(File file, String paramName, ReqUploadFile2 reqUploadFile2, int chunkIndex, int chunkCount, int chunkSize, String md5) {
        HttpResult result = new HttpResult();
        String fileName = file.getName();
        long totalLength = file.length();
        // The last chunk may be short. Example: 2,500,000 bytes, chunk 2 and size 1,000,000 give
        // min(1,000,000, 500,000) = 500,000 bytes.
        byte[] fileData = new byte[(int) Math.min(chunkSize, totalLength - chunkIndex * chunkSize)]; // 计算分片大小

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // The offset is chunkIndex times chunkSize, matching how the sizes are computed above.
            raf.seek(chunkIndex * chunkSize);
            raf.read(fileData);

            ReqServerUploadFile2 reqServerUploadFile2 = new ReqServerUploadFile2(fileName, md5, chunkIndex, chunkCount, chunkSize);
            Map<String, Object> params = reqServerUploadFile2.toMap(reqUploadFile2.formData);
            result = HttpUtils.uploadMultipart(reqUploadFile2.url, reqUploadFile2.header, params, paramName, fileName, fileData);
            // An HTTP success is parsed again, because the server can still report a failed chunk
            // in the body; its error description then becomes the message.
            if (result.isSuccess()) {
                RespServerUploadFile2 respServerUploadFile2 = gson.fromJson(result.getMessage(), RespServerUploadFile2.class);
                if (!respServerUploadFile2.isSuccess()) {
                    result = new HttpResult(false, respServerUploadFile2.getErrCodeDes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The default HttpResult is returned with the exception text as its message, so the
            // caller treats the chunk as failed.
            result.setMessage(e.getMessage());
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Any earlier GPS receiver is unregistered first, so only the newest request gets location
     * updates.
     */
    public void registerGps(ReqBean reqBean, String callback) {
		if (gpsChangedReceiver != null) {
			gpsChangedReceiver.unregister();
		}
		gpsChangedReceiver = new GpsChangedReceiver(activity, reqBean, callback, webBusiness);
		gpsChangedReceiver.register();
    }

    /**
     * Safe to call repeatedly; it does nothing once the receiver is cleared.
     */
    public void unregisterGps() {
		if (gpsChangedReceiver != null) {
			gpsChangedReceiver.unregister();
			gpsChangedReceiver = null;
		}
	}

    /**
     * Same replace-then-register pattern as registerGps, for Wi-Fi state.
     */
    public void registerWifi(ReqBean reqBean, String callback) {
		if (wifiChangedReceiver != null) {
			wifiChangedReceiver.unregister();
		}
		wifiChangedReceiver = new WifiChangedReceiver(activity, reqBean, callback, webBusiness);
		wifiChangedReceiver.register();
    }

    public void unregisterWifi() {
		if (wifiChangedReceiver != null) {
			wifiChangedReceiver.unregister();
			wifiChangedReceiver = null;
		}
	}

    /**
     * Same replace-then-register pattern, for Bluetooth state.
     */
    public void registerBluetooth(ReqBean reqBean, String callback) {
		if (bluetoothChangedReceiver != null) {
			bluetoothChangedReceiver.unregister();
		}
		bluetoothChangedReceiver = new BluetoothChangedReceiver(activity, reqBean, callback, webBusiness);
		bluetoothChangedReceiver.register();
    }

    public void unregisterBluetooth() {
		if (bluetoothChangedReceiver != null) {
			bluetoothChangedReceiver.unregister();
			bluetoothChangedReceiver = null;
		}
	}

    /**
     * Same replace-then-register pattern, for battery state.
     */
    public void registerBattery(ReqBean reqBean, String callback) {
		if (batteryChangedReceiver != null) {
			batteryChangedReceiver.unregister();
		}
		batteryChangedReceiver = new BatteryChangedReceiver(activity, reqBean, callback, webBusiness);
		batteryChangedReceiver.register();
    }

    public void unregisterBattery() {
		if (batteryChangedReceiver != null) {
			batteryChangedReceiver.unregister();
			batteryChangedReceiver = null;
		}
	}

	/**
	 * invoke by onDestroy
	 */
	public void onDestroy() {
		// Releases every system receiver before the activity goes away.
		unregisterBattery();
		unregisterBluetooth();
		unregisterGps();
		unregisterWifi();
		// false means pending RFID readings are dropped rather than sent.
		stopRfid(false);

		// Closes only the IndexedDB helper that OfflineManager uses; the SQLite helper is not
		// closed here.
		getIndexDBHelper().close();
	}

	/**
	 * Only one request can be cached; a second call overwrites the first.
	 */
	public void cacheReq(ReqBean reqBean) {
		tmpReqParam = reqBean;
	}

	public void releaseReq() {
		tmpReqParam = null;
	}

	/**
	 * 错误统一处理
	 */
	public void execFail(ReqBean reqBean, int code, int msgId) {
		// Resolves the resource id and sends the same text as both messages.
		Resources resources = activity.getResources();
		String msg = resources.getString(msgId);
		execFail(reqBean, code, msg);
	}

	/**
	 * Sends a plain success bean without data; unlike execSuccess it does not check for a null
	 * request.
	 */
	public void execProgress(ReqBean reqBean) {
		RespSuccessBean respSuccessBean = new RespSuccessBean(reqBean.randomNum);
		webBusiness.callJs(reqBean.success, respSuccessBean.toString());
	}
	
	/**
	 * 进度
	 */
	public void execProgress(ReqBean reqBean, int percent) {
		// Progress goes through the success callback with the continue flag set to true, so the
		// page keeps listening for the final reply.
		RespPercent respPercent = new RespPercent(percent);
		execSuccess(reqBean, new RespSuccessBean(reqBean.randomNum, true, respPercent));
	}

	/**
	 * 成功
	 */
	public void execSuccess(ReqBean reqBean) {
		// Every execSuccess overload returns silently on a null request, so a callback that
		// arrives after a request was cleared sends nothing.
		if (reqBean == null) {
			return;
		}
        RespSuccessBean respSuccessBean = new RespSuccessBean(reqBean.randomNum);
		webBusiness.callJs(reqBean.success, respSuccessBean.toString());
	}

	public void execSuccess(ReqBean reqBean, RespDataBean result) {
		if (reqBean == null) {
			return;
		}
		// Wraps a typed data bean in the standard success envelope.
		RespSuccessBean respSuccessBean = new RespSuccessBean(reqBean.randomNum, result);
		webBusiness.callJs(reqBean.success, respSuccessBean.toString());
	}

	public void execSuccess(ReqBean reqBean, JsonElement result) {
		if (reqBean == null) {
			return;
		}

		// Used when the data is already a JsonElement, as with server upload responses, so it is
		// embedded without reparsing.
		RespSuccessRaw respSuccessBean = new RespSuccessRaw(reqBean.randomNum, result);
		webBusiness.callJs(reqBean.success, respSuccessBean.toString());
	}

	public void execSuccess(ReqBean reqBean, String result) {
		if (reqBean == null) {
			return;
		}

		// Sends the string as is; callers must build the full response envelope themselves, as
		// getScreenShot does.
		webBusiness.callJs(reqBean.success, result);
	}

	/**
	 * Sends an envelope the caller has built, e.g. one that carries the continue flag or progress
	 * data.
	 */
	public void execSuccess(ReqBean reqBean, RespSuccessBean respSuccessBean) {
		if (reqBean == null) {
			return;
		}

		webBusiness.callJs(reqBean.success, respSuccessBean.toString());
	}

	/**
	 * Uses one text for both messages of the error bean.
	 */
	public void execFail(ReqBean reqBean, int code, String msg) {
		execFail(reqBean, code, msg, msg);
	}

	/**
	 * Builds "resource text: exception message"; a null exception message appears as "null".
	 */
	public void execFail(ReqBean reqBean, int code, int msg1, Exception e) {
		Resources resources = activity.getResources();
		String msg2 = resources.getString(msg1);
		StringBuilder msg = new StringBuilder();
		String eMsg = e.getMessage();
		msg.append(msg2).append(": ").append(eMsg);
		execFail(reqBean, code, msg.toString());
	}

	/**
	 * The first message comes from a resource and the second is passed as given.
	 */
	public void execFail(ReqBean reqBean, int code, int msg1, String msg2) {
		Resources resources = activity.getResources();
		execFail(reqBean, code, resources.getString(msg1), msg2);
	}

	/**
	 * 错误
	 */
	public void execFail(ReqBean reqBean, int code, int msg1, int msg2) {
		// Both texts come from resources, so callers can pass two different strings or the same id
		// twice.
		String msgSucc = activity.getString(msg1);
		String msgFail = activity.getString(msg2);
        execFail(reqBean, code, msgSucc, msgFail);
    }

    /**
     * All failure paths end here; reqBean must be non-null, since its randomNum and fail callback
     * are read with no check.
     */
    public void execFail(ReqBean reqBean, int code, String msgSucc, String msgFail) {
        LogUtil.info(TAG, "execFail " + msgSucc);
        RespErrorBean errorBean = new RespErrorBean(code, reqBean.randomNum, msgSucc, msgFail);
        webBusiness.callJs(reqBean.fail, errorBean.toString());
    }

    /**
     * Sends a recognition result to reqAsr, with the continue flag true for partial results and
     * false for the final one.
     */
    public void execAsr(String result, boolean isFinal) {
        // When the page asked only for the result, partial updates are dropped and only the final
        // call passes.
        if (reqStartVoice.isOnlyResult() && !isFinal) {
            return;
        }
        // An empty final result becomes a "please speak" failure; an empty partial result is still
        // sent, as an empty string.
        if (TextUtils.isEmpty(result)) {
            if (isFinal) {
                execFail(reqAsr, -200, com.tool.asr.R.string.please_speak, com.tool.asr.R.string.please_speak);
                return;
            }
        } else if (result.endsWith("，")) {
            // 去掉末尾的逗号
            result = result.substring(0, result.length() - 1);
        }
        RespStartVoiceBean respStartVoiceBean = new RespStartVoiceBean(result);
        // !isFinal tells the page whether more recognition replies will follow.
        RespSuccessBean respSuccessBean = new RespSuccessBean(reqAsr.randomNum, !isFinal, respStartVoiceBean);
        webBusiness.callJs(reqAsr.success, respSuccessBean.toString());
    }

    /**
     * Called on an early error exit; it decrements the pending count once and closes the loading
     * dialog even though later paths are not processed.
     */
    private void onSelectFinish() {
		selectCount.decrementAndGet();
		dismissLoading();
	}

	/**
	 * 获取图片路径
	 */
	public String getPicturePath(String fileName) {
		// Puts a separator between the picture directory and the file name.
		return StoragePaths.getPictureDir(activity) + File.separator + fileName;
	}

	/**
	 * 获取下载路径
	 */
	public String getDownloadPath(String fileName) {
		// The file name is appended directly with no separator added, so the directory value must
		// already end with one.
		return StoragePaths.getDownloadDir(activity) + fileName;
	}

	/**
	 * Falls back to a default instance from the no-argument constructor when the element is null
	 * or not a JSON object; returns null only if that constructor fails.
	 */
	public <T> T fromJson(JsonElement element, Class<T> classOfT) {
		if (element != null && element.isJsonObject()) {
			return gson.fromJson(element, (Class<T>)classOfT);
		}
		// The fallback lets callers read defaults from an empty bean instead of checking for null.
		try {
			return classOfT.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Resolves the path, optionally renames the file within its folder, then either opens it (type
	 * 0) or returns its path (type 1).
	 */
	public void dealFile(ReqBean reqBean, ReqDealFileBean param, String path) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				// A path that does not exist is tried once more after URL decoding, e.g.
				// "a%20b.pdf" becomes "a b.pdf".
				path = URLDecoder.decode(path, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			file = new File(path);
			if (!file.exists()) {
				execFail(reqBean, -204, R.string.file_not_exists, R.string.file_not_exists);
				return;
			}
		}
		String name = param.getName();
		// The new name is resolved against the file's parent, so a name with path parts could
		// point elsewhere; the next check rejects that.
		File newFile = new File(file.getParentFile(), name);
		// Example: the name "../x.txt" gives a canonical parent one level up, differs from the
		// file's own directory, and is rejected with -201.
		if (!isInSameDirectory(file, newFile)) {
			execFail(reqBean, -201, R.string.invalid_arguments, R.string.invalid_arguments);
			return;
		}
		// 重命名成功时使用新文件，否则使用原文件
		String absolutePath = (!file.getAbsolutePath().equals(newFile.getAbsolutePath()) && file.renameTo(newFile) ? newFile
				: file).getAbsolutePath();
		// The rename only happens when the names differ and renameTo succeeds; otherwise the
		// original file is used with no error.
		int type = param.type;
		// Both valid types add the file to the media store after replying; any other type fails
		// with invalid arguments.
		if (type == 0) {
			if (IntentUtil.openFile(activity, absolutePath)) {
				execSuccess(reqBean);
				FileUtil.scanFile(activity, absolutePath);
			} else {
				execFail(reqBean, -200, IntentUtil.lastError);
			}
		} else if (type == 1) {
			execSuccess(reqBean, new RespDealFileBean(absolutePath));
			FileUtil.scanFile(activity, absolutePath);
		} else {
			execFail(reqBean, -201, R.string.invalid_arguments, R.string.invalid_arguments);
		}
	}

	/**
	 * Compares canonical parent folders, so "." and ".." segments and symbolic links are resolved
	 * first; IO errors and root files count as not the same.
	 */
	private static boolean isInSameDirectory(File file, File other) {
		try {
			File dir = file.getCanonicalFile().getParentFile();
			File otherDir = other.getCanonicalFile().getParentFile();
			return dir != null && dir.equals(otherDir);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks each chosen file against the size range and replies once per file, base64 content or
	 * an offline reference, with the continue flag true until the last one.
	 */
	public void getFile(ReqBean reqBean, String[] paths, ReqGetAttachmentBean param) {
		if (paths == null || paths.length == 0) {
			execFail(reqBean, -200, R.string.user_cancel, R.string.user_cancel);
			return;
		}

		// Set before the worker starts, so the count covers every path including ones that will
		// fail.
		selectCount = new AtomicInteger(paths.length);
		showLoading(R.string.dealing);
		File[] file = new File[paths.length];

		long minSize = param.getMinValue();
		long maxSize = param.getMaxValue();
		// All file reading happens off the calling thread; the loading dialog stays up until the
		// count reaches zero or an error exits.
		new Thread(() -> {
			for (int i = 0; i < paths.length; i++) {
				final String path = paths[i];
				LogUtil.info(TAG, String.format("getAttachment %d/%d %s", i + 1, paths.length, path));
				// Each validation failure replies, releases the count once and stops; later paths
				// get no reply.
				if (path == null) {
					execFail(reqBean, -200, R.string.user_cancel, R.string.user_cancel);
					onSelectFinish();
					return;
				}
				file[i] = new File(path);
				LogUtil.info(TAG, "file " + file[i].getName() + ", " + file[i].length() + ", [" + minSize + "," + maxSize + "]");
				if (!file[i].exists()) {
					execFail(reqBean, -200, "文件不存在", "文件不存在：" + path);
					onSelectFinish();
					return;
				}
				// Both bounds are inclusive, so a file exactly minSize or maxSize bytes passes.
				if (file[i].length() < minSize) {
					String msg = "文件(" + FileUtil.formatFileSize(file[i].length()) + ")大小不能小于" + FileUtil.formatFileSize(minSize);
					execFail(reqBean, -200, msg, msg);
					onSelectFinish();
					return;
				}
				if (file[i].length() > maxSize) {
					String msg = "文件(" + FileUtil.formatFileSize(file[i].length()) + ")大小不能超过" + FileUtil.formatFileSize(maxSize);
					execFail(reqBean, -200, msg, msg);
					onSelectFinish();
					return;
				}

				String baseCode = null;
				final String fileName = FileUtil.getFileName(path);
				if (param.isOffline()) {
					// 断网时，不传文件 base64，而是数据库记录文件全路径
					baseCode = "localfile://" + path;
					offlineController.saveItem(param.offline, baseCode);
				} else {
					byte[] bytes = new byte[0];
					try {
						bytes = FileUtil.readFileBytes(path);
						baseCode = Base64Util.encode(bytes);
					} catch (IOException e) {
						e.printStackTrace();
						// A read error replies with a failure but the loop goes on; baseCode stays
						// null, so this file gets no success reply and is still counted.
						execFail(reqBean, -200, "获取文件失败", "获取文件失败：" + path);
					}
				}

				RespGetAttachmentBean attachmentBean = null;
				if (baseCode != null) {
					attachmentBean = new RespGetAttachmentBean(fileName, baseCode);
				}

				// Locks on the request so the decrement and its reply happen as one step, and the
				// last reply carries continue=false.
				synchronized (reqBean) {
					boolean bool = selectCount.decrementAndGet() != 0;
					if (attachmentBean != null) {
						webBusiness.evaluateJsWithResult(reqBean.success, new RespSuccessBean(reqBean.randomNum, bool, attachmentBean).toString(), null);
					}
					if (!bool) {
						dismissLoading();
					}
				}
			}
		}).start();
	}

	/**
	 * Carries compression arguments to a background thread; run uses the enclosing bridge
	 * instance.
	 */
	private class CompressTask implements Runnable {
		private Bitmap bitmap;
		private long maxSize;
		private int maxWidth;
		private int maxHeight;
		private ReqBean reqBean;
		private long size;

		public CompressTask(AppShellBridge wrapper, Bitmap bitmap, long maxSize, int maxWidth, int maxHeight, ReqBean reqBean, long size) {
			this.bitmap = bitmap;
			this.maxSize = maxSize;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			this.reqBean = reqBean;
			this.size = size;
		}

		@Override
		public void run() {
			compressBitmapTask(AppShellBridge.this, bitmap, maxSize, maxWidth, maxHeight, reqBean, size);
		}
	}

	/**
	 * Static forwarder that runs the compression on the given bridge.
	 */
	private static void compressBitmapTask(AppShellBridge AppShellBridge, Bitmap bitmap, long maxSize, int maxWidth, int maxHeight, ReqBean reqBean, long size) {
		AppShellBridge.runCompressLocalFile(bitmap, maxSize, maxWidth, maxHeight, reqBean, size);
	}

	/**
	 * Compresses by quality toward maxSize, checks the original bitmap's dimensions and the byte
	 * range, then saves a jpg in the cache and replies with its path.
	 */
	private void runCompressLocalFile(Bitmap bitmap, long maxSize, int maxWidth, int maxHeight, ReqBean reqBean, long size) {
		byte[] bytes = BitmapUtil.compressByQualityLimitSizeToByteArray(bitmap, maxSize);
		// The width and height of the decoded bitmap are checked, not the compressed bytes;
		// over-size bitmaps fail before anything is written.
		if (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight) {
			if (bytes.length < size) {
				execFail(reqBean, -200, "压缩后的图片不能小于" + SizeUtils.formatFileSize(size));
			} else if (bytes.length > maxSize) {
				execFail(reqBean, -200, "压缩后的图片不能大于" + SizeUtils.formatFileSize(maxSize));
			} else {
				// The cache file gets a generated name with the jpg extension, so repeated
				// compressions do not overwrite each other.
				String path = FileUtil.joinNamedPath(StoragePaths.getCacheDir(context), "jpg");
				boolean res = BitmapUtil.saveBytesToFile(context, path, bytes);
				File cacheFile = new File(path);
				if (res) {
					// The size on disk must be strictly below maxSize, even though the byte check
					// above allowed exactly maxSize.
					if (cacheFile.length() < maxSize) {
						// 压缩后的图片符合要求
						compressImageReturn(reqBean, path);
					} else {
						execFail(reqBean, -200, "压缩后的图片大小为" + SizeUtils.formatFileSize(cacheFile.length()) + ", 依旧大于最大值" + SizeUtils.formatFileSize(maxSize));
					}
				} else {
					execFail(reqBean, -200, "压缩图片保存失败");
				}
			}
		} else {
			execFail(reqBean, -200, "压缩后的图片不能大于: " + maxWidth + "*" + maxHeight);
		}
	}

	/**
	 * Created in the constructor; offline attachment references are saved through it.
	 */
	public OfflineManager offlineController;
	
	/**
	 * Processes each picked image in turn: it validates size and type, then copies, encodes or
	 * compresses the image and replies per image, with the last reply clearing the continue flag.
	 */
	private void runGetImg(String[] paths, ReqBean reqBean, File[] file, long imgMinValue, long imgMaxValue, long imgMinSize, long imgMaxSize, int reqMaxWidth, int reqMaxHeight, ReqGetAttachmentBean param) {
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i];
			LogUtil.info(TAG, String.format("getAttachment %d/%d %s", i + 1, paths.length, path));
			if (path == null) {
				execFail(reqBean, -200, R.string.user_cancel, R.string.user_cancel);
				onSelectFinish();
				return;
			}
			file[i] = new File(path);
			if (!file[i].exists()) {
				execFail(reqBean, -200, "文件不存在：" + path, "文件不存在：" + path);
				onSelectFinish();
				return;
			}
			// imgMinValue and imgMaxValue bound the raw file size before any image check;
			// imgMinSize and imgMaxSize apply afterwards.
			if (file[i].length() < imgMinValue) {
				String msg = "文件(" + FileUtil.formatFileSize(file[i].length()) + ")大小不能小于" + FileUtil.formatFileSize(imgMinValue);
				execFail(reqBean, -200, msg, msg);
				onSelectFinish();
				return;
			}
			if (file[i].length() > imgMaxValue) {
				String msg = "文件(" + FileUtil.formatFileSize(file[i].length()) + ")大小不能超过" + FileUtil.formatFileSize(imgMaxValue);
				execFail(reqBean, -200, msg, msg);
				onSelectFinish();
				return;
			}
			// Non-image files stop the whole batch, like the size checks.
			if (!MimeUtil.isImage(path)) {
				// 文件格式限制
				execFail(reqBean, -200, path + " 不是图片, " + MimeUtil.getMimeType(path), path + " 不是图片, " + MimeUtil.getMimeType(path));
				onSelectFinish();
				return;
			}

			// 图片大小限制
			if (imgMinSize > 0) {
				// A zero or negative imgMinSize turns this check off.
				if (file[i].length() < imgMinSize) {
					execFail(reqBean, -200, "图片不能小于" + SizeUtils.formatFileSize(imgMinSize), path + "图片不能小于" + SizeUtils.formatFileSize(imgMinSize));
					onSelectFinish();
					return;
				}
			}

			// 是否压缩图片
			Point size = BitmapUtil.decodeImageSize(path);
			// Sent as is only when every limit is met. Example: 300 KB, 800x600 with limits 500 KB
			// and 1024x1024 is not compressed; 600 KB or 1200 pixels wide is.
			boolean noCompress = file[i].length() < imgMaxSize && size.x <= reqMaxWidth && size.y <= reqMaxHeight;

			final String cacheFilePath;
			// In offline mode a cache path is picked before any branch, so both the copy and the
			// compressed save write to it.
			if (param.isOffline()) {
				// 断网存本地时，先生成缓存路径
				String extension = FileUtil.extensionOf(path);
				cacheFilePath = StoragePaths.getCacheDir(context) + FileUtil.generateNameWithSuffix(extension);
				StringBuilder msg = new StringBuilder();
				msg.append("offline path = ").append(cacheFilePath);
			} else {
				cacheFilePath = null;
			}

			String url = null;
			try {
				// Uncompressed images become a data URI with the MIME type taken from the path, or
				// a copied cache file in offline mode.
				if (noCompress) {
					if (param.isOffline()) {
						// 断网时，复制到缓存路径
						FileUtil.copyFile(path, cacheFilePath);
						url = "localfile://" + cacheFilePath;
					} else {
						// 不压缩也要转换为 base64
						byte[] data = FileUtil.readFileBytes(path);
						String mime = BitmapUtil.getMimeTypeFromPath(path);
						url = BitmapUtil.encodeDataUri(data, mime);
					}
				} else {
					// 解码并缩放
					Bitmap bitmap = BitmapUtil.decodeFileAndScale(path, reqMaxWidth, reqMaxHeight);
					// Decode or compression failures reply with a failure, but url stays null, so
					// the image only lowers the pending count.
					if (bitmap != null) {
						byte[] bytes = BitmapUtil.compressByQualityLimitSizeToByteArray(bitmap, imgMaxSize);
						// The minimum-size check after compression is skipped when either
						// dimension limit is Integer.MAX_VALUE.
						if (bytes.length < imgMinSize && reqMaxWidth != Integer.MAX_VALUE && reqMaxHeight != Integer.MAX_VALUE) {
							execFail(reqBean, -200, "压缩后的图片不能小于" + SizeUtils.formatFileSize(imgMinSize), "压缩后的图片不能小于" + SizeUtils.formatFileSize(imgMinSize));
						} else {
							// 转换为 base64
							url = BitmapUtil.encodeDataUri(bytes, BitmapUtil.getMimeType(bitmap));
							if (param.isOffline()) {
								// 断网保存时，base64 保存成本地文件
								url = "localfile://" + BitmapUtil.saveDataUriToFile(activity, url, cacheFilePath, false);
							}
						}
					} else {
						execFail(reqBean, -200, "图片解码失败：" + path, "图片解码失败：" + path);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				execFail(reqBean, -200, "压缩失败", "图片压缩失败：" + path);
				url = null;
			}

			// A failed offline save turns a prepared image into a failure, and it is not sent as a
			// success.
			if (param.isOffline() && url != null) {
				if (!offlineController.saveItem(param.offline, url)) {
					String msg = "offline param error, " + offlineController.getDatabaseName();
					execFail(reqBean, -200, msg);
					url = null;
				}
			}

			boolean bool;
			// Decrement and reply happen under the request's lock, so exactly one reply carries
			// continue=false, then the dialog closes.
			synchronized (reqBean) {
				bool = selectCount.decrementAndGet() != 0;
				if (url != null) {
					String fileName = FileUtil.getFileName(path);

					RespGetAttachmentBean attachmentBean = new RespGetAttachmentBean(fileName, url);
					String result = new RespSuccessBean(reqBean.randomNum, bool, attachmentBean).toString();
					webBusiness.evaluateJsWithResult(reqBean.success, result, null);
				}
				if (!bool) {
					dismissLoading();
				}
			}
		}
	}

	/**
	 * 选择了图片
	 */
	public void getImg(ReqBean reqBean, String[] paths, ReqGetAttachmentBean param) {
		if (paths == null || paths.length == 0) {
			// 未选择图片
			execFail(reqBean, -200, R.string.user_cancel, R.string.user_cancel);
			return;
		}
		LogUtil.info(TAG, "getImg " + Arrays.toString(paths));
		// minSize and maxSize limit the image after selection; minValue and maxValue limit the raw
		// file.
		long imgMinSize = param.getMinSize();
		long imgMaxSize = param.getMaxSize();
		long imgMinValue = param.getMinValue();
		long imgMaxValue = param.getMaxValue();
		LogUtil.info(TAG, "getImg getMaxSize = " + imgMaxSize + ", getMaxValue = " + imgMaxValue);
		int reqMaxWidth = param.getMaxWidth();
		int reqMaxHeight = param.getMaxHeight();

		int imgCount = paths.length;
		// Reset for this selection; runGetImg decrements it once for every image it finishes.
		selectCount = new AtomicInteger(imgCount);
		File[] file = new File[paths.length];
		showLoading(R.string.dealing);
		// The work runs on a new thread through GetImgTask, so this method returns at once.
		Thread thread = new Thread(new GetImgTask(AppShellBridge.this, paths, reqBean, file, imgMinValue, imgMaxValue, imgMinSize, imgMaxSize, reqMaxWidth, reqMaxHeight, param));
		thread.start();
	}

	/**
	 * Static forwarder that runs runGetImg on the given bridge instance.
	 */
	private static void getImgTask(AppShellBridge AppShellBridge, 
			String[] paths, ReqBean reqBean, File[] file, long imgMinValue, long imgMaxValue, long imgMinSize,
			long imgMaxSize, int reqMaxWidth, int reqMaxHeight, ReqGetAttachmentBean param) {
		AppShellBridge.runGetImg(paths, reqBean, file, imgMinValue, imgMaxValue, imgMinSize, imgMaxSize, reqMaxWidth, reqMaxHeight, param);
	}

	/**
	 * Holds one getImg call's arguments for its worker thread; run passes them to runGetImg on the
	 * enclosing bridge.
	 */
	private class GetImgTask implements Runnable {
		private String[] paths;
		private ReqBean reqBean;
		private File[] file;
		private long imgMinSize;
		private long imgMaxSize;
		private long imgMinValue;
		private long imgMaxValue;
		private int reqMaxWidth;
		private int reqMaxHeight;
		private ReqGetAttachmentBean param;

		public GetImgTask(AppShellBridge AppShellBridge, String[] paths, ReqBean reqBean, File[] file, long imgMinValue, long imgMaxValue, long imgMinSize, long imgMaxSize, int reqMaxWidth, int reqMaxHeight, ReqGetAttachmentBean param) {
			this.paths = paths;
			this.reqBean = reqBean;
			this.file = file;
			this.imgMinValue = imgMinValue;
			this.imgMaxValue = imgMaxValue;
			this.imgMinSize = imgMinSize;
			this.imgMaxSize = imgMaxSize;
			this.reqMaxWidth = reqMaxWidth;
			this.reqMaxHeight = reqMaxHeight;
			this.param = param;
		}

		@Override
		public void run() {
			getImgTask(AppShellBridge.this, paths, reqBean, file, imgMinValue, imgMaxValue, imgMinSize, imgMaxSize, reqMaxWidth, reqMaxHeight, param);
		}
	}

	/**
	 * Returns the path as is when no compression is needed; otherwise decodes and scales on this
	 * thread and compresses on a new one.
	 */
	public void compressLocalFile(ReqBean reqBean, ReqCompressImage reqCompressImage, String path) {
		if (path == null) {
			String msg = "path = null";
			execFail(reqBean, -200, msg);
			return;
		}
		// The extension is the text after the last dot, so "a.b.JPG" gives "jpg" after
		// lowercasing.
		int suffixPos = path.lastIndexOf(".");
		if (suffixPos == -1) {
			// 文件没有后缀
			String msg = "文件无后缀，" + path;
			execFail(reqBean, -200, msg);
			return;
		}
		// Only jpg, jpeg, png and bmp are compressed; any other extension is returned without
		// checks.
		String suffix = path.substring(suffixPos + 1).toLowerCase();
		String[] IMG_SUFFIX = new String[] { "jpg", "jpeg", "png", "bmp" };
		boolean bool = false;
		for (int i = 0; i < IMG_SUFFIX.length; i++) {
			if (IMG_SUFFIX[i].equals(suffix)) {
				bool = true;
				break;
			}
		}
		if (!bool) {
			// 不是图片后缀，不压缩直接回调
			compressImageReturn(reqBean, path);
			return;
		}

		Point size = BitmapUtil.decodeImageSize(path);
		File cacheFile = new File(path);
		long cacheFileSize = cacheFile.length();
		int maxWidth = reqCompressImage.getMaxWidth();
		int maxHeight = reqCompressImage.getMaxHeight();
		long minSize = reqCompressImage.getMinSize();
		long maxSize = reqCompressImage.getMaxSize();
		// Both limits are strict here. Example: 800x600 at 200 KB with 1024x1024 and [10 KB, 500
		// KB] passes unchanged; a file of exactly 500 KB does not.
		bool = size.x < maxWidth && size.y < maxHeight;
		bool = bool && cacheFileSize > minSize && cacheFileSize < maxSize;
		if (bool) {
			// 图片符合要求，不压缩
			compressImageReturn(reqBean, path);
			return;
		}
		// Files below the minimum fail at once, because compressing would only make them smaller.
		if (cacheFileSize < minSize) {
			String msg = "图片不能小于" + SizeUtils.formatFileSize(minSize);
			execFail(reqBean, -200, msg);
			return;
		}
		// Decoding runs on the calling thread; only the quality compression moves to the worker.
		Bitmap bitmap = BitmapUtil.decodeFileAndScale(path, maxWidth, maxHeight);
		if (bitmap == null) {
			execFail(reqBean, -200, "图片解码失败");
			return;
		}
		// minSize is passed as the last argument, which runCompressLocalFile uses as its lower
		// bound.
		CompressTask task = new CompressTask(AppShellBridge.this, bitmap, maxSize, maxWidth, maxHeight, reqBean, minSize);
		new Thread(task).start();
	}

	/**
	 * 获取图片
	 */
	public void getImg2(ReqBean reqBean, String[] paths) {
		// The request fails only when the array is null or all its entries are null or empty;
		// blank entries are skipped later.
		boolean allEmpty = true;
		if (paths != null) {
			for (String path : paths) {
				if (!TextUtils.isEmpty(path)) {
					allEmpty = false;
					break;
				}
			}
		}
		if (allEmpty) {
			// 未选择图片
			execFail(reqBean, -200, R.string.user_cancel, R.string.user_cancel);
			return;
		}

		// Replies with the list of usable paths as one success; files below Integer.MAX_VALUE
		// bytes are kept unchanged.
		Thread thread = new Thread(() -> {
			List<String> newPaths = new ArrayList<>();
			for (String path : paths) {
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				LogUtil.info(TAG, "dealPath " + path);
				File file = new File(path);
				// 文件过大时重新保存
				if (file.length() < Integer.MAX_VALUE) {
					newPaths.add(path);
					continue;
				}
				// Larger files are decoded at full size and saved again as jpg in the cache; the
				// copy is used only if it is small enough.
				final String fileCopyPath = StoragePaths.getCacheDir(context) + FileUtil.generateNameWithSuffix("jpg");
				Bitmap bitmap = BitmapUtil.decodeFileAndScale(path, Integer.MAX_VALUE, Integer.MAX_VALUE);
				boolean success = BitmapUtil.saveBitmapToFile(context, bitmap, fileCopyPath);
				if (success) {
					if (new File(fileCopyPath).length() < Integer.MAX_VALUE) {
						newPaths.add(fileCopyPath);
					} else {
						LogUtil.info(TAG, "file is too large, " + fileCopyPath);
					}
				} else {
					LogUtil.info(TAG, "compress fail, " + fileCopyPath);
				}
			}

			// Reaches here only when every path was skipped or failed to save again.
			if (newPaths.size() == 0) {
				// 没有可用的图片
				execFail(reqBean, -200, R.string.user_cancel, "image too large");
				return;
			}

			RespChooseImageBean attachmentBean = new RespChooseImageBean(newPaths);
			LogUtil.info(TAG, "getImg2 " + attachmentBean.tempFiles.size() + ", " + attachmentBean.toString());
			execSuccess(reqBean, new RespSuccessBean(reqBean.randomNum, attachmentBean));
		});
		thread.start();
	}

	/**
	 * 初始化 rfid
	 */
	public void initRfid(ReqBean reqBean, long interval) {
		// Stops any previous session without flushing, so stale readings are never sent to the new
		// request.
		stopRfid(false);
		rfidParam = reqBean;
		rfidTimer = new Timer();
		rfidBean = new RespRfidBean();
		// Flushes readings every interval ms, with the first flush one interval after start; Timer
		// rejects a non-positive interval.
		rfidTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendSolmeNia(false);
			}
		}, interval, interval);
	}

    /**
     * Pings each target count times on a thread pool, reports the slowest target's progress
     * through cb, and when all are done replies with per-target summaries plus local IP and MAC.
     */
    public void ping(MyFragmentActivity activity, List<PingBean> pingBeanList,
                     ThrottledProgressCallback<RespPingBean> cb) {
        List<PingModel> pingModelList = new ArrayList<>(pingBeanList.size());
        int totalCount = 0;
        for (PingBean p : pingBeanList) {
            PingModel pingModel = new PingModel(activity, p);
            pingModelList.add(pingModel);
        }
        for (PingModel pingModel : pingModelList) {
            totalCount += pingModel.count;
        }
        // One count per ping plus one per target for its summary. Example: targets with counts 4
        // and 3 give 4 + 3 + 2 = 9.
        CountDownLatch latch = new CountDownLatch(totalCount + pingModelList.size());

        // Targets run in parallel, one pool thread each, up to the number of processors; pings for
        // one target run in sequence.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (PingModel pingModel : pingModelList) {
            // A target without a result is not pinged; the loop runs count + 1 times to release
            // both its ping counts and its summary count.
            if (pingModel.result == null) {
                for (int i = 0; i <= pingModel.count; i++) {
                    latch.countDown();
                }
            } else {
                executor.execute(() -> {
                    pingModel.setStartTime();
                    for (int i = 0; i < pingModel.count; i++) {
                        // A new blocking value for each ping turns the async command into a
                        // synchronous wait, so pings for one target never overlap.
                        BlockingValue lockUtil = new BlockingValue(true);
                        if (!pingModel.result.equals("0.0.0.0")) {
                            long time = System.currentTimeMillis();
                            int finalI = i;
                            PingUtil.runCommandAsync(pingModel.result, new ProgressCallback<String>() {
                                @Override
                                public void success(String result) {
                                    LogUtil.info("ping " + finalI, pingModel.result + ", success\n" + result);
                                    if (!TextUtils.isEmpty(result)) {
                                        // Takes the first round-trip time from the output, e.g.
                                        // "time=12.3 ms" records 12.3; output without a match
                                        // counts as failed.
                                        Pattern pattern = Pattern.compile("time=(\\d+\\.?\\d*)\\sms");
                                        Matcher matcher = pattern.matcher(result);
                                        if (matcher.find() && matcher.groupCount() > 0) {
                                            String time = matcher.group(1);
                                            try {
                                                float t = Float.parseFloat(time);
                                                pingModel.addResult(true, t);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                pingModel.addResult(false, 0);
                                            }
                                        } else {
                                            pingModel.addResult(false, 0);
                                        }
                                    }
                                    // Signals even when the output is empty, in which case no
                                    // result is added for this ping.
                                    lockUtil.signal();
                                }

                                @Override
                                public void fail(Integer i, String s) {
                                    LogUtil.info("ping " + finalI, pingModel.result + ", fail: " + i + "\n" + s);
                                    pingModel.addResult(false, 0);
                                    lockUtil.signal();
                                }

                                @Override
                                public void progress(int percent) { }
                            });
                            // Blocks this pool thread until success or fail signals.
                            lockUtil.awaitValue();
                            long time2 = System.currentTimeMillis();
                            LogUtil.info("ping2 " + i, "exec actual time " + (time2 - time) + "ms");
                        } else {
                            pingModel.addResult(false, 0);
                        }

                        // The reported progress is the minimum across all targets, so the bar
                        // follows the slowest one.
                        int progress = getPingMinProgress(pingModelList);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException | IllegalMonitorStateException e) {
                            e.printStackTrace();
                        }
                        // Progress goes out after a short pause, before this ping's latch count is
                        // released.
                        cb.setProgress(progress);
                        latch.countDown();
                    }
                    // Timing and summary are computed only after all of this target's pings have
                    // finished.
                    pingModel.setEndTime();
                    pingModel.summary();
                    latch.countDown();
                });
            }
        }

        executor.shutdown();
        // A separate thread waits on the latch so the caller is not blocked; the final reply is
        // sent from that thread.
        Thread thread = new Thread(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // ping 完成
            List<ReturnPingBean> returnPingBeanList = new ArrayList<>(pingBeanList.size());
            String outIp = PingUtil.getLocalIp();
            String outMac = PingUtil.getMacAddress();
            for (PingModel pingModel : pingModelList) {
                returnPingBeanList.add(new ReturnPingBean(outIp, pingModel));
            }
            cb.success(new RespPingBean(returnPingBeanList, outMac));
        });
        thread.start();
    }

    /**
     * Returns 100 for an empty list; otherwise the lowest progress of any target.
     */
    public int getPingMinProgress(List<PingModel> pingModelList) {
        int min = 100;
        for (PingModel pingModel : pingModelList) {
            min = Math.min(min, pingModel.getProgress());
        }
        return min;
    }

    /** 通知 rfid 结果
     *
     * @param isFinish 是否完成
     */
    private void sendSolmeNia(boolean isFinish) {
        // Copies the fields to locals so a concurrent stopRfid, which sets them to null, cannot
        // cause a null access during the flush.
        ReqBean param = rfidParam;
        RespRfidBean bean = rfidBean;
        if (param == null || bean == null) {
            return;
        }
        // An empty batch sends nothing, so quiet periods cause no page calls.
        if (!bean.isEmpty()) {
            String result;
            // Serializing and clearing happen under the lock that recvEpc uses, so no reading is
            // lost between building the message and emptying the batch.
            synchronized (param) {
                result = new RespSuccessBean(param.randomNum, !isFinish, bean).toString();
                // 清空map
                bean.clear();
            }
            webBusiness.evaluateJsWithResult(param.success, result, null);
        }
    }

    /**
     * 记录 epc
     */
    public void recvEpc(String epc, float gain) {
        // Readings that arrive with no active session are dropped.
        ReqBean param = rfidParam;
        RespRfidBean bean = rfidBean;
        if (param == null || bean == null) {
            return;
        }
        // Adds under the request's monitor so it never runs during a flush.
        synchronized (param) {
            bean.add(epc, gain);
        }
    }

    /**
     * 停止 rfid
     */
    public void stopRfid(boolean stopImmediate) {
        // Does nothing unless a session is active; stopImmediate sends the remaining batch with
        // the continue flag false before clearing.
        if (rfidTimer != null) {
            rfidTimer.cancel();
            rfidTimer = null;
            if (stopImmediate) {
                sendSolmeNia(true);
            }
            // Clearing the bean and request makes later recvEpc and timer calls return early.
            rfidBean = null;
            rfidParam = null;
        }
    }

    /**
     * Translates the text with the shared client and replies with the translated text, or fails
     * with -200 and the client's message.
     */
    public void translateText(ReqBean reqBean, String it) {
        TranslateClient translateClient = TranslateClient.getInstance(activity, null);
        translateClient.translate(it, new ResultCallback2<String>() {
            @Override
            public void success(String translateText2) {
                RespTranslateTextBean respTranslateText = new RespTranslateTextBean(translateText2);
                execSuccess(reqBean, respTranslateText);
            }

            @Override
            public void fail(Integer i, String s) {
                execFail(reqBean, -200, s);
            }

            @Override
            public void progress(int percent) {
                CallbackHelper.report(this, percent);
            }
        });
    }

    /**
     * Returns null when no device driver is loaded; otherwise the driver provides the scanner for
     * this activity.
     */
    public ScanController getScanController() {
        DeviceController deviceController = DeviceController.getInstance();
        BaseDevice device = deviceController.driver;
        if (device != null) {
            return device.getScanController(activity);
        }
        return null;
    }

    /**
     * Encodes the bitmap as a JPEG data URI of at most 1,000,000 bytes and sends a prebuilt
     * envelope through the raw-string execSuccess.
     */
    public void getScreenShot(ReqBean reqBean, Bitmap bitmap) {
        if (bitmap == null) {
            execFail(reqBean, -200, R.string.screen_shot_fail, R.string.screen_shot_fail);
            return;
        }

        // base64
        String mime = "image/jpeg";
        long maxSize = 1000000L;
        String base64 = BitmapUtil.toDataUriLimitSize(bitmap, maxSize, mime);
        RespScreenShotBean respScreenShotBean = new RespScreenShotBean(base64);
        String respSuccess = new RespSuccessBean(reqBean.randomNum, respScreenShotBean).toString();
        execSuccess(reqBean, respSuccess);
    }

    /**
     * Ends a logging window: clears the stored stop time, resets the level to 4, re-initializes
     * logging, cancels the timer and uploads the current log file.
     */
    public static void sendAndResetLogMonitor(Context context, ResultCallback2 resultCallback) {
        LogUtil.info(TAG,"sendAndResetLogMonitor");
        SettingsStore settingsController = SettingsStore.getInstance(context);
        settingsController.clearStopLogTime();
        // 重置日志等级
        int level = 4;
        // The same level is stored in settings and applied to logging below.
        settingsController.setLogLevel(level);

        // force is true, so debug output is always on, whatever the build's debuggable flag.
        boolean isDebug = isDebug(context, true);
        LogUtil.initWithFlags(context, level, LogConfig.LOG_DIR, isDebug, isDebug);
        // Cancels the shared timer so a pending scheduled reset cannot run a second time.
        if (logMonitorTimer != null) {
            logMonitorTimer.cancel();
            logMonitorTimer = null;
        }
        ErrorLogUploader logUtil = new ErrorLogUploader(context);
        logUtil.sendLogFile(new ReqLogFileBean(context, LogUtil.getLogFilePath(), LogUtil.getLevelName()), resultCallback);
    }

	/**
	 * Restores a logging window on startup: a stored stop time of 0 means none, a past time sends
	 * the logs at once, and a future time re-enables logging until then.
	 */
	public static void continueLogMonitor(Context context) {
		SettingsStore settingsStore = SettingsStore.getInstance(context);
		long stopLogTime = settingsStore.getStopLogTime();
		// Zero is the value clearStopLogTime leaves, so nothing is scheduled.
		if(stopLogTime == 0) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		// An expired window sends its logs right away, with no callback.
		if (stopLogTime < currentTime) {
			sendAndResetLogMonitor(context, null);
		} else {
			LogUtil.info(TAG, "continueLogMonitor");
			// 开启日志开关，并设置定时停止
			long delay = stopLogTime - currentTime;
			// The delay is never negative here; when the stop time equals now it is 0 and no timer
			// is set.
			if (delay > 0) {
				int level = settingsStore.getLogLevel();
                boolean isDebug = isDebug(context, true);
                LogUtil.initWithFlags(context, level, LogConfig.LOG_DIR, isDebug, isDebug);
				if (logMonitorTimer != null) {
					logMonitorTimer.cancel();
				}
				// Replaces any earlier timer; for a stop time 60,000 ms away the reset runs after
				// one minute.
				logMonitorTimer = new Timer();
				logMonitorTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						sendAndResetLogMonitor(context, null);
					}
				}, delay);
			}
		}
	}

	/**
	 * Hands apkPath to the system installer; a failure shows a cancelled toast, and success needs
	 * no further action.
	 */
	private void installApk() {
		IntentUtil.installApk(activity, apkPath, new ResultCallback2<Void>() {
			@Override
			public void fail(Integer code, String message) {
				DialogUtil.showToast(activity, R.string.user_cancel);
            }

            @Override
            public void progress(int percent) {
                CallbackHelper.report(this, percent);
            }

            @Override
            public void success(Void unused) {

            }
        });
    }
}
