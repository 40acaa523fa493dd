package com.privevel.blue.whale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;
import com.privevel.blue.whale.core.R2;

import lib.app.base.core.prefs.AppPrefs;
import lib.app.base.core.guide.model.GuideParams;
import lib.tool.common.ui.BaseFragment;

/**
 * 引导页面，用于显示一个content图片描述
 */
public class GuideFragment extends BaseFragment {


    @BindView(R2.id.content_iv)
    public ImageView contentIv;
    @BindView(R2.id.title_tv)
    public TextView titleTv;
    @BindView(R2.id.describe_tv)
    public TextView detailTv;
    @BindView(R2.id.start_btn)
    public Button startBtn;

    public int backgroundRes;
    public int imageRes;
    public int titleRes;
    public int detailRes;
    public boolean showStartButton;

    /**
     * @param params 页面参数 见{@link GuideParams}
     */
    public GuideFragment(GuideParams params) {
        this.backgroundRes = params.backgroundRes;
        this.imageRes = params.imageRes;
        this.titleRes = params.titleRes;
        this.detailRes = params.detailRes;
        this.showStartButton = params.showStartButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        // The background is set on the root view before binding, since it needs no bound field.
        view.setBackgroundResource(backgroundRes);
        ButterKnife.bind(this, view);
        contentIv.setImageResource(imageRes);
        titleTv.setText(titleRes);
        detailTv.setText(detailRes);
        // Only a page with showStartButton set gets a handler. Other pages hide the button with
        // INVISIBLE, which keeps its space in the layout.
        if (showStartButton) {
            startBtn.setOnClickListener(v -> {
                // The shown flag is stored before MainActivity starts. The hosting activity is
                // then finished, so Back does not return to the guide.
                AppPrefs.getInstance(getActivity()).setGuideShown(true);
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            });
        } else {
            startBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
