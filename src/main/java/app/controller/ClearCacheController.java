/*
 * Controller whose clearCache reports success at once without any request; the Retrofit api is
 * created only when isRemoteEnabled is true.
 */
package app.controller;

import android.content.Context;

import app.api.ClearCacheApi;
import app.callback.ResultCallback;
import app.util2.LogUtil;

public class ClearCacheController extends BaseController {
    public ClearCacheApi api;

    public ClearCacheController(Context context) {
        super(context, true);
        if (isRemoteEnabled(context)) {
            api = retrofit.create(ClearCacheApi.class);
        }
    }

    /**
     * Calls onFinished synchronously with true, so it must not be null.
     */
    public void clearCache(ResultCallback<Boolean> onFinished) {
        LogUtil.info("ClearCacheController", "always clear cache");
        onFinished.onResult(true);
    }
}
