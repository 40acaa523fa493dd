package app.offline;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privevel.blue.whale.bean.v2.fromServer.RespCheckUpdateBean;
import com.privevel.blue.whale.bean.v2.toServer.ReqCheckUpdateBean;
import com.privevel.blue.whale.controller.local.SoftwareCheckController;

import app.callback.DownloadListener;
import app.config.StoragePaths;
import app.net.HttpUtils;
import app.settings.SettingsStore;
import app.util2.LogUtil;
import appinfo.AppInfo;

/**
 * One update check against the download address the company configuration saved, followed by
 * the download of a newer package. Everything is reported to the handler: what 100 with arg1
 * 1 (up to date), 0 (download starts), -1 (request failed, obj the error), -2 (no download
 * address), -3 (answer not understood, obj the detail); -1 also when the package cannot be
 * fetched; once it comes, what 1 (obj {path, Long length}),
 * 2 (obj Long bytes downloaded so far), 8 (done, obj the path) or 16 (failed, obj the error).
 */
public class UpdateRequest {
    private static final String TAG = "UpdateRequest";

    public final Context context;
    public final Handler handler;

    public UpdateRequest(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        String url = SettingsStore.getInstance(context).getDownloadAddress();
        if (TextUtils.isEmpty(url)) {
            sendResult(-2, null);
            return;
        }
        String body = new ReqCheckUpdateBean(context).toString();
        LogUtil.info(TAG, "check " + url + " " + body);
        HttpUtils.postRequest(url, null, body, StoragePaths.getDownloadDir(context), new DownloadListener() {
            @Override
            public void prepare(String contentType, String filename, long totalLength) {
            }

            @Override
            public void download(long downloaded) {
            }

            @Override
            public void complete(String json) {
                onCheckAnswer(json);
            }

            @Override
            public void fail(String error) {
                sendResult(-1, error);
            }
        });
    }

    private void onCheckAnswer(String json) {
        RespCheckUpdateBean.FileInfoBean found = null;
        try {
            RespCheckUpdateBean resp = new Gson().fromJson(json, RespCheckUpdateBean.class);
            for (RespCheckUpdateBean.FileInfoBean file : resp.file) {
                if (AppInfo.config.defaultFileId.equals(file.fileId)) {
                    found = file;
                }
            }
            if (found == null || new SoftwareCheckController(context, null)
                    .isVersionAtLeast(AppInfo.getVersion(context), found.fileVersion)) {
                sendResult(1, null);
                return;
            }
        } catch (RuntimeException e) {
            sendResult(-3, json);
            return;
        }
        sendResult(0, found.whatsnew);
        download(found.filePath);
    }

    private void download(String fileUrl) {
        HttpUtils.getRequest(fileUrl, null, StoragePaths.getDownloadDir(context), new DownloadListener() {
            private boolean started;

            @Override
            public void prepare(String contentType, String path, long totalLength) {
                started = true;
                handler.obtainMessage(1, new Object[]{path, Long.valueOf(totalLength)}).sendToTarget();
            }

            @Override
            public void download(long downloaded) {
                handler.obtainMessage(2, Long.valueOf(downloaded)).sendToTarget();
            }

            @Override
            public void complete(String path) {
                handler.obtainMessage(8, path).sendToTarget();
            }

            @Override
            public void fail(String error) {
                // A package that could not be fetched at all is an update error (no download
                // dialog was opened); one that broke off ends the download.
                if (started) {
                    handler.obtainMessage(16, error).sendToTarget();
                } else {
                    sendResult(-1, error);
                }
            }
        });
    }

    private void sendResult(int result, Object obj) {
        handler.obtainMessage(100, result, 0, obj).sendToTarget();
    }
}
