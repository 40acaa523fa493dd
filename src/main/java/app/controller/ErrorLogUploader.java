/*
 * Sends error logs and log files either through the Retrofit api or through HttpUtils gateway
 * calls, chosen per call by isRemoteEnabled in sendErrorLog and sendLogFile. Every path first
 * reads the log key from the settings store and returns without calling the callback when it is
 * null. Results reach ResultCallback2 as success with null, or as fail with an HTTP status, or -1
 * for a transport failure, plus a text message. The static deviceInfo map from BaseController goes
 * along with each request.
 */
package app.controller;

import android.content.Context;

import java.io.IOException;

import com.privevel.blue.whale.bean.v2.toServer.ReqErrorLogBean;
import com.privevel.blue.whale.bean.v2.toServer.ReqLogFileBean;

import app.api.ErrorLogApi;
import app.callback.CallbackHelper;
import app.callback.ResultCallback2;
import app.config.ApiUrls;
import app.net.HttpUtils;
import app.util3.FieldMapUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ErrorLogUploader extends BaseController {
    /**
     * Set only when isRemoteEnabled was true in the constructor; the Retrofit methods below need
     * it.
     */
    public ErrorLogApi api;

    /**
     * Sends the device info as a string map, the log key and the bean; a null callback is skipped
     * on every outcome.
     */
    public final void postErrorLog(ReqErrorLogBean bean, final ResultCallback2<Void> callback) {
        String key = store.getLogKey();
        if (key == null) {
            return;
        }
        Call<Object> call = api.postErrorLog(FieldMapUtil.toStringMap(deviceInfo), key, bean);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.success(null);
                    }
                } else {
                    if (callback != null) {
                        // The error body becomes text via errorText, so a missing error body
                        // arrives as "null".
                        callback.fail(response.code(), errorText(response));
                    }
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callback != null) {
                    callback.fail(-1, t.toString());
                }
            }
        });
    }

    /**
     * Posts the bean's JSON to a URL built from the log key, passing deviceInfo, which is null
     * when the phone-state permission was not granted.
     */
    public final void postErrorLogGateway(ReqErrorLogBean bean, final ResultCallback2<Void> callback) {
        String key = store.getLogKey();
        if (key == null) {
            return;
        }
        String url = ApiUrls.getErrorLogUrl(context, key);
        HttpUtils.postJsonAsync(url, deviceInfo, bean.toString(), new ResultCallback2<String>() {
            @Override
            public void success(String value) {
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void fail(Integer errorCode, String message) {
                if (callback != null) {
                    callback.fail(errorCode, message);
                }
            }

            @Override
            public void progress(int percent) {
                // Progress is handed to CallbackHelper with this inner callback, not the caller's.
                CallbackHelper.report(this, percent);
            }
        });
    }

    /**
     * Same flow as postErrorLog but multipart: the bean supplies the error level and the uuid, ip
     * and file parts.
     */
    public void uploadLogFile(ReqLogFileBean bean, final ResultCallback2 callback) {
        String key = store.getLogKey();
        if (key == null) {
            return;
        }
        Call<Object> call = api.uploadLogFile(FieldMapUtil.toStringMap(deviceInfo), key, bean.errorLevel
                , bean.getUuidPart(), bean.getIpPart(), bean.getErrorFilePart());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.success(null);
                } else {
                    callback.fail(response.code(), errorText(response));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callback != null) {
                    callback.fail(-1, t.toString());
                }
            }
        });
    }

    public void uploadLogFileGateway(ReqLogFileBean bean, final ResultCallback2 callback) {
        String key = store.getLogKey();
        if (key == null) {
            return;
        }
        // The error level goes into the URL; the second argument is null here, where postJsonAsync
        // gets deviceInfo.
        String url = ApiUrls.getLogFileUrl(context, key, bean.errorLevel);
        HttpUtils.postMultipartAsync(url, null, bean.toDataMap(), bean.toFileMap(), new ResultCallback2<String>() {
            @Override
            public void success(String value) {
                // The upload is done with the bean's copy of the log file.
                bean.release();
                if (callback != null) {
                    callback.success(null);
                }
            }

            // The bean is released before the callback runs on both outcomes; e.g. a fail with
            // code 0 reaches the caller as -1, while 413 passes unchanged.
            @Override
            public void fail(Integer errorCode, String message) {
                bean.release();
                if (callback != null) {
                    // -1 marks a transport failure (code 0 here), as on the Retrofit path.
                    callback.fail(errorCode == 0 ? -1 : errorCode, message);
                }
            }

            @Override
            public void progress(int percent) {
                CallbackHelper.report(this, percent);
            }
        });

    }


    /**
     * Reading the body can throw IOException, and then the exception text replaces the body.
     */
    private static String errorText(Response<?> response) {
        try {
            return String.valueOf(response.errorBody() == null ? null : response.errorBody().string());
        } catch (IOException e) {
            return e.toString();
        }
    }

    /**
     * Body logging is off for this controller's Retrofit client.
     */
    public ErrorLogUploader(Context context) {
        super(context, false);
        if (isRemoteEnabled(context)) {
            api = retrofit.create(ErrorLogApi.class);
        }
    }

    /**
     * With the base isRemoteEnabled, which returns false, this takes the gateway path.
     */
    public void sendErrorLog(ReqErrorLogBean bean, final ResultCallback2<Void> callback) {
        if (isRemoteEnabled(context)) {
            postErrorLog(bean, callback);
        } else {
            postErrorLogGateway(bean, callback);
        }
    }

    /**
     * Chooses the multipart path the same way sendErrorLog chooses.
     */
    public void sendLogFile(ReqLogFileBean bean, ResultCallback2 callback) {
        if (isRemoteEnabled(context)) {
            uploadLogFile(bean, callback);
        } else {
            uploadLogFileGateway(bean, callback);
        }
    }
}
