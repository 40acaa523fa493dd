/*
 * Wraps a title bar layout found by id in an activity and caches its back text, title text and
 * right icon children; each show method makes its child visible and sets its color, text or click
 * listener.
 */
package ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tool.view.R;

public class TitleBar {

  public final View root;
  public final TextView backText;
  public final TextView titleText;
  public final ImageView rightIcon;

  public TitleBar(Activity activity, int id) {
    // The id must exist in the activity's content view, or the child lookups below fail on a null
    // root.
    root = activity.findViewById(id);

    backText = (TextView) root.findViewById(R.id.back_tv);
    titleText = (TextView) root.findViewById(R.id.title_tv);
    rightIcon = (ImageView) root.findViewById(R.id.right_tv);
    // Moves the bar above its siblings so overlapping views do not draw over it.
    root.bringToFront();
  }

  public void showBack(int textColor, View.OnClickListener onClickListener) {
    backText.setTextColor(textColor);
    backText.setVisibility(View.VISIBLE);
    backText.setOnClickListener(onClickListener);
  }

  public void setBackground(int background) {
    root.setBackgroundResource(background);
  }

  public void showTitle(int textColor, String text) {
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(text);
    titleText.setTextColor(textColor);
  }

  public final void setViewVisible(View view, boolean visible) {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setRootVisible(boolean visible) {
    setViewVisible(root, visible);
  }

  public void setRightTv(View.OnClickListener onClickListener) {
    rightIcon.setVisibility(View.VISIBLE);
    rightIcon.setOnClickListener(onClickListener);
  }

}
