/*
 * Binds CompanyCodeFragment's code input and sends clicks on the confirm button through a
 * debouncing listener to confirm(). unbind nulls the input field and detaches that listener.
 */
package com.privevel.blue.whale.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevel.blue.whale.core.R;

public class CompanyCodeFragment_ViewBinding implements Unbinder {
  public CompanyCodeFragment activity;

  /**
   * Held only here, because the fragment never stores the button itself, so that unbind can remove
   * its click listener.
   */
  public View confirmView;

  public CompanyCodeFragment_ViewBinding(final CompanyCodeFragment activity, View view) {
    this.activity = activity;
    activity.companyCodeEt = Utils.findRequiredViewAsType(view, R.id.company_code_et, "field 'companyCodeEt'", EditText.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.confirm_btn, "method 'confirm'");
    confirmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second unbind, since the first call has already cleared the fragment reference.
    CompanyCodeFragment activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.companyCodeEt = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
