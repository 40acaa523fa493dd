/*
 * A FrameLayout that shows the current choice as one text label and, when tapped, opens a dropdown
 * list of strings below itself. show stores the activity and, on the UI thread, sets the default
 * text, builds a new ListView and wires the tap and item-click handlers. A tap opens a popup when
 * none exists, flipping the arrow up, and otherwise dismisses the existing one. The popup field is
 * the open/closed state: the dismiss listener resets the arrow and sets it back to null. Picking
 * an item closes the popup, shows that item and then forwards the click to the caller's listener.
 */
package com.tool.spinner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import popup.DropdownPopup;

import com.tool.view.R;

public class CustomSpinner extends FrameLayout {
    public Activity activity;
    public TextView selectedText;
    public ListView listView;

    /**
     * Non-null only while the dropdown is shown; toggle reads it as the open state and
     * onPopupDismissed clears it.
     */
    public DropdownPopup popup;

    public CustomSpinner(Context context) {
        super(context);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void toggle(View v) {
        setState(popup == null);
    }

    /**
     * The popup is closed before the label shows items[position], and then the caller's listener
     * gets the original click arguments unchanged.
     */
    private void onItemSelected(String[] items, AdapterView.OnItemClickListener listener, AdapterView<?> parent, View view, int position, long id) {
        setState(false);
        selectedText.setText(items[position]);

        listener.onItemClick(parent, view, position, id);
    }

    /**
     * Each call builds a fresh ListView for the next popup. With null items only the default text
     * is set, and this call attaches no tap or item handlers.
     */
    private void setItems(String default_value, final String[] items, final AdapterView.OnItemClickListener listener) {
        selectedText.setText(default_value);

        listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);

        if (items != null) {
            selectedText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v);
                }
            });

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, items);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemSelected(items, listener, parent, view, position, id);
                }
            });
        }
    }

    /**
     * Runs from the popup's dismiss listener however it was closed, so the arrow and the popup
     * field are reset on every close and the next tap opens a new popup.
     */
    private void onPopupDismissed() {
        setTextDrawable(false);
        popup = null;
    }

    /**
     * Opening needs activity and listView, which show sets. The popup is as wide as this view and
     * anchored below it. Closing only dismisses an existing popup, and the dismiss listener then
     * runs onPopupDismissed.
     */
    private void setState(boolean isExpand) {
        if (isExpand) {
            popup = new DropdownPopup(activity, listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAnimationStyle(R.anim.translate_in_from_top);
            popup.setTouchable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopupDismissed();
                }
            });
            popup.showAsDropDown(this);
            setTextDrawable(true);
        } else {
            if (popup != null) {
                popup.dismiss();
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set here from its
     * minimum size first.
     */
    private void setTextDrawable(boolean isExpand) {
        int id = isExpand ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectedText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * setState(false) does nothing at this point because popup is still null.
     */
    public final void init(Context context) {
        this.setBackgroundResource(R.drawable.layer_bottom_line_white);
        selectedText = (TextView) LayoutInflater.from(context).inflate(
                android.R.layout.simple_list_item_1, null);
        setState(false);
        this.addView(selectedText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Call this before the label can be tapped, because opening uses the activity and list view
     * that it supplies. The work is posted through runOnUiThread, so it may be called from another
     * thread.
     */
    public void show(Activity activity, final String default_value, final String[] items, final AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setItems(default_value, items, listener);
            }
        });
    }
}
