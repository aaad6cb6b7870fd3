/*
 * Fills each @BindView field of a RedPacketActivity by looking up its id in the source, and clears
 * those fields again on unbind. findRequiredView and findRequiredViewAsType fail during binding
 * when an id is missing or has the wrong type, and the quoted description names the field in that
 * error.
 */
package com.alvolix.ttt.module.article;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

public class RedPacketActivity_ViewBinding<T extends RedPacketActivity> implements Unbinder {
  protected T target;

  public RedPacketActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnClose = finder.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    target.btnClose2 = finder.findRequiredViewAsType(source, R.id.btnClose2, "field 'btnClose2'", Button.class);
    target.btnOpen = finder.findRequiredViewAsType(source, R.id.btnOpen, "field 'btnOpen'", Button.class);
    target.lly_open = finder.findRequiredView(source, R.id.lly_open, "field 'lly_open'");
    target.lly_result = finder.findRequiredView(source, R.id.lly_result, "field 'lly_result'");
    target.tvResult = finder.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: the first unbind sets it to null, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnClose = null;
    target.btnClose2 = null;
    target.btnOpen = null;
    target.lly_open = null;
    target.lly_result = null;
    target.tvResult = null;

    this.target = null;
  }
}
