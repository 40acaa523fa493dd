/*
 * Receives WeChat SDK callbacks for login and share, turns each response into a user message, and
 * then closes itself. onCreate and onNewIntent obtain a WeChatApi and pass this activity to its
 * handleIntent, which acts as the event handler for onReq and onResp. onResp maps the type and
 * error code through getResultText, passes a login code or failure on to the WeChatApi, shows a
 * toast where needed, and finishes.
 */
package com.tool.wechat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tool.android.global.BaseActivity;
import com.tool.util.R;

import app.util2.LogUtil;
import app.wechat.WeChatApi;

public abstract class WeChatActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set in onCreate. If getInstance returns null, neither onCreate nor onNewIntent calls
     * handleIntent.
     */
    public WeChatApi wxApi;

    /**
     * 根据type类型判断是登录回调，还是分享的回调，然后根据返回的错误码来提示相应的文案内容
     *
     * @param type    类型有登录(1)和分享(2)
     * @param errCode 错误码
     * @return 提示文案，没有对应文案时为null
     */
    public final String getResultText(int type, int errCode) {
        // Zero marks that no message matched; the return line turns it into null instead of
        // calling getString.
        int id = 0;
        switch (errCode) {
            // Success picks its text by type. For example, type 2 with ERR_OK gives share_success,
            // while type 3 leaves id at 0 and the method returns null.
            case BaseResp.ErrCode.ERR_OK:
                switch (type) {
                    case 1:
                        //登录成功
                        id = R.string.login_success;
                        break;
                    case 2:
                        //分享成功
                        id = R.string.share_success;
                        break;
                    default:
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消
                id = R.string.user_cancel;;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //拒绝授权
                id = R.string.auth_denied;
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                //发送失败
                id = R.string.send_fail;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //不支持
                id = R.string.unsupport_operation;
                break;
            // ERR_COMM is also split by type: type 1 yields login_fail, and any type other than 1
            // or 2 yields null.
            case BaseResp.ErrCode.ERR_COMM:
                //一般错误
                switch (type) {
                    case 1:
                        //登录失败
                        id = R.string.login_fail;
                        break;
                    case 2:
                        //分享失败
                        id = R.string.share_fail;
                        break;
                    default:
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_BAN:
                // 禁止
                id = R.string.operation_ban;
                break;
            // Error codes not listed here also yield null.
            default:
                break;
        }

        return id == 0 ? null : getString(id);
    }
    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WeChatApi.getInstance(this);
        if (wxApi != null) {
            wxApi.handleIntent(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces what getIntent() returns. Without it, getIntent() would still give
        // the intent the activity was first started with.
        setIntent(intent);

        if (wxApi != null) {
            wxApi.handleIntent(this);
        }
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //登录回调：baseResp 	:code: 用户换取access_token的code，仅在ErrCode为0时有效
        LogUtil.info("WeChatActivity", baseResp.errCode + ", " + baseResp.errStr + ", " + baseResp.getType());
        //type:类型有登录和分享
        //errCode:错误码
        int errCode = baseResp.errCode;
        int type = baseResp.getType();
        String info = getResultText(type, errCode);
        switch (type) {
            //登录回调：成功时交出code，否则通知失败并提示
            case 1:
                // Only errCode 0 hands over the code. The cast to SendAuth.Resp is reached only
                // for type 1.
                if (errCode == 0) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    wxApi.onLoginSuccess(code);
                }
                else {
                    wxApi.onLoginFail(errCode, info);
                    showToast(info);
                }
                break;
            //分享回调：提示分享结果
            case 2:
                showToast(info);
                break;
        }
        // Runs for every response, whatever its type, so the activity closes once any callback has
        // been handled.
        finish();
    }
}
