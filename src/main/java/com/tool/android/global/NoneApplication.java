package com.tool.android.global;

import android.app.Application;

/**
 * 无依赖库类
 */
public class NoneApplication extends Application {
}
