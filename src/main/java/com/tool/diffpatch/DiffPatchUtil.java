/*
 * Loads the native diff-patch library when the class initializes and exposes its native patch
 * call, which takes three file paths.
 */
package com.tool.diffpatch;

/**
 * @description: 合并
 */
public class DiffPatchUtil {
      static {
            System.loadLibrary("diff-patch");
      }

      public static native int /*合并方法 查看底层代码*/patch(String oldfile,String newfile,String patchout);

}
