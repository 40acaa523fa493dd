/*
 * Keeps a local queue of pending file uploads in a SQLite table named WaitUp, where each row links
 * a record (its table name, primary key and value, and field name) to a local file path. Rows are
 * added by saveItem or insertItem, listed by queryItems, and removed by deleteItem or removeItems,
 * which also delete the files on disk. uploadResource reads a table's queued rows, and a
 * background thread uploads each file as a multipart POST. After an upload, replaceServerData
 * writes the server data into the record's JSON field and then drops the queue row. downloadFile
 * fetches an archive and unzips it, or passes on the JSON error the server sent; createTable runs
 * before each queue query or write so the table exists.
 */
package app.offline;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.privevel.blue.whale.bean.v2.fromJs.offline.OfflinePictureBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqDeleteFileBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqDownloadImgBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqOfflineBean;
import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqUploadImgBean;
import com.privevel.blue.whale.bean.v2.fromServer.RespOfflineDownload;
import com.privevel.blue.whale.bean.v2.fromServer.RespOfflineUploadImage;
import com.privevel.blue.whale.bean.v2.local.WaitUpItem;
import com.tool.util.R;

import app.net.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.db.DatabaseHelper;

import app.util2.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.StoragePaths;

import app.util3.ZipUtil;

import app.callback.DownloadListener;
import app.callback.CallbackHelper;
import app.callback.ResultCallback2;

/**
 * Holds only the DatabaseHelper passed in and one shared Gson, so all queue state lives in the
 * database.
 */
public class OfflineManager {
    private static final String TAG = "Offline";
    public static final String WAIT_UP_UPLOAD_IMAGE = "WaitUp";
    /**
     * Values go in as quoted literals, so each must pass through escapeSql first. With the schema
     * from createTable, _id is the only key and is not supplied here, so each call adds a new row
     * and identical entries are not merged.
     */
    private static final String INSERT = "INSERT OR REPLACE INTO %s (%s, %s, %s, %s, %s) VALUES ('%s', '%s', '%s', '%s', '%s')";

    public final DatabaseHelper database;
    public final Gson gson = new Gson();

    public OfflineManager(DatabaseHelper database) {
        this.database = database;
    }

    /**
     * 保存离线数据, 成功返回true, 否则返回false
     */
    public boolean saveItem(ReqOfflineBean reqBean, String filePath) {
        // 保存离线数据, 成功返回true, 否则返回false
        return insertItem(reqBean.getTableName(), reqBean.primaryKey, reqBean.primaryValue, reqBean.fieldName, filePath);
    }

    /**
     * 插入数据到WaitUp表, 成功返回true, 否则返回false
     */
    public final boolean insertItem(String tableName, String primaryKey, String primaryValue, String fieldName, String filePath) {
        // 插入数据到WaitUp表, 成功返回true, 否则返回false
        createTable();

        // The five column names fill the first placeholders and the escaped values fill the quoted
        // ones. A null value stays null after escapeSql and String.format renders it as the text
        // null, so it is stored as the string 'null', not as SQL NULL.
        String sql = String.format(INSERT, WAIT_UP_UPLOAD_IMAGE
                , "tableName", "primaryKey", "primaryValue", "fieldName", "path"
                , escapeSql(tableName), escapeSql(primaryKey), escapeSql(primaryValue), escapeSql(fieldName), escapeSql(filePath));

        // The boolean is whatever DatabaseHelper.execSql reports, logged together with the full
        // statement.
        boolean result = database.execSql(sql);
        LogUtil.info(TAG, sql + " => " + result);
        return result;
    }

    // 转义单引号, 以便安全地拼入SQL字符串字面量
    private static String escapeSql(String value) {
        // Doubling each single quote keeps a value inside its SQL literal: a'b becomes a''b, which
        // SQLite reads back as a'b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 创建WaitUp表
     */
    public DatabaseHelper createTable() {
        // IF NOT EXISTS makes repeat calls harmless, which is why the queue methods call this
        // first. _id autoincrements and the other five columns are TEXT.
        String sql = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)";
        String format = String.format(sql, WAIT_UP_UPLOAD_IMAGE, "_id", "tableName", "primaryKey", "primaryValue", "fieldName", "path");
        LogUtil.info(TAG, format + " => " + database.execSql(format));
        return database;
    }

