/*
 * Collects a company code from the user and resolves it through CompanyCodeController into an
 * environment URL, which the host MainActivity then opens as a web page. The confirm button leads
 * to submitCompanyCode, which checks the input and calls requestEnvUrl. That call records the
 * code, shows a loading dialog and hands a callback to the controller. A success is posted to the
 * UI thread to open the URL. Failures and network errors go through handleFail, which checks
 * reachability and then, on the UI thread, picks a dialog or falls back to a saved URL. The stored
 * companyCode and loadingDialog are shared state: retries resend the same code, and every outcome
 * dismisses the current dialog.
 */
package ui.fragment;

import dialog.DialogUtil;
import dialog.LoadingDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.offline.CompanyCodeController;
import app.settings.SettingsStore;
import util.KeyboardUtils;
import app.util2.LogUtil;
import app.util2.NetworkUtils;

import com.privevel.blue.whale.activity.MainActivity;
import com.tool.android.global.PlaceholderFragment;
import com.tool.util.R;

/**
 * 输入单位码的界面
 */
public class CompanyCodeFragment extends PlaceholderFragment {

    // views
    public EditText companyCodeEt;
    
    /**
     * Set in onAttach by casting the host activity, so this fragment works only inside
     * MainActivity.
     */
    public MainActivity activity;
    /**
     * Taken from the activity's bannerController field; both requests and resets go through that
     * shared instance.
     */
    public CompanyCodeController companyController;
    /**
     * Replaced on each requestEnvUrl call; the result handlers dismiss whichever dialog is
     * current.
     */
    public LoadingDialog loadingDialog;
    // data
    public String companyCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
        companyController = activity.bannerController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.privevel.blue.whale.core.R.layout.fragment_company_code, container, false);

        bindViews(view);

        // Tells the startup controller that loading is finished as soon as this input view is
        // built.
        activity.startupController.onLoadFinished();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // try get cached company code
        String cachedCode = SettingsStore.getInstance(activity).getCompanyCode();
        // A non-empty cached code replaces the field's text on every resume, not only the first. A
        // null or empty cache leaves whatever is typed.
        if (!TextUtils.isEmpty(cachedCode)) {
            companyCodeEt.setText(cachedCode);
        }


    }

    private void onConfirmClicked(View view) {
        submitCompanyCode();
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        // Resets app state through the controller, then resends the code saved by the last
        // requestEnvUrl call.
        companyController.resetApp();

        requestEnvUrl(companyCode);
    }

    public static void onExitClicked(DialogInterface dialog, int which) {
        // Ends the whole process directly rather than only closing the dialog.
        System.exit(0);
    }

    /**
     * Does the same reset-and-resend as onRetryClicked; it is wired to the server-error dialog.
     */
    private void onRetryAfterError(DialogInterface dialog, int which) {
        companyController.resetApp();

        requestEnvUrl(companyCode);
    }

    public void submitCompanyCode() {
        // hide keyboard
        KeyboardUtils.hideKeyboard(activity);

        String code = companyCodeEt.getText().toString().trim();
        // The input is trimmed first, so a code of only spaces counts as empty: a toast appears
        // and no request is made.
        if(TextUtils.isEmpty(code)) {
            DialogUtil.showToast(activity, com.privevel.blue.whale.core.R.string.please_input_company_code);
            return;
        }

        requestEnvUrl(code);
    }

    public void handleFail(final Integer code, final String msg){
        System.out.println("fragment dealFail: " + code + ", " + msg);
        // Reachability is checked on the calling thread, which may be the controller's callback
        // thread, before the dialog work is posted to the UI thread.
        final boolean connected = NetworkUtils.isInternetReachable(activity);
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                handleRequestResult(connected, code, msg);
            }
        });

    }

    /**
     * With no connectivity, shows a retry/cancel dialog. A null or 0 code, which network errors
     * also send, falls back to the last saved environment URL or, if there is none, to a
     * retry/exit dialog. Any other code shows the server's message. For example,
     * onNetworkError("timeout") while online with a saved URL opens that URL directly.
     */
    private void handleRequestResult(boolean connected, Integer code, String msg){
        loadingDialog.dismissLoading();
        if(!connected){
            // add network retry 
            DialogUtil.showConfirmDialog(
                    activity, R.string.tip,
                    R.string.net_cannot_connect,
                    R.string.retry,
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onRetryClicked(dialog, which);
                        }
                    }, R.string.cancel, null);
        }else{
            if(code == null || 0 == code){
                // use the old environment
                String lastEnvUrl = SettingsStore.getInstance(activity).getEnvUrl();
                if(TextUtils.isEmpty(lastEnvUrl)){
                    // don't have the old environment, just tell user
                    DialogUtil.showConfirmDialog(
                            activity, R.string.tip,
                            R.string.server_cannot_access,
                            R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onRetryAfterError(dialog, which);
                                }
                            }, R.string.exit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onExitClicked(dialog, which);
                                }
                            });
                }
                else
                    // environment exist, use it
                    activity.showWebPageOnUiThread(lastEnvUrl);
            }
            else{
                // Has only an OK button with no listener, so the user stays on this screen and can
                // change the code.
                DialogUtil.showMessageDialog(
                        activity, activity.getString(R.string.tip),  msg, R.string.ok, null);
                // show the error message that server returned
               }
        }
    }

    public final void bindViews(View view) {
        companyCodeEt = (EditText) view.findViewById(com.privevel.blue.whale.core.R.id.company_code_et);
        view.findViewById(com.privevel.blue.whale.core.R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked(v);
            }
        });
    }

    public final void requestEnvUrl(String code) {
        // Saved so both retry handlers can resend the same code without reading the field again.
        this.companyCode = code;
        this.loadingDialog = DialogUtil.showLoading(activity, R.string.requesting);

        companyController.requestAppCode(code, new CompanyCodeController.CompanyCodeCallback() {

            private void applyEnvUrl(String envUrl) {
                loadingDialog.dismissLoading();
                activity.showWebPageOnUiThread(envUrl);
            }

            @Override
            public void onSuccess(final String envUrl) {
                // The callback may arrive off the UI thread, so dismissing the dialog and opening
                // the page are posted; the log line below can therefore run before the page opens.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyEnvUrl(envUrl);
                    }
                });
                LogUtil.info("CompanyCodeFragment", "envUrl=" + envUrl);
            }

            @Override
            public void onFail(Integer fCode, String message) {
                handleFail(fCode, message);
            }

			@Override
			public void onNetworkError(String netErrMessage) {
				// Network errors are mapped to code 0, which handleRequestResult treats the same
				// as a null code.
				handleFail(0, netErrMessage);
			}

        });
    }

}
