/*
 * Shows one guide page (background, image, title and description) from resource ids passed in its
 * arguments. The GuideParams constructor packs the values into the argument bundle, onCreate reads
 * them back and onCreateView applies them. Only a page built with showStartButton gets a working
 * start button, which records the guide as shown and opens MainActivity.
 */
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

    /** The framework re-creates the fragment through this constructor, with the arguments it had. */
    public GuideFragment() {
    }

    /**
     * @param params 页面参数 见{@link GuideParams}
     */
    public GuideFragment(GuideParams params) {
        // The values go through the argument bundle rather than straight into fields, so they
        // survive when the fragment is re-created through the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putInt("backgroundRes", params.backgroundRes);
        arguments.putInt("imageRes", params.imageRes);
        arguments.putInt("titleRes", params.titleRes);
        arguments.putInt("detailRes", params.detailRes);
        arguments.putBoolean("showStartButton", params.showStartButton);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing key reads as 0 for the ints and false for showStartButton, so a page without
        // the flag hides its start button.
        this.backgroundRes = arguments.getInt("backgroundRes");
        this.imageRes = arguments.getInt("imageRes");
        this.titleRes = arguments.getInt("titleRes");
        this.detailRes = arguments.getInt("detailRes");
        this.showStartButton = arguments.getBoolean("showStartButton");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        // A backgroundRes of 0 leaves the root with no background, while titleRes and detailRes
        // must resolve to real strings for setText.
        view.setBackgroundResource(backgroundRes);
        ButterKnife.bind(this, view);
        contentIv.setImageResource(imageRes);
        titleTv.setText(titleRes);
        detailTv.setText(detailRes);
        if (showStartButton) {
            startBtn.setOnClickListener(v -> {
                // The flag is saved before MainActivity starts so the guide counts as seen, and
                // finish then removes the guide screen from the back stack.
                AppPrefs.getInstance(getActivity()).setGuideShown(true);
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the other views do not shift
            // on pages without it.
            startBtn.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