    /**
     * A null or empty list does nothing; each path goes through deleteFile, so empty paths and
     * missing files are skipped.
     */
    public final void deleteFiles(List<String> pathList) {
        if (pathList != null && pathList.size() > 0) {
            for (String filePath : pathList) {
                deleteFile(filePath);
            }
        }
    }

    public void removeItemByBean(ReqDeleteFileBean jsonBean) {
        // 删除item
        removeItems(jsonBean.getTableName(), jsonBean.primaryKey, jsonBean.primaryValue, jsonBean.fieldName, jsonBean.path);
    }

    /**
     * 删除_id为id的记录, 并删除实体文件, 成功返回true, 否则返回false
     */
    public boolean deleteItem(int _id, String filePath) {
        // 删除_id为id的记录, 并删除实体文件, 成功返回true, 否则返回false
        createTable();
        // _id is an int formatted with %d, so no quoting or escaping is needed.
        String delete = "DELETE FROM %s WHERE %s = %d";
        String sql = String.format(delete, WAIT_UP_UPLOAD_IMAGE, "_id", _id);

        boolean success = database.execSql(sql);
        LogUtil.info(TAG, sql + " => " + success);
        // The file is deleted even if the row delete failed; the return value reflects only the
        // SQL result.
        deleteFile(filePath);

        return success;
    }

    /**
     * 删除记录, 并删除实体文件, 始终返回true
     */
    public final boolean removeItems(String tableName, String primaryKey, String primaryValue, String fieldName, String filePath) {
        // 删除记录, 并删除实体文件, 始终返回true
        createTable();
        // WaitUpItem builds the WHERE condition from the given fields. The matching paths are read
        // before the DELETE so their files can still be removed after the rows are gone.
        WaitUpItem jsonBean = new WaitUpItem(tableName, primaryKey, primaryValue, fieldName, filePath);
        String query = jsonBean.getQuery();
        List<String> pathList = database.queryColumn(WAIT_UP_UPLOAD_IMAGE, "path", query);

        String delete = "DELETE FROM " + WAIT_UP_UPLOAD_IMAGE;
        // With an empty condition there is no WHERE clause, so the DELETE clears every row in
        // WaitUp.
        if (!TextUtils.isEmpty(query)) {
            delete += " WHERE " + query;
        }
        boolean success = database.execSql(delete);
        LogUtil.info(TAG, delete + " => " + success);
        deleteFiles(pathList);

        // The result is true whatever execSql returned; the outcome is only logged.
        return true;
    }

