package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tool.util.R;

import app.callback.ResultCallback;

/**
 * The app's dialogs and toasts: messages, confirmations, choices, lists, text input and loading.
 * Input dialogs hand the typed text to the callback, or null when the user cancels.
 */
public class DialogUtil {

    // ---- toasts ----

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int textRes) {
        showToast(context, context.getString(textRes));
    }

    public static void showToastRes(Context context, int textRes) {
        showToast(context, textRes);
    }

    public static void toast(Context context, String text) {
        showToast(context, text);
    }

    // ---- messages (one button) ----

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static AlertDialog.Builder builder(Context context, CharSequence title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.setMessage(message);
    }

    public static AlertDialog showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return show(builder(context, title, message).setPositiveButton(R.string.ok, listener));
    }

    public static AlertDialog showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return showDialog(context, context.getString(R.string.tip), message, listener);
    }

    /** A message shown from a context that may not be an activity becomes a toast. */
    public static void showMessage(Context context, int messageRes) {
        showMessage(context, context.getString(messageRes));
    }

    public static void showMessage(Context context, String message) {
        if (context instanceof Activity) {
            showDialog(context, message, null);
        } else {
            showToast(context, message);
        }
    }

    public static AlertDialog showMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return showDialog(activity, message, listener);
    }

    public static AlertDialog showMessageRes(Activity activity, int messageRes, DialogInterface.OnClickListener listener) {
        return showDialog(activity, activity.getString(messageRes), listener);
    }

    public static void showResMessage(Context context, int messageRes) {
        showMessage(context, messageRes);
    }

    public static AlertDialog showTip(Activity activity, int messageRes) {
        return showDialog(activity, activity.getString(messageRes), null);
    }

    public static AlertDialog showTipText(Activity activity, String message) {
        return showDialog(activity, message, null);
    }

    public static AlertDialog showText(Activity activity, String message) {
        return showDialog(activity, message, null);
    }

    public static AlertDialog showTipDialog(Activity activity, int messageRes, DialogInterface.OnClickListener listener) {
        return showDialog(activity, activity.getString(messageRes), listener);
    }

    public static AlertDialog showInfo(Activity activity, int titleRes, String message, DialogInterface.OnClickListener listener) {
        return showDialog(activity, activity.getString(titleRes), message, listener);
    }

    public static AlertDialog showInfoDialog(Activity activity, int titleRes, String message, DialogInterface.OnClickListener listener) {
        return showInfo(activity, titleRes, message, listener);
    }

    public static AlertDialog showDebugInfo(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        return showDialog(activity, title, message, listener);
    }

    public static AlertDialog showAlert(Activity activity, int titleRes, String message, DialogInterface.OnClickListener listener) {
        return show(builder(activity, activity.getString(titleRes), message)
                .setCancelable(false).setPositiveButton(R.string.ok, listener));
    }

    public static AlertDialog showAlert(Activity activity, int titleRes, int messageRes, int buttonRes, DialogInterface.OnClickListener listener) {
        return showAlertDialog(activity, titleRes, activity.getString(messageRes), buttonRes, listener);
    }

    public static AlertDialog showAlertDialog(Activity activity, int titleRes, String message, int buttonRes, DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, activity.getString(titleRes), message, buttonRes, listener);
    }

    public static AlertDialog showMessageDialog(Activity activity, String title, String message, int buttonRes, DialogInterface.OnClickListener listener) {
        return show(builder(activity, title, message).setCancelable(false).setPositiveButton(buttonRes, listener));
    }

    public static AlertDialog showImageDialog(Activity activity, int titleRes, Bitmap bitmap) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        return showViewDialog(activity, titleRes, imageView, null);
    }

    public static AlertDialog showViewDialog(Activity activity, int titleRes, View view, DialogInterface.OnClickListener listener) {
        return show(new AlertDialog.Builder(activity).setTitle(titleRes).setView(view)
                .setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, null));
    }

    // ---- two buttons ----

    public static AlertDialog showConfirm(Activity activity, int titleRes, String message,
                                          DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return show(builder(activity, activity.getString(titleRes), message).setCancelable(false)
                .setPositiveButton(R.string.ok, okListener).setNegativeButton(R.string.cancel, cancelListener));
    }

    public static AlertDialog showConfirmDialog(Activity activity, int titleRes, int messageRes, DialogInterface.OnClickListener okListener) {
        return showConfirm(activity, titleRes, activity.getString(messageRes), okListener, null);
    }

    public static AlertDialog showConfirmDialog(Activity activity, int titleRes, int messageRes,
                                                int positiveRes, DialogInterface.OnClickListener positive,
                                                int negativeRes, DialogInterface.OnClickListener negative) {
        return show(builder(activity, activity.getString(titleRes), activity.getString(messageRes)).setCancelable(false)
                .setPositiveButton(positiveRes, positive).setNegativeButton(negativeRes, negative));
    }

    public static AlertDialog showChoiceDialog(Activity activity, int titleRes, int messageRes,
                                               int positiveRes, DialogInterface.OnClickListener positive,
                                               int negativeRes, DialogInterface.OnClickListener negative) {
        return showConfirmDialog(activity, titleRes, messageRes, positiveRes, positive, negativeRes, negative);
    }

    // ---- lists ----

    /** Single choice among items; the listener gets the index and closes the dialog. */
    public static AlertDialog showChoiceDialog(Activity activity, int titleRes, String[] items, DialogInterface.OnClickListener listener) {
        return show(new AlertDialog.Builder(activity).setTitle(titleRes).setItems(items, listener));
    }

    public static AlertDialog showListDialog(Activity activity, String[] items, DialogInterface.OnClickListener listener) {
        return show(new AlertDialog.Builder(activity).setItems(items, listener));
    }

    public static AlertDialog showListDialog(Activity activity, int titleRes, String[] items, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        AlertDialog dialog = show(new AlertDialog.Builder(activity).setTitle(titleRes).setView(listView));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        return dialog;
    }

    // ---- text input ----

    public static AlertDialog showInputDialogWithHint(Activity activity, int titleRes, int inputType, String defaultText,
                                                      String hint, ResultCallback<String> callback) {
        return input(activity, activity.getString(titleRes), null, inputType, defaultText, hint, callback);
    }

    public static AlertDialog showInputDialog(Activity activity, int titleRes, int inputType, String defaultText, ResultCallback<String> callback) {
        return input(activity, activity.getString(titleRes), null, inputType, defaultText, null, callback);
    }

    public static AlertDialog showInputDialog(Activity activity, int titleRes, int inputType, ResultCallback<String> callback) {
        return showInputDialog(activity, titleRes, inputType, null, callback);
    }

    public static AlertDialog showDialog(Activity activity, int titleRes, int inputType, String defaultText, ResultCallback<String> callback) {
        return showInputDialog(activity, titleRes, inputType, defaultText, callback);
    }

    public static AlertDialog showInputDialogWithTitle(Activity activity, String title, int inputType, String defaultText, ResultCallback<String> callback) {
        return input(activity, title, null, inputType, defaultText, null, callback);
    }

    public static AlertDialog showTextInput(Activity activity, int titleRes, ResultCallback<String> callback) {
        return showInputDialog(activity, titleRes, android.text.InputType.TYPE_CLASS_TEXT, null, callback);
    }

    public static AlertDialog showInput(Activity activity, String message, int inputType, String defaultText, ResultCallback<String> callback) {
        return input(activity, activity.getString(R.string.tip), message, inputType, defaultText, null, callback);
    }

    private static AlertDialog input(Activity activity, String title, String message, int inputType, String defaultText,
                                     String hint, ResultCallback<String> callback) {
        View view = View.inflate(activity, R.layout.dialog_edittext, null);
        EditText editText = view.findViewById(R.id.edit_text);
        editText.setInputType(inputType);
        editText.setText(defaultText);
        editText.setHint(hint);
        AlertDialog.Builder builder = builder(activity, title, message).setView(view).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onResult(editText.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.onResult(null));
        return show(builder);
    }

    // ---- loading ----

    public static LoadingDialog showLoadingDialog(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, int messageRes) {
        return showLoadingDialog(context, context.getString(messageRes));
    }

    public static LoadingDialog showLoading(Activity activity, int messageRes) {
        return showLoadingDialog(activity, messageRes);
    }
}
