/*
 * Binds RecordView's two TextView fields to the views with ids recordDataTv and recordDataDesTv
 * found in source, using Butter Knife's required lookups that also check the TextView type. unbind
 * nulls both fields and drops the target.
 */
package com.alvolix.ttt.module.article.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

public class RecordView_ViewBinding<T extends RecordView> implements Unbinder {
  protected T target;

  public RecordView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recordDataTv = finder.findRequiredViewAsType(source, R.id.recordDataTv, "field 'recordDataTv'", TextView.class);
    target.recordDataDesTv = finder.findRequiredViewAsType(source, R.id.recordDataDesTv, "field 'recordDataDesTv'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works once: after the first call target is null, so a second call throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordDataTv = null;
    target.recordDataDesTv = null;

    this.target = null;
  }
}
