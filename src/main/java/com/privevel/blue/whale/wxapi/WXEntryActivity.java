package com.privevel.blue.whale.wxapi;

import com.tool.wechat.activity.WeChatActivity;

/**
 * The activity the WeChat SDK delivers login and share results to (it must be named
 * {@code <applicationId>.wxapi.WXEntryActivity}).
 */
public class WXEntryActivity extends WeChatActivity {
}
