/*
 * Looks up each of BarView's five bound views by id in source and assigns it to the matching
 * field. unbind sets those fields back to null.
 */
package com.alvolix.ttt.andybase.widget;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

public class BarView_ViewBinding<T extends BarView> implements Unbinder {
  protected T target;

  public BarView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if no view has the id or the view has another type. The quoted
    // description names the field in that error.
    target.bar_title_back = finder.findRequiredViewAsType(source, R.id.bar_title_back, "field 'bar_title_back'", Button.class);
    target.bar_title_custom = finder.findRequiredViewAsType(source, R.id.bar_title_custom, "field 'bar_title_custom'", Button.class);
    target.bar_title_name = finder.findRequiredViewAsType(source, R.id.bar_title_name, "field 'bar_title_name'", TextView.class);
    target.bar_title = finder.findRequiredViewAsType(source, R.id.bar_title, "field 'bar_title'", RelativeLayout.class);
    target.bar_title_detel = finder.findRequiredViewAsType(source, R.id.bar_title_detel, "field 'bar_title_detel'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bar_title_back = null;
    target.bar_title_custom = null;
    target.bar_title_name = null;
    target.bar_title = null;
    target.bar_title_detel = null;

    this.target = null;
  }
}
