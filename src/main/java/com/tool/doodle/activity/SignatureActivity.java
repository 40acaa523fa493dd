/*
 * Runs a handwritten-signature screen. A DoodleView draws on a white bitmap sized from the screen,
 * a seek bar sets stroke size, and six color icons set both the stroke color and the seek bar
 * tint. onCreate binds the views, then wires the seek bar, then builds the doodle view; the seek
 * bar listener calls doodleView, so it is attached only after the initial progress is set. On
 * save, the library hands the drawn bitmap to onSaved, which returns it Base64-encoded under the
 * "base64" extra with RESULT_OK and closes the screen.
 */
package com.tool.doodle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import lib.tool.graphics.bitmap.BitmapBase64;
import lib.tool.graphics.bitmap.DrawableBitmap;

/**
 * 手写签名
 */
public class SignatureActivity extends FragmentActivity implements View.OnClickListener {

    public LinearLayout seekLayout;
    public ImageView clearButton;
    public ImageView penButton;
    public TextView saveButton;
    public TextView cancelButton;
    public ViewGroup signContainer;
    public SeekBar seekBar;
    public TextView numberText;
    /**
     * True while the size bar and its label are shown; the pen button flips it and picks the
     * matching bottom padding.
     */
    public boolean penVisible = true;
    public DoodleView doodleView;
    public ImageView grayButton, blackButton, redButton, yellowButton, greenButton, blueButton;
    public DisplayMetrics displayMetrics;
    /**
     * Pixels of label offset per unit of seek bar progress, computed in initView from the screen
     * width.
     */
    public double screenWidth, scale;
    //开始画笔大小
    public int penSize = 20;
    //未选中颜色显示图标
    public int[] unselectedColorIcons = new int[]{R.drawable.gray, R.drawable.black, R.drawable.red,
            R.drawable.yellow, R.drawable.green, R.drawable.blue};
    //选中颜色的图标
    public int[] selectedColorIcons = new int[]{R.drawable.b_gray, R.drawable.b_black, R.drawable.b_red,
            R.drawable.b_yellow, R.drawable.b_green, R.drawable.b_blue};
    /**
     * Order is gray, black, red, yellow, green, blue, matching both icon arrays so selectColor can
     * use one index for all three.
     */
    public List<ImageView> colorButtons;

    //画笔条、操作区的底部间距
    public int controlPadding;


    /**
     * Pen that leaves the Paint untouched and draws no helpers, so strokes keep whatever color and
     * size the view itself sets.
     */
    public class BlankPen implements IDoodlePen {
        @Override
        public void drawHelpers(Canvas canvas, IDoodle signature) {
            //空实现
        }

        @Override
        public void config(IDoodleItem point, Paint paint) {

        }

        @Override
        public IDoodlePen copy() {
            // Returns the same instance; this holds only because the pen carries no state.
            return this;
        }
    }

    /**
    *@description 初始化控件
    */
    public final void initView() {
        // Must run before initSeekBar and initDoodleView, which use seekBar, numberText, scale and
        // signContainer set here.
        colorButtons = new ArrayList<>();
        grayButton = findViewById(R.id.iv_gray);
        blackButton = findViewById(R.id.iv_black);
        redButton = findViewById(R.id.iv_red);
        yellowButton = findViewById(R.id.iv_yellow);
        greenButton = findViewById(R.id.iv_green);
        blueButton = findViewById(R.id.iv_blue);
        grayButton.setOnClickListener(this);
        blackButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        colorButtons.add(grayButton);
        colorButtons.add(blackButton);
        colorButtons.add(redButton);
        colorButtons.add(yellowButton);
        colorButtons.add(greenButton);
        colorButtons.add(blueButton);
        signContainer = findViewById(R.id.sign_container);
        LinearLayout controlLayout = findViewById(R.id.ll_control);
        seekLayout = findViewById(R.id.ll_seek);
        clearButton = findViewById(R.id.iv_clear);
        penButton = findViewById(R.id.iv_pen);
        RelativeLayout signatureLayout = findViewById(R.id.ll_signature);
        // Measures with unspecified constraints before layout has run, so getMeasuredHeight
        // already has a usable value.
        seekLayout.measure(0,0);
        // Bottom padding is the bar height plus 10 px, so the signing area is not covered by the
        // size bar.
        controlPadding = seekLayout.getMeasuredHeight()+10;
        signContainer.setPadding(0,0,0,controlPadding);
        saveButton = findViewById(R.id.tv_asave);
        cancelButton = findViewById(R.id.tv_cancel);
        seekBar = findViewById(R.id.seekBar);
        //事件监听事件
        clearButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Starting tint matches the dark color used by the black icon.
        setSeekBarColor(seekBar, Color.parseColor("#222222"));
        //显示画笔大小
        numberText = findViewById(R.id.num_tv);
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        // Screen width minus 50 dp, split into 100 steps; e.g. 1080 px at density 3 gives (1080 -
        // 150) / 100 = 9.3 px per step.
        scale = (screenWidth - (double) dpToPx(50)) / (double) 100;
        LinearLayout.LayoutParams TextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts the label under the starting size 20; with the example scale, 9.3 * 20 = 186 px.
        TextParams.leftMargin = (int) (scale * 20);
        numberText.setLayoutParams(TextParams);
        numberText.setText(penSize + "");
    }

