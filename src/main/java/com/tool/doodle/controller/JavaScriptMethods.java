/*
 * Exposes methods that page JavaScript in a WebView can call, each starting an Android intent
 * through the host activity's startActivityForResult. Gallery picks use request codes 6 and 0, and
 * camera capture uses TAKE_PHOTO with output to filePath. tanPopwindow shows a bottom popup
 * offering camera, gallery or cancel, dimming the window through handler message 1 and restoring
 * it with message 0 on dismiss.
 */
package com.tool.doodle.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tool.doodle.R;

import java.io.File;

public class JavaScriptMethods {

    public WebView mWebView;
    public static String JSINTERFACE = "jsInterface";
    public FragmentActivity mActivity;
    public Context mContext;
    /**
     * Request code for camera capture; the activity's result callback receives it to tell this
     * result apart from the gallery codes 6 and 0.
     */
    public static final int TAKE_PHOTO = 1000;
    /**
     * Path is fixed when the object is built, so every capture from one instance writes to the
     * same file.
     */
    public String filePath = Environment.getExternalStorageDirectory()+ File.separator+"myH5camera"+File.separator
            +System.currentTimeMillis()+".jpg";

    public JavaScriptMethods(FragmentActivity activity, Context mContext, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        this.mContext = mContext;
    }

    /**
     * Window alpha applies to the whole activity window, WebView included, giving the dimmed look
     * behind the popup.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    /**
     * Bound to the looper of the thread that creates this object; message 0 restores full opacity
     * and any other value dims to half.
     */
    @SuppressLint("HandlerLeak") public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                setBackgroundAlpha(1.0f);//0.0-1.0
            }else{
                setBackgroundAlpha(0.5f);//0.0-1.0
            }
        }
    };


    //打开相机
    private void startCamera(int code, String Filepath) {
        Uri imagepath;
        File file = new File(Filepath);//文件路劲
        //如果图片文件不存在，就创建其所在目录
        try {
            // Only the parent directories are created, and a failure there is only printed; the
            // camera app creates the file itself.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later a content URI from FileProvider is used; the authority string
            // must match a provider declared in the manifest.
            imagepath = FileProvider.getUriForFile(mContext, "com.privevel.blue.whale", file);  //这是manifest中的android:authorities="PACKAGENAME"
        } else {
            imagepath = Uri.fromFile(file);
        }
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to that URI.
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imagepath);
        mActivity.startActivityForResult(intent1, code);
    }


    @JavascriptInterface
    public void pickImage() {
        Intent intent1;//实现跳转
        // Below API 19 any image content is requested by MIME type; from API 19 the images
        // collection on external storage is picked from directly.
        if (Build.VERSION.SDK_INT < 19) {
            intent1 = new Intent(Intent.ACTION_GET_CONTENT);
            intent1.setType("image/*");
        } else {
            intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        mActivity.startActivityForResult(intent1, 6);
    }

    @JavascriptInterface
    public void showToast(String msg) {
        // Prefixing "" turns a null argument into the text "null" instead of passing null.
        Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void cropImage() {
        Intent intent1;//实现跳转
        if (Build.VERSION.SDK_INT < 19) {
            intent1 = new Intent(Intent.ACTION_GET_CONTENT);
            intent1.setType("image/*");
        } else {
            intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Same chooser as pickImage, but with request code 0 so the result can be handled
        // differently.
        mActivity.startActivityForResult(intent1, 0);
    }
    @JavascriptInterface
    public void takePhoto() {
        //初始化相机，执行拍照
        startCamera(TAKE_PHOTO, filePath);//拍照路径
    }

    @JavascriptInterface
    public void tanPopwindow() {
        //获取内容区域的根view
        View view=((ViewGroup)(mActivity.findViewById(android.R.id.content))).getChildAt(0);
        //加载自定义布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popupwindow, null, false);
        // Full width and content height, shown later at the bottom center.
        PopupWindow popupWindow=new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btn_camera=inflate.findViewById(R.id.btn_camera);//找到自定义布局的一个控件
        Button btn_photo=inflate.findViewById(R.id.btn_photo);
        Button btn_cancel=inflate.findViewById(R.id.btn_cancel);

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera(TAKE_PHOTO,filePath);
                popupWindow.dismiss();//关闭弹框
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
                popupWindow.dismiss();//关闭弹框
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();//关闭弹框
            }
        });

        // Outside touches dismiss only when a background drawable is set, so a fully transparent
        // one is supplied; focusable lets the back key close it too.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dims the window before the popup appears; the dismiss listener undoes it.
        popupWindow.setFocusable(true);
        //背景变暗
        handler.sendEmptyMessage(1);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        // Returning false lets every touch go through normal popup handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Every way of closing, whether a button, an outside touch or back, ends here and restores
        // full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//消失监听，恢复背景
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(0);
            }
        });


    }


}