    public final void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        LogUtil.info(TAG, "deleteFile " + filePath);
        if (filePath.startsWith("localfile://")) {
            filePath = filePath.substring("localfile://".length());
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载文件并解压, 如果下载遇到了json格式的错误信息, 则直接回调
     */
    public void downloadImage(Context context, ReqDownloadImgBean jsonBean, ResultCallback2<String> callback) {
        downloadFile(context, jsonBean.url, jsonBean.getMethod(), jsonBean.getRequestParam(), callback);
    }

    /**
     * 下载文件并解压, 如果下载遇到了json格式的错误信息, 则直接回调
     */
    public final void downloadFile(Context context, String url, String method, String requestJson, ResultCallback2<String> callback) {
        // 下载文件并解压, 如果下载遇到了json格式的错误信息, 则直接回调
        String savePath = StoragePaths.getDownloadDir(context);
        // savePath is both the download target and the unzip directory. prepare runs on the
        // response headers and sets jsonResponse, and complete reads that flag to choose between
        // parsing an error and unzipping.
        HttpUtils.startRequest(url, null, method, requestJson, savePath, new DownloadListener() {
            // The flag lives on this listener instance, so each download decides separately; it
            // relies on prepare being called before complete.
            public boolean jsonResponse = false;

            @Override
            public void complete(String filePath) {
                LogUtil.info(TAG, "downloadResource complete");
                if (TextUtils.isEmpty(filePath)) {
                    // An empty result from the download is reported with the generic code -200.
                    callback.fail(-200, "response is null");
                    return;
                }
                if (jsonResponse) {
                    try {
                        // 响应是json, 即有错误信息
                        RespOfflineDownload callbackResp = new Gson().fromJson(filePath, RespOfflineDownload.class);
                        // The string handed to complete is parsed as RespOfflineDownload. An
                        // errCode of 0 counts as success and passes msg on; any other value is
                        // forwarded as the failure code.
                        int errCode = callbackResp.errCode;
                        if (errCode == 0) {
                            callback.success(callbackResp.msg);
                        } else {
                            callback.fail(errCode, callbackResp.msg);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.fail(-200, e.getMessage());
                    }
                } else {
                    // A response that is not JSON is treated as an archive and extracted into the
                    // same download directory.
                    unzipFile(context, filePath, savePath, callback);
                }
            }

            @Override
            public void fail(String message) {
                LogUtil.info(TAG, "downloadResource fail, " + message);
                // 下载遇到错误, 直接回调
                callback.fail(-200, message);
            }

            @Override
            public void download(long progress) {
            }

            @Override
            public void prepare(String contentLength, String contentType, long finalLength) {
                LogUtil.info(TAG, "download contentType = " + contentLength + ", data = " + contentType + ", len = " + finalLength);
                // A substring match on the first argument, which is logged as the content type: a
                // value such as application/json; charset=utf-8 marks the response as an error
                // body.
                if (!TextUtils.isEmpty(contentLength) && contentLength.contains("json")) {
                    // 如果 content-type 字段有json, 则认为响应json格式, 对应下载错误
                    jsonResponse = true;
                }
            }
        });
    }

    public String getDatabaseName() {
        return database.getDatabaseName();
    }

    /**
     * @param uploadRespBean 上传文件到服务器, 响应信息, 可能成功失败, 如果成功齐错误码是0
     * @param jsonBean       待上传记录
     *                       <p>
     *                       上传文件到服务器, 响应信息, 可能成功失败, 如果成功, 则替换数据库记录
     */
    public synchronized boolean replaceServerData(RespOfflineUploadImage uploadRespBean, WaitUpItem jsonBean) {
        // Only the first row found for primaryValue is used; if none is found, the method returns
        // true without touching the queue row.
        List<String> dataList = database.find(jsonBean.tableName, jsonBean.primaryValue);
        if (dataList != null && dataList.size() > 0) {
            String before = dataList.get(0);
            LogUtil.info(TAG, "replaceServerData before, tableName=" + jsonBean.tableName + ", size=" + dataList.size() + ", data=" + before);
            try {
                JSONObject jsonObject = new JSONObject(before);
                String primaryValue = jsonObject.optString(jsonBean.primaryKey);
                // Before editing, the stored JSON must hold jsonBean.primaryValue under
                // jsonBean.primaryKey, so a row found by value alone under another key is left
                // unchanged.
                if (primaryValue != null && primaryValue.equals(jsonBean.primaryValue)) {
                    JSONObject json = jsonObject.optJSONObject(jsonBean.fieldName);
                    // If the field is missing, optJSONObject gives null and toString throws; the
                    // final catch absorbs it and the method returns false.
                    LogUtil.info(TAG, "uploadResource get " + jsonBean.fieldName + ", " + json.toString());
                    OfflinePictureBean data = new Gson().fromJson(json.toString(), OfflinePictureBean.class);
                    // replace swaps the queued local path for the server data. If it returns
                    // false, nothing is saved and the method falls through to return false.
                    if (data.replace(jsonBean.path, uploadRespBean.data)) {
                        LogUtil.info(TAG, "uploadResource replace success");
                        String toString = data.toString();
                        LogUtil.info(TAG, "uploadResource gson to string, " + toString);
                        // OfflinePictureBean.toString must yield JSON text here; otherwise
                        // JSONException is caught and the method returns false.
                        JSONObject replaceObject = new JSONObject(toString);
                        jsonObject.put(jsonBean.fieldName, replaceObject);
                        String after = jsonObject.toString();
                        // 这里是因为, 字符串中的'/'会被自动转义加上'\', 需要去掉'\'
                        after = after.replace("\\/", "/");
                        LogUtil.info(TAG, "uploadResource from\n" + before + "\nto\n" + after);
                        // The record is rewritten under the same primaryValue key with the updated
                        // JSON.
                        boolean replaceSuccess = database.save(jsonBean.tableName, new String[]{jsonBean.primaryValue}, new String[]{after});
                        LogUtil.info(TAG, "uploadResource indexedDBReplace => " + replaceSuccess);
                        if (replaceSuccess) {
                            // The queue row and its local file are removed only after the save
                            // succeeds, so the return value then depends on that delete.
                            boolean deleteItem = deleteItem(jsonBean.id, jsonBean.path);
                            LogUtil.info(TAG, "uploadResource deleteItem " + jsonBean.id + "=> " + deleteItem);
                            return deleteItem;
                        }
                    } else {
                        LogUtil.info(TAG, "uploadResource replace fail");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The record is read again only to log its final state after a failed or skipped
            // replacement.
            dataList = database.find(jsonBean.tableName, jsonBean.primaryValue);
            if (dataList != null && dataList.size() > 0) {
                String end = dataList.get(0);
                LogUtil.info(TAG, "replaceServerData end, tableName=" + jsonBean.tableName + ", size=" + dataList.size() + ", data=" + end);
            }
        } else {
            LogUtil.info(TAG, "uploadResource no image " + jsonBean.tableName);
            // With no matching record the upload counts as done, so uploadAll tallies it as a
            // success.
            return true;
        }

        // Reaching here means a step failed, and uploadAll then retries the upload once.
        return false;
    }

    /**
     * 查询表tableName对应的待上传记录list
     */
    public List<WaitUpItem> queryItems(String tableName) {
        createTable();
        // The converted name is used both in the query parameter and in each returned item's
        // tableName.
        tableName = DatabaseHelper.safeTableName(tableName);

        String format = "SELECT %s, %s, %s, %s, %s FROM %s WHERE %s = ?";
        String sql = String.format(format, "_id", "primaryKey", "primaryValue", "fieldName", "path"
                , WAIT_UP_UPLOAD_IMAGE, "tableName");
        StringBuilder builder = new StringBuilder("select data\n");
        LogUtil.info(TAG, sql + " [" + tableName + "]");
        Cursor cursor = null;
        List<WaitUpItem> list = new ArrayList<>();
        try {
            // The table name is bound to the ? placeholder rather than quoted into the SQL.
            cursor = database.getDatabase().rawQuery(sql, new String[]{tableName});
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.info(TAG, "cursor.getCount() = " + cursor.getCount());
                do {
                    WaitUpItem item = new WaitUpItem();
                    item.tableName = tableName;
                    item.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    item.primaryKey = cursor.getString(cursor.getColumnIndex("primaryKey"));
                    item.primaryValue = cursor.getString(cursor.getColumnIndex("primaryValue"));
                    item.fieldName = cursor.getString(cursor.getColumnIndex("fieldName"));
                    item.path = cursor.getString(cursor.getColumnIndex("path"));
                    list.add(item);
                    builder.append(item.toString()).append("\n");
                } while (cursor.moveToNext());
            } else {
                LogUtil.info(TAG, "cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the list holds whatever rows were read before it, and the message
            // is recorded through the helper.
            database.recordError(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The database is closed after every query, including failed ones.
            database.close();
        }
        LogUtil.info(TAG, builder.toString());

        return list;
    }

    /**
     * The message defaults to file_not_exists, so a missing or zero-length archive fails without
     * an extraction attempt. The archive is deleted only after a successful extraction.
     */
    public void unzipFile(Context context, String filePath, String saveDir, ResultCallback2<String> callback) {
        LogUtil.info(TAG, "unzip " + filePath);
        File file = new File(filePath);
        boolean success = false;
        int message = R.string.file_not_exists;
        if (file.exists() && file.length() > 0) {
            success = ZipUtil.unzipToDirectory(file, saveDir);
            if (success) {
                message = R.string.decompress_success;
                file.delete();
            } else {
                message = R.string.decompress_fail;
            }
        }

        // The result text is loaded from resources; failures use -200 and success passes the text
        // to success.
        String msg = context.getResources().getString(message);
        LogUtil.info(TAG, "unzip " + msg);
        if (success) {
            callback.success(msg);
        } else {
            callback.fail(-200, msg);
        }
    }

    /**
     * 上传本地文件(localfile://)到服务器, 文件不存在或路径协议不符时回调fail, 错误码-5
     * 回调用来判断服务器响应是否是成功或失败: 存在字段code, 如果其值是0, 则是成功, 否则为错误码.
     */
    public final void uploadImage(Context context, String uploadUrl, WaitUpItem uploadJsonBean, ResultCallback2<RespOfflineUploadImage> callback) {
        String path = uploadJsonBean.path;
        LogUtil.info(TAG, "uploadImage " + uploadUrl + ", " + path);
        if (!TextUtils.isEmpty(path) && path.startsWith("localfile://")) {
            String realPath = path.substring("localfile://".length());
            LogUtil.info(TAG, "uploadImage realPath " + realPath);
            File file = new File(realPath);
            if (!file.exists()) {
                // A missing file also removes its queue row and reports -5, which uploadAll counts
                // as a success without retrying.
                deleteItem(uploadJsonBean.id, uploadJsonBean.path);
                String msg = context.getResources().getString(R.string.file_not_exists) + ": " + path;
                LogUtil.info(TAG, "uploadImage " + msg);
                callback.fail(-5, context.getResources().getString(R.string.file_not_exists) + ": " + path);
                return;
            }
            Map<String, String> filePathMap = new HashMap<>();
            // The file goes in the multipart part named file.
            filePathMap.put("file", realPath);
            HttpUtils.postMultipartAsync(uploadUrl, null, null, filePathMap, new ResultCallback2<String>() {
                @Override
                public void success(String uploadRespStr) {
                    LogUtil.info(TAG, "uploadImage callback success, " + path + ", response " + uploadRespStr);
                    try {
                        JSONObject jsonObject = new JSONObject(uploadRespStr);
                        // Success requires a code field equal to 0. For example,
                        // {"code":1,"errCode":1001,"errCodeDes":"x"} gives fail(1001, "x"), and a
                        // missing errCode is reported as 0 by optInt.
                        if (!jsonObject.has("code") || jsonObject.optInt("code") != 0) {
                            int errCode = jsonObject.optInt("errCode");
                            String msg = jsonObject.optString("errCodeDes");
                            LogUtil.info(TAG, "uploadImage fail, " + errCode + ", " + msg);
                            callback.fail(errCode, msg);
                            return;
                        }
                        // The full response is mapped onto RespOfflineUploadImage with the shared
                        // Gson and handed to the caller for replaceServerData.
                        RespOfflineUploadImage uploadRespBean = gson.fromJson(uploadRespStr, RespOfflineUploadImage.class);
                        // 获取到远端url, 交给调用方替换数据库字段
                        callback.success(uploadRespBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.fail(-200, e.getMessage());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.fail(-200, e.getMessage());
                    }
                }

                @Override
                public void progress(int progress) {
                    CallbackHelper.report(this, progress);
                }

                @Override
                public void fail(Integer responseCode, String message) {
                    LogUtil.info(TAG, "uploadImage callback fail, " + message + ", " + path);
                    callback.fail(responseCode, message);
                }
            });
        } else {
            String msg = context.getResources().getString(R.string.protocol_error) + ": " + path;
            LogUtil.info(TAG, "uploadImage " + msg);
            callback.fail(-5, msg);
        }
    }

    /**
     * 上传资源, 使用数据库中保存的未上传的数据
     *
     * @param jsonBean 上传url和表名
     * @param callback 如果上传遇到错误, 会回调, success给null, fail给错误信息
     */
    public void uploadResource(Context context, ReqUploadImgBean jsonBean, ResultCallback2<Void> callback) {
        LogUtil.info(TAG, "uploadResource, " + jsonBean.url);
        // The queue is read on the calling thread; only the uploads and the wait run in the
        // background.
        List<WaitUpItem> items = queryItems(jsonBean.getTableName());
        int size = items.size();
        // An empty queue reports success at once and starts no thread.
        if (size == 0) {
            LogUtil.info(TAG, "uploadResource return success, because size = " + size);
            callback.success(null);
            return;
        }
        // The latch holds one count per item, and each item's callback must count down exactly
        // once for the wait in uploadAll to end.
        CountDownLatch downLatch = new CountDownLatch(size);
        AtomicInteger success = new AtomicInteger(0);

        // The worker thread can block on the latch without holding up the caller.
        new Thread(() -> uploadAll(size, items, jsonBean, context, success, downLatch, callback)).start();
    }

    /**
     * Every upload starts without waiting for the previous one, then the thread waits on the latch
     * and reports once. The callback gets success only if every item succeeded, and otherwise gets
     * fail with a done/total count.
     */
    private void uploadAll(int size, List<WaitUpItem> items, ReqUploadImgBean jsonBean, Context context, AtomicInteger success, CountDownLatch downLatch, ResultCallback2<Void> callback) {
        for (int index = 0; index < size; index++) {
            final WaitUpItem uploadJsonBean = items.get(index);
            // Each item has its own flag, so each can retry once: true means the retry is still
            // unused.
            AtomicBoolean needRetry = new AtomicBoolean(true);
            String url = jsonBean.url;
            // The field name goes in as a query parameter: base url u with fieldName photo becomes
            // u?namefield=photo.
            url += "?namefield=" + uploadJsonBean.fieldName;
            final String finalUrl = url;
            uploadImage(context, url, uploadJsonBean, new ResultCallback2<RespOfflineUploadImage>() {
                @Override
                public void success(RespOfflineUploadImage uploadRespBean) {
                    LogUtil.info(TAG, "uploadResource callback success, code = " + uploadRespBean.code + ", errCode = " + uploadRespBean.errCode);
                    // 上传成功, 替换原数据中对应图片
                    boolean success1 = replaceServerData(uploadRespBean, uploadJsonBean);
                    LogUtil.info(TAG, "replaceServerData return " + success1);
                    // A successful replacement counts as a success. A second failure only releases
                    // the latch, and a first failure uploads again.
                    if (success1) {
                        success.incrementAndGet();
                        downLatch.countDown();
                    } else if (!needRetry.get()) {
                        downLatch.countDown();
                    } else {
                        // 未成功替换文件路径, 需要重新上传文件
                        needRetry.set(false);
                        // The retry reuses this callback, so its result passes through the same
                        // branches with needRetry now false.
                        uploadImage(context, finalUrl, uploadJsonBean, this);
                    }
                }

                @Override
                public void progress(int progress) {
                    CallbackHelper.report(this, progress);
                }

                @Override
                public void fail(Integer errCode, String errMessage) {
                    LogUtil.info(TAG, "uploadResource callback fail, " + errMessage);
                    if (errCode == -5) {
                        success.incrementAndGet();
                        downLatch.countDown();
                        return;
                    }
                    if (needRetry.get()) {
                        // 执行到这里, 说明出现了error. 如果needRetry==true, 说明未重试, 需要重试, 否则已经重试了, 直接错误
                        needRetry.set(false);
                        uploadImage(context, finalUrl, uploadJsonBean, this);
                    } else {
                        downLatch.countDown();
                    }
                }
            });
        }

        try {
            // If the wait is interrupted, the tally below runs with whatever successes were
            // counted so far.
            downLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (size == success.get()) {
            LogUtil.info(TAG, "uploadResource return success, count = " + size);
            callback.success(null);
        } else {
            // For example, 3 of 5 succeeded gives the uploaded text followed by : 3/5, sent with
            // code -200.
            String msg = context.getResources().getString(R.string.uploaded) + ": " + success.get() + "/" + size;
            LogUtil.info(TAG, "uploadResource return fail, " + msg);
            callback.fail(-200, msg);
        }
    }
}
