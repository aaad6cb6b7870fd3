/*
 * Butter Knife ViewBinder for RecordView: bind hands the finder, target and source to a new
 * RecordView_ViewBinding, which does the field lookups.
 */
package com.alvolix.ttt.module.article.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordView_ViewBinder implements ViewBinder<RecordView> {
  @Override public Unbinder bind(Finder finder, RecordView target, Object source) {
    return new RecordView_ViewBinding<>(target, finder, source);
  }
}
