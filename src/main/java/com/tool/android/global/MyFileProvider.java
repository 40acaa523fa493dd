package com.tool.android.global;

import androidx.core.content.FileProvider;

/**
 * 文件存储提供者
 */
public class MyFileProvider extends FileProvider {
}
