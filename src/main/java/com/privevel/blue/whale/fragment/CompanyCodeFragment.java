/*
 * Asks the user for a company code and resolves it to an environment URL, which the hosting
 * MainActivity then loads. The fragment borrows the activity's RequestClient in onAttach, prefills
 * the field from the saved code in onResume, and sends the trimmed code on confirm. Each callback
 * result moves to the UI thread, dismisses the progress dialog, and then loads the URL, falls back
 * to a stored URL, or shows a dialog.
 */
package com.privevel.blue.whale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;
import com.privevel.blue.whale.core.R2;

import lib.app.base.core.net.request.RequestClient;
import lib.app.base.core.prefs.AppPrefs;
import lib.tool.common.dialog.DialogUtils;
import lib.tool.common.dialog.ProgressDialog;
import lib.tool.common.ui.BaseFragment;
import app.util2.NetworkUtils;
import util.KeyboardUtils;
import app.util2.LogUtil;

/**
 * Desc   输入集团code
 */
public class CompanyCodeFragment extends BaseFragment {
    public RequestClient requestClient;

    public MainActivity activity;

    @BindView(R2.id.company_code_et)
    public EditText companyCodeEt;

    public ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment works only inside a MainActivity; any other host
        // throws ClassCastException here.
        activity = (MainActivity) getActivity();
        requestClient = activity.requestClient;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_code, container, false);
        ButterKnife.bind(this, view);
        activity.activityHelper.showTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so whenever a stored code exists it replaces whatever was
        // typed in the field.
        String lastCompanyCode = AppPrefs.getInstance(activity).getCompanyCode();
        if (!TextUtils.isEmpty(lastCompanyCode)) {
            companyCodeEt.setText(lastCompanyCode);
        }
    }

    @OnClick(R2.id.confirm_btn)
    public void confirm() {
        KeyboardUtils.hideKeyboard(activity);
        // Trimming makes input of only spaces count as empty, so it shows the prompt instead of
        // sending a request.
        String companyCode = companyCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(companyCode)) {
            DialogUtils.showMessage(activity, R.string.please_input_company_code);
        } else {
            submitCompanyCode(companyCode);
        }
    }


    public final void submitCompanyCode(String companyCode) {
        // The dialog is kept in a field so every callback branch can dismiss it; a retry replaces
        // it with a new one.
        loadingDialog = DialogUtils.showProgress(activity, R.string.requesting);
        requestClient.requestEnvUrl(companyCode, new RequestClient.RequestCallback() {
            @Override
            public void onSuccess(String envUrl) {
                // runOnUiThread runs the block at once on the main thread and posts it otherwise,
                // so the dialog and the page load work whichever thread the callback uses.
                activity.runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    activity.loadEnvUrl(envUrl);
                });
                LogUtil.debug("CompanyCodeFragment", "envUrl=" + envUrl);
            }

            @Override
            public void onNetworkError(String url) {
                boolean canAccess = NetworkUtils.isNetworkAvailable(activity);
                String lastEnvUrl = AppPrefs.getInstance(activity).getEnvUrl();
                // With no stored environment URL there is nothing to fall back on. The user can
                // either retry, which calls submitCompanyCode again with the same code, or exit
                // the process. canAccess chooses the message: server_cannot_access when true,
                // net_cannot_connect when false.
                if (TextUtils.isEmpty(lastEnvUrl)) {
                    activity.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        DialogUtils.showChoiceDialog(activity,
                                R.string.tip, (canAccess ? R.string.server_cannot_access : R.string.net_cannot_connect),
                                R.string.retry, ((dialog, which) -> submitCompanyCode(companyCode)),
                                R.string.exit, ((dialog, which) -> System.exit(0)));
                    });
                } else {
                    // Otherwise the last stored URL is loaded, so the app still opens while the
                    // lookup fails.
                    activity.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        activity.loadEnvUrl(lastEnvUrl);
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                // The rejected code is cleared from prefs so that the next onResume does not
                // prefill it again.
                AppPrefs.getInstance(activity).clearCompanyCode();
                activity.runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    DialogUtils.showMessageDialog(activity, R.string.tip, msg, null);
                });
            }
        });
    }

}
