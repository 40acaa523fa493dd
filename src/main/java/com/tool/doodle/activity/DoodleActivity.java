/*
 * Lets the user draw over an image and returns the result as Base64. The input comes from the
 * "image" extra, or from a bundled drawable when that extra is empty, and is wrapped in a
 * DoodleView placed in doodle_container. One onClick handles every tool, color, clear, undo, save
 * and cancel click. selectedColorIndex is shared so that choosing the pen or palette tool again
 * restores the last chosen color. A touch listener hides the control bar when a stroke starts and
 * toggles it on a tap. After a drag it reshows the bar one second later, and saving finishes
 * through the listener's onSaved.
 */
package com.tool.doodle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import cn.hzw.doodle.DoodleView;

import com.tool.doodle.R;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import app.util2.BitmapUtil;
import lib.tool.graphics.bitmap.BitmapBase64;

/**
 * 涂鸦图片
 */
public class DoodleActivity extends FragmentActivity implements View.OnClickListener {

    /** 涂鸦板 */
    public DoodleView doodleView;

    /** 控制布局 */
    public LinearLayout controlLayout;

    /** 手势处理布局 */
    public View toggleView;

    /**
     * Bound to the looper of the thread that creates the activity; it is used only to post and
     * cancel hideControlsRunnable.
     */
    public Handler handler = new Handler();// 控制控制布局显示隐藏
    /**
     * Changed only by tap toggles, the overlay click and the runnable; the touch-down hide does
     * not set it.
     */
    public boolean controlsHidden = false;

    /** 手指起始位置 */
    public float downX, downY;

    public SeekBar sizeSeekBar;
    public LinearLayout colorLayout;
    /**
     * The icon arrays are index-aligned with paintViews in the order iv_paint, iv_seban,
     * iv_masaike.
     */
    public int[] paintIcons = {R.drawable.paint, R.drawable.seban, R.drawable.masaike};
    public int[] selectedPaintIcons = {R.drawable.ckd_paint, R.drawable.ckd_seban, R.drawable.ckd_masaike};
    /**
     * Both color icon arrays line up with colorViews, so one index picks a view, its normal icon
     * and its selected icon.
     */
    public int[] colorIcons = {R.drawable.gray, R.drawable.black, R.drawable.red, R.drawable.yellow, R.drawable.green, R.drawable.blue};
    public int[] selectedColorIcons = {R.drawable.b_gray, R.drawable.b_black, R.drawable.b_red, R.drawable.b_yellow, R.drawable.b_green, R.drawable.b_blue};
    public List<ImageView> colorViews = new ArrayList<>();
    public List<ImageView> paintViews = new ArrayList<>();
    /**
     * Index 2 matches the default color set in initView and initDoodleView; the same index selects
     * a case in the tool switches of onClick.
     */
    public int selectedColorIndex = 2;// 当前选中颜色（红色）

