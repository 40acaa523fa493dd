/*
 * Full-screen image browser: launch packs an image URL list, a start position and a save directory
 * into an Intent, and onCreate reads them back, builds one zoomable page per URL and loads each
 * one with Glide. A page listener and showIndex keep the index field, the counter text and the
 * title in step with the visible page. A long press on any page offers a single save option, which
 * downloads the URL at the current index into downloadDir and reports failure with a toast on the
 * UI thread.
 */
package com.tool.image.gallary;

import dialog.DialogUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import adapter.ViewListPagerAdapter;
import app.callback.DownloadListener;
import app.net.HttpUtils;
import app.util2.LogUtil;
import app.util3.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.tool.activity.BaseActivity;
import com.tool.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class GallaryActivity extends BaseActivity {

    /**
     * URL list read from the launching Intent; index and every page position refer into it.
     */
    public List<String> images;
    /**
     * Position of the page now shown; showIndex writes it and the save action reads it, so a save
     * takes the URL of the visible page.
     */
    public int index;
    public String downloadDir;
    /**
     * Counter text of the form "3 / 6".
     */
    public TextView indexText;
    /**
     * Outer-activity reference used as Glide's context and as the dialog and toast host inside the
     * anonymous callbacks.
     */
    public final Activity activity2 = this;

    /**
     * 启动，启动浏览大图界面
     *
     * @param activity    启动的activity
     * @param images      图片列表
     * @param index       索引
     * @param downloadDir 下载保存目录
     */
    public static void launch(Activity activity, ArrayList<String> images, int index, String downloadDir) {
        // With no list given, a built-in list of six image URLs is shown instead, so the screen
        // can be opened with null.
        if (images == null) {
            images = new ArrayList<>();
            images.add("https://img2.baidu.com/it/u=1298498837,2405861784&fm=26&fmt=auto");
            images.add("https://img0.baidu.com/it/u=3299185958,3315182329&fm=26&fmt=auto");
            images.add("https://img1.baidu.com/it/u=121958192,2333300801&fm=26&fmt=auto");
            images.add("https://img2.baidu.com/it/u=1298498837,2405861784&fm=26&fmt=auto");
            images.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fp6.itc.cn%2Fq_70%2Fimages02%2F20210427%2F818de33ca69a4c309780717a2b1be79a.jpeg&refer=http%3A%2F%2Fp6.itc.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1636701420&t=68da69fc04fdb84668f9ec956525cf27");
            images.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Finews.gtimg.com%2Fnewsapp_match%2F0%2F7275919654%2F0.jpg&refer=http%3A%2F%2Finews.gtimg.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1636701420&t=a4d0aab7290be2b8aaaa8898abb7d6f9");
        }
        Intent intent = new Intent(activity, GallaryActivity.class);
        // The extra keys "data", "position" and "downloadDir" must match the ones onCreate reads.
        intent.putStringArrayListExtra("data", images);
        intent.putExtra("position", index);
        intent.putExtra("downloadDir", downloadDir);
        LogUtil.info("GallaryActivity", "start position: " + index + " / " + images.size());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        indexText = findViewById(R.id.index_tv);

        Bundle bundle = getIntent().getExtras();
        // Assumes the Intent came from launch; without these extras, bundle or images is null and
        // the loop below cannot run.
        images = bundle.getStringArrayList("data");
        index = bundle.getInt("position");
        downloadDir = bundle.getString("downloadDir");
        List<View> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i += 1) {
            // Every page is inflated and given its load request here, so all images are requested
            // at creation rather than as the pager scrolls.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gallary, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.photoview);
            imageView.setEnabled(true);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // longClickListener is a field initialized during construction, so it is already set
            // when onCreate runs.
            imageView.setOnLongClickListener(longClickListener);
            String src = images.get(i);
            // A failed load shows the error drawable, a request gives up after 10000 ms, and only
            // the decoded resource is kept in the disk cache.
            Glide.with(activity2)
                    .load(src)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.mipmap.icon_image_error)
                    .timeout(10000)
                    .into(imageView);
            list.add(view);
        }
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps index in step with swipes so the save dialog acts on the visible page.
                GallaryActivity.this.index = i;
                showIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The counter is set directly because setCurrentItem may not fire onPageSelected, for
        // example when index is 0 and the pager is already on page 0.
        showIndex(index);
        viewPager.setCurrentItem(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires images to be non-empty and i to be in range; for i = 2 with six URLs the counter
     * reads "3 / 6" and the title becomes the name HttpUtils.guessFileName derives from that URL.
     */
    public final void showIndex(int i) {
        index = i;
        String name = HttpUtils.guessFileName(images.get(index), "jpg");
        LogUtil.info("GallaryActivity", String.format("setIndex %d, %s, %s", index, name, images.get(index)));
        indexText.setText((index + 1) + " / " + images.size());
        setTitle(name);
    }

    /**
     * 长按弹框
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // One-item list dialog; the click handler ignores which item was chosen, since the
            // save option is the only one.
            String option = getResources().getString(com.tool.util.R.string.save_image);
            DialogUtil.showListDialog(GallaryActivity.this.activity2, new String[]{option}, (dialog, which) -> {
                // 保存图片
                HttpUtils.getRequest(images.get(index), null, downloadDir, new DownloadListener() {
                    @Override
                    public void prepare(String contentType, String name, long size) {

                    }

                    @Override
                    public void download(long progress) {

                    }

                    @Override
                    public void complete(String path) {
                        // FileUtil.notifySaved is handed the saved path on whatever thread the
                        // download reports completion from.
                        FileUtil.notifySaved(GallaryActivity.this.activity2, path);
                    }

                    @Override
                    public void fail(String error) {
                        // fail may arrive off the main thread, so the toast is posted through
                        // runOnUiThread.
                        activity2.runOnUiThread(this::showSaveFailed);
                    }

                    @MainThread
                    private void showSaveFailed() {
                        DialogUtil.showToast(activity2, com.tool.util.R.string.save_fail);
                    }
                });
            });
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    };

}
