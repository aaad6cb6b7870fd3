/*
 * Butter Knife entry point for EditTextViewActicty: bind builds the binding that fills the
 * activity's view fields and returns it as the Unbinder that clears them.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditTextViewActicty_ViewBinder implements ViewBinder<EditTextViewActicty> {
  @Override public Unbinder bind(Finder finder, EditTextViewActicty target, Object source) {
    return new EditTextViewActicty_ViewBinding<>(target, finder, source);
  }
}