    /** 延时重新显示控制布局 */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the control layout again and clears the flag. It is posted 1000 ms after a
            // drag and removed by the next touch-down or a manual toggle.
            controlLayout.setVisibility(View.VISIBLE);
            controlsHidden = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle);
        initView();// 初始化控件
        String base64 = getIntent().getStringExtra("image");
        Bitmap bitmap;
        // A missing extra also counts as empty, so both cases fall back to drawable eg1.
        if (TextUtils.isEmpty(base64)) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eg1);
        } else {
            bitmap = BitmapUtil.decodeBase64Bitmap(base64);
        }
        // Must run after initView: the seek bar listener and the touch listener both use
        // doodleView and controlLayout.
        initDoodleView(bitmap);
    }

    public final void initView() {
        // 控制布局
        controlLayout = findViewById(R.id.ll_control);

        // 手势布局 参与涂鸦
        toggleView = findViewById(R.id.view);
        toggleView.setOnClickListener(this);

        // 画笔调整
        sizeSeekBar = findViewById(R.id.seekBar);
        int color = Color.parseColor("#ed1c24");// 默认选中红色
        tintSeekBar(sizeSeekBar, color);// 着色
        // Progress is set before the listener is attached, so no onProgressChanged call reaches
        // the still null doodleView. The start value 44 gives 44 / 2.2 = 20, the same as the
        // default size set in initDoodleView.
        sizeSeekBar.setProgress(44);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The division runs in double and is then cast; for example, progress 11 gives a
                // size of 5.0.
                doodleView.setSize((float) (progress / 2.2));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 绘画工具选择框
        colorLayout = findViewById(R.id.ll_color);

        // 绘画工具
        ImageView paint = findViewById(R.id.iv_paint);
        ImageView seban = findViewById(R.id.iv_seban);
        ImageView masaike = findViewById(R.id.iv_masaike);
        ImageView clear = findViewById(R.id.iv_clear);
        ImageView back = findViewById(R.id.iv_back);
        Button save = findViewById(R.id.btn_save);
        Button cancel = findViewById(R.id.btn_back);
        // The insertion order sets the indices passed to updatePaintSelection: 0 iv_paint, 1
        // iv_seban, 2 iv_masaike.
        paintViews.add(paint);
        paintViews.add(seban);
        paintViews.add(masaike);

        paint.setOnClickListener(this);
        seban.setOnClickListener(this);
        masaike.setOnClickListener(this);
        clear.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // 画笔颜色选择
        ImageView colorWhite = (ImageView) findViewById(R.id.iv_white);
        ImageView colorBlack = (ImageView) findViewById(R.id.iv_black);
        ImageView colorRed = (ImageView) findViewById(R.id.iv_red);
        ImageView colorYellow = (ImageView) findViewById(R.id.iv_yellow);
        ImageView colorGreen = (ImageView) findViewById(R.id.iv_green);
        ImageView colorBlue = (ImageView) findViewById(R.id.iv_blue);
        // The insertion order sets indices 0 to 5 (iv_white, iv_black, iv_red, iv_yellow,
        // iv_green, iv_blue), which must match the color arrays and the switch cases on
        // selectedColorIndex.
        colorViews.add(colorWhite);
        colorViews.add(colorBlack);
        colorViews.add(colorRed);
        colorViews.add(colorYellow);
        colorViews.add(colorGreen);
        colorViews.add(colorBlue);
        colorWhite.setOnClickListener(this);
        colorBlack.setOnClickListener(this);
        colorRed.setOnClickListener(this);
        colorYellow.setOnClickListener(this);
        colorGreen.setOnClickListener(this);
        colorBlue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_image) {// 不参与

        } else if (id == R.id.view) {// 蒙层处理控制布局显示隐藏
            // A manual show also cancels any pending reshow, so the layout does not flicker back
            // later.
            if (!controlsHidden) {
                controlLayout.setVisibility(View.GONE);
                controlsHidden = true;
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                controlsHidden = false;
                handler.removeCallbacks(hideControlsRunnable);// 手动显示/隐藏，移除延时显示任务
            }
        } else if (id == R.id.btn_back) {// 取消涂鸦，直接退出
            finish();
        } else if (id == R.id.iv_paint) {// 选择画笔
            // The color for selectedColorIndex is applied again because the mosaic tool replaces
            // the DoodleColor with a bitmap brush. The hex values repeat those used by the color
            // branches below.
            switch (selectedColorIndex) {
                case 0:
                    int color001 = Color.parseColor("#f4f4f4");
                    doodleView.setColor(new DoodleColor(color001));
                    break;
                case 1:
                    int color002 = Color.parseColor("#222222");
                    doodleView.setColor(new DoodleColor(color002));
                    break;
                case 2:
                    int color003 = Color.parseColor("#ed1c24");
                    doodleView.setColor(new DoodleColor(color003));
                    break;
                case 3:
                    int color004 = Color.parseColor("#fff200");
                    doodleView.setColor(new DoodleColor(color004));
                    break;
                case 4:
                    int color005 = Color.parseColor("#00a651");
                    doodleView.setColor(new DoodleColor(color005));
                    break;
                case 5:
                    int color006 = Color.parseColor("#00aeef");
                    doodleView.setColor(new DoodleColor(color006));
                    break;
            }
            // The pen tool shows the size bar and hides the color picker; the iv_seban branch
            // below does the opposite.
            sizeSeekBar.setVisibility(View.VISIBLE);  // 支持画笔的粗细设置
            colorLayout.setVisibility(View.GONE);
            updatePaintSelection(0);// 更新为选中画笔
        } else if (id == R.id.iv_seban) {// 选择色板颜料，能力同画笔
            switch (selectedColorIndex) {
                case 0:
                    int color009 = Color.parseColor("#f4f4f4");
                    doodleView.setColor(new DoodleColor(color009));
                    break;
                case 1:
                    int color0010 = Color.parseColor("#222222");
                    doodleView.setColor(new DoodleColor(color0010));
                    break;
                case 2:
                    int color0011 = Color.parseColor("#ed1c24");
                    doodleView.setColor(new DoodleColor(color0011));
                    break;
                case 3:
                    int color0012 = Color.parseColor("#fff200");
                    doodleView.setColor(new DoodleColor(color0012));
                    break;
                case 4:
                    int color0013 = Color.parseColor("#00a651");
                    doodleView.setColor(new DoodleColor(color0013));
                    break;
                case 5:
                    int color0014 = Color.parseColor("#00aeef");
                    doodleView.setColor(new DoodleColor(color0014));
                    break;
            }
            sizeSeekBar.setVisibility(View.GONE); // 不支持色板画笔粗细设置
            colorLayout.setVisibility(View.VISIBLE);
            updatePaintSelection(1);
        } else if (id == R.id.iv_masaike) {// 马赛克
            // The mosaic brush is built from the current image scaled to 0.09; the size bar and
            // color picker keep whatever visibility they had.
            doodleView.setColor(createScaledBrush(0.09f));
            updatePaintSelection(2);
        } else if (id == R.id.iv_clear) {// 清空
            doodleView.clear();
        } else if (id == R.id.iv_back) {// 回退
            doodleView.undo();
        } else if (id == R.id.btn_save) {// 涂鸦完成保存
            // The save result is delivered to onSaved in initDoodleView, which ends the activity.
            doodleView.save();
        } else if (id == R.id.iv_white) {
            // Each color branch records the index, updates the icons, tints the seek bar and
            // applies the color straight away.
            selectedColorIndex = 0;
            updateColorSelection(0);
            int color00 = Color.parseColor("#f4f4f4");
            tintSeekBar(sizeSeekBar, color00);
            doodleView.setColor(new DoodleColor(color00));
        } else if (id == R.id.iv_black) {
            selectedColorIndex = 1;
            updateColorSelection(1);
            int color5 = Color.parseColor("#222222");
            tintSeekBar(sizeSeekBar, color5);
            doodleView.setColor(new DoodleColor(color5));
        } else if (id == R.id.iv_red) {
            selectedColorIndex = 2;
            updateColorSelection(2);
            int color4 = Color.parseColor("#ed1c24");
            tintSeekBar(sizeSeekBar, color4);
            doodleView.setColor(new DoodleColor(color4));
        } else if (id == R.id.iv_yellow) {
            selectedColorIndex = 3;
            updateColorSelection(3);
            int color0 = Color.parseColor("#fff200");
            tintSeekBar(sizeSeekBar, color0);
            doodleView.setColor(new DoodleColor(color0));
        } else if (id == R.id.iv_green) {
            selectedColorIndex = 4;
            updateColorSelection(4);
            int color2 = Color.parseColor("#00a651");
            tintSeekBar(sizeSeekBar, color2);
            doodleView.setColor(new DoodleColor(color2));
        } else if (id == R.id.iv_blue) {
            selectedColorIndex = 5;
            updateColorSelection(5);
            int color3 = Color.parseColor("#00aeef");
            tintSeekBar(sizeSeekBar, color3);
            doodleView.setColor(new DoodleColor(color3));
        }
    }

    /**
     * 更新绘图工具为选中状态
     *
     * @param index 绘图工具索引下标
     */
    public final void updatePaintSelection(int index) {
        // An index outside 0 to 2 matches no view, so every tool shows its unselected icon.
        for (int i = 0; i < paintViews.size(); i++) {
            if (i == index) {
                paintViews.get(i).setImageResource(selectedPaintIcons[i]);
            } else {
                paintViews.get(i).setImageResource(paintIcons[i]);
            }
        }
    }

    /**
     * 更新颜色选取为选中状态
     *
     * @param index 画笔颜色索引下标
     */
    public final void updateColorSelection(int index) {
        // Same rule as updatePaintSelection: an index outside 0 to 5 leaves every color
        // unselected.
        for (int i = 0; i < colorViews.size(); i++) {
            if (i == index) {
                colorViews.get(i).setImageResource(selectedColorIcons[i]);
            } else {
                colorViews.get(i).setImageResource(colorIcons[i]);
            }
        }
    }

    /**
     * 拖动条着色
     */
    public void tintSeekBar(SeekBar seekBar, int progressColor) {
        // The cast throws a ClassCastException unless the progress drawable is a LayerDrawable,
        // and getDrawable(2) needs at least three layers.
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable finalProgress = progressDrawable.getDrawable(2);
        // SRC mode replaces the layer's pixels with the given color, so only the third layer takes
        // the tint.
        finalProgress.setColorFilter(progressColor, PorterDuff.Mode.SRC);
    }

    /**
     * 初始化涂鸦板
     */
    public final void initDoodleView(Bitmap bitmap) {
        IDoodleListener doodleListener = new IDoodleListener() {

            @Override
            public void onSaved(IDoodle item, Bitmap doodleBitmap, Runnable loadingFinishCallback) {
                // Encoding runs before recycle because it needs the bitmap's pixels. An empty
                // result sets no data, so the activity finishes with the default canceled result.
                String base64 = BitmapBase64.encode(doodleBitmap);
                doodleView.clear();// 清空涂鸦
                item.clear();// 清空图形
                doodleBitmap.recycle();
                if (!TextUtils.isEmpty(base64)) {
                    Intent intent = new Intent();
                    intent.putExtra("base64", base64);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onReady(IDoodle item) {

            }
        };

        // The library view gets the source bitmap and the save listener, and then a default
        // gesture detector that turns touches into drawing.
        doodleView = new DoodleView(this, bitmap, doodleListener);
        DoodleOnTouchGestureListener defaultTouchHandler = new DoodleOnTouchGestureListener(doodleView, null);
        DoodleTouchDetector defaultTouchDetector = new DoodleTouchDetector(this, defaultTouchHandler);
        doodleView.setDefaultTouchDetector(defaultTouchDetector);
        // The listener returns false except on a tap, so drags and multi-touch still reach the
        // doodle view's own touch handling.
        doodleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking drops the pointer index bits, so a multi-touch event still matches DOWN
                // or UP only by its action type.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:// 按下时隐藏控制布局，记录按下位置，
                        downX = event.getX();
                        downY = event.getY();
                        // Every touch-down hides the controls and cancels a pending reshow, but
                        // leaves controlsHidden as it was.
                        controlLayout.setVisibility(View.GONE);
                        handler.removeCallbacks(hideControlsRunnable);
                        break;
                    case MotionEvent.ACTION_UP:// 处理非涂鸦手势
                        // Both horizontal and vertical movement are tested. A move under 5 px on
                        // each axis counts as a tap.
                        if (Math.abs(event.getY() - downY) < 5.0f && Math.abs(event.getX() - downX) < 5.0f) {// 点击蒙层控制布局显示隐藏
                            // If the flag was false, the layout is already gone from the
                            // touch-down and the tap only marks it hidden; if the flag was true,
                            // the tap shows it.
                            if (!controlsHidden) {
                                controlLayout.setVisibility(View.GONE);
                                controlsHidden = true;
                            } else {
                                controlLayout.setVisibility(View.VISIBLE);
                                controlsHidden = false;
                            }
                            handler.removeCallbacks(hideControlsRunnable);
                            // Returning true consumes the tap's UP, so the doodle view does not
                            // receive it.
                            return true;
                        } else {
                            // Example: down at (100,100), up at (100,110). Y moved 10, so this
                            // counts as a drag, and the layout reappears 1000 ms later unless
                            // another touch-down cancels it.
                            handler.postDelayed(hideControlsRunnable, 1000);// 参与涂鸦 一段时间后重新显示控制布局
                        }
                        break;
                }
                return false;
            }
        });

        int color = Color.parseColor("#ed1c24");// 默认选中红色
        doodleView.setColor(new DoodleColor(color));// 默认画笔
        // The size 20 matches the seek bar's start value of 44 divided by 2.2.
        doodleView.setSize(20f);// 默认画笔大小
        doodleView.setShape(DoodleShape.HAND_WRITE);// 默认画笔形状：手绘
        ViewGroup containerView = findViewById(R.id.doodle_container);
        containerView.addView(doodleView);
    }

    /**
     * 创建涂鸦画笔
     *
     * @param scale 缩放比例
     */
    public final DoodleColor createScaledBrush(float scale) {
        // Shrinks the current image by scale and pairs it with a matrix of 1/scale that maps it
        // back to full size. At 0.09, a 1000×800 image becomes 90×72, and the matrix enlarges it
        // by about 11.1.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The filter flag makes the reduction use bilinear filtering instead of nearest-pixel
        // sampling.
        Bitmap scaledBitmap = Bitmap.createBitmap(doodleView.getBitmap(), 0, 0, doodleView.getBitmap().getWidth(), doodleView.getBitmap().getHeight(), matrix, true);
        matrix.reset();
        matrix.setScale(1 / scale, 1 / scale);
        return new DoodleColor(scaledBitmap, matrix);
    }
}