    /**
     * description 点击事件 清除，取消，保存，画笔，颜色
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //清空
        if (id == R.id.iv_clear) {
            // Clears the drawn strokes but leaves the pen color and size alone.
            doodleView.clear();
            //取消
        } else if (id == R.id.tv_cancel) {
            finish();
            //保存
        } else if (id == R.id.tv_asave) {
            // The result comes back through onSaved of the listener set up in initDoodleView, and
            // that callback finishes the activity.
            doodleView.save();
            //是否显示画笔条
        } else if (id == R.id.iv_pen) {
            if (penVisible) {
                // Hiding also removes the bottom padding so the signing area grows into the freed
                // space; showing restores controlPadding.
                seekLayout.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                numberText.setVisibility(View.GONE);
                //画笔区域和操作区域隐藏
                signContainer.setPadding(0, 0, 0, 0);
                penVisible = false;
            } else {
                seekLayout.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                numberText.setVisibility(View.VISIBLE);
                //画笔区域和操作区域显示
                signContainer.setPadding(0, 0, 0, controlPadding);
                penVisible = true;
            }
        } else if (id == R.id.iv_gray) {
            // Each color branch passes the icon's index in colorButtons and uses the same color
            // value for the seek bar tint and the pen.
            selectColor(0);
            setSeekBarColor(seekBar, Color.parseColor("#f4f4f4"));
            doodleView.setColor(new DoodleColor(Color.parseColor("#f4f4f4")));
        } else if (id == R.id.iv_black) {
            selectColor(1);
            setSeekBarColor(seekBar, Color.parseColor("#222222"));
            doodleView.setColor(new DoodleColor(Color.parseColor("#222222")));
        } else if (id == R.id.iv_red) {
            selectColor(2);
            setSeekBarColor(seekBar, Color.parseColor("#ed1c24"));
            doodleView.setColor(new DoodleColor(Color.parseColor("#ed1c24")));
        } else if (id == R.id.iv_yellow) {
            selectColor(3);
            setSeekBarColor(seekBar, Color.parseColor("#fff200"));
            doodleView.setColor(new DoodleColor(Color.parseColor("#fff200")));
        } else if (id == R.id.iv_green) {
            selectColor(4);
            setSeekBarColor(seekBar, Color.parseColor("#00a651"));
            doodleView.setColor(new DoodleColor(Color.parseColor("#00a651")));
        } else if (id == R.id.iv_blue) {
            selectColor(5);
            setSeekBarColor(seekBar, Color.parseColor("#00aeef"));
            doodleView.setColor(new DoodleColor(Color.parseColor("#00aeef")));
        }
    }

    /**
    *@description 生命周期onCreate方法
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // initView runs first because the following calls use views it looks up.
        initView();
        // Runs before initDoodleView; its setProgress call happens before the listener is
        // attached, so the listener never sees a null doodleView.
        initSeekBar();
        initDoodleView(Color.parseColor("#000000"));
    }

    /**
    *@description 初始化手写区域
    */
    public final void initDoodleView(int color) {
        //按屏幕尺寸计算手写区域大小
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Signing bitmap is a fraction of the display; e.g. 1080x1920 gives 900 wide by 1280 high.
        double height = outMetrics.heightPixels / 1.5;
        double width = outMetrics.widthPixels / 1.2;
        Bitmap bitmap = DrawableBitmap.create(new ColorDrawable(Color.WHITE), (int) width, (int) (height));
        // onSaved encodes and returns the bitmap; onReady moves the seek bar to 20, which runs the
        // seek listener and sets the drawing size.
        doodleView = new DoodleView(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle item, Bitmap bitmap, Runnable callback) {
                //返回图片base64
                String base64 = BitmapBase64.encode(bitmap);
                // Recycled only after encoding, since the Base64 text is read from its pixels.
                bitmap.recycle();
                Intent intent = new Intent();
                intent.putExtra("base64", base64);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReady(IDoodle item) {
                //progressBar进度回到20
                seekBar.setProgress(20);
            }
        });
        //触摸监听
        DoodleOnTouchGestureListener controller = new DoodleOnTouchGestureListener(doodleView, null);
        // Touch gestures go through the library's default detector and listener; no selection
        // callback is passed.
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(this, controller);
        doodleView.setDefaultTouchDetector(touchDetector);
        // Initial size before the seek listener first runs; onReady then changes it to progress /
        // 3.
        doodleView.setSize(20);
        //使用画笔的颜色
        doodleView.setColor(new DoodleColor(color));
        //使用空白画笔，
        doodleView.setPen(new BlankPen());
        //设置图形为手写
        doodleView.setShape(DoodleShape.HAND_WRITE);
        //设置是否可以绘制drawable之外的item
        doodleView.setIsDrawableOutside(true);
        //将doodleView添加到布局中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // signContainer keeps the bottom padding set in initView, so the view sits above the size
        // bar.
        signContainer.addView(doodleView, params);
    }


    /**
     * 将dp转换为px*屏幕密度
     */
    public final int dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 50 dp
        // at density 2.75 is 137.5 + 0.5, giving 138.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * @param seekBar seekBar对象
     * @param color   颜色值
     */
    public void setSeekBarColor(SeekBar seekBar, int color) {
        // The progress drawable must be a LayerDrawable with at least three layers, or the cast or
        // the index below fails.
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        // Index 2 is the third layer, the one tinted here to show the chosen color.
        Drawable progressDrawable = layerDrawable.getDrawable(2);
        // SRC mode replaces the layer's pixels with the plain color rather than blending with
        // them.
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
    }

    /**
     * seek监听滑动
     */
    public final void initSeekBar() {
        // 20 / 3 in integer math gives 6.
        seekBar.setProgress(penSize / 3);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //滑动时设置画笔大小
                penSize = progress;
                // 动态获取seek 左边距
                LinearLayout.LayoutParams TextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Moves the label along with the thumb; e.g. progress 20 at scale 9.3 gives a 186
                // px margin.
                TextParams.leftMargin = (int) (progress * scale);
                Log.e("fDensity", "" + scale);
                numberText.setLayoutParams(TextParams);
                numberText.setText(penSize + "");
                // Drawing size is one third of progress in integer math, so progress 20 draws at 6
                // and progress 0 to 2 draw at 0.
                doodleView.setSize(penSize / 3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
    *@description 根据位置判断选中的颜色图标， 即按下颜色图标，那么在笔画条看到的颜色真实是按下的这个
    */
    public final void selectColor(int currentPos) {
        // Any index outside 0 to 5 leaves every icon in its unselected form.
        for (int i = 0; i < colorButtons.size(); i++) {
            if (i == currentPos) {
                colorButtons.get(i).setImageResource(selectedColorIcons[i]);
            } else {
                colorButtons.get(i).setImageResource(unselectedColorIcons[i]);
            }
        }
    }

    /**
     * 获取画笔大小
     */
    public static int getPenSize(SignatureActivity myActivity) {
        return myActivity.penSize;
    }

    /**
     * 获取seekBar
     */
    public static SeekBar getSeekBar(SignatureActivity myActivity) {
        return myActivity.seekBar;
    }

    /**
     * 获取seek 缩放比例
     */
    public static double getScale(SignatureActivity myActivity) {
        return myActivity.scale;
    }

    /**
     * 获取doodleView
     */
    public static DoodleView getDoodleView(SignatureActivity myActivity) {
        return myActivity.doodleView;
    }

    public static TextView getNumberText(SignatureActivity myActivity) {
        return myActivity.numberText;
    }

    /**
     * Updates only the field and returns the value passed; the seek bar, label and drawing size
     * are not changed.
     */
    public static int setPenSize(SignatureActivity myActivity, int penSize) {
        myActivity.penSize = penSize;
        return penSize;
    }
}
