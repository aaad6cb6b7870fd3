/*
 * Fills SaveMarketingSuccessActivity's five @BindView fields, covering the bar, check box, two
 * buttons and the link text, and clears them again. The constructor looks up each view by id as a
 * required view of the expected type, so a missing view or one of the wrong class fails at bind
 * time with the field name in its message. unbind sets all five fields and the stored target to
 * null, so the views are no longer held through the activity, and a second call throws
 * IllegalStateException.
 */
package com.alvolix.ttt.module.market;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.CartoonCheckBox;

public class SaveMarketingSuccessActivity_ViewBinding<T extends SaveMarketingSuccessActivity> implements Unbinder {
  protected T target;

  public SaveMarketingSuccessActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBarView = finder.findRequiredViewAsType(source, R.id.SaveMarketingBar, "field 'mBarView'", BarView.class);
    target.mCartoonCheckBox = finder.findRequiredViewAsType(source, R.id.mCartoonCheckBox, "field 'mCartoonCheckBox'", CartoonCheckBox.class);
    target.btnShare = finder.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    target.btnToUse = finder.findRequiredViewAsType(source, R.id.btnToUse, "field 'btnToUse'", Button.class);
    target.toMyMarketing = finder.findRequiredViewAsType(source, R.id.toMyMarketing, "field 'toMyMarketing'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.mCartoonCheckBox = null;
    target.btnShare = null;
    target.btnToUse = null;
    target.toMyMarketing = null;

    this.target = null;
  }
}
