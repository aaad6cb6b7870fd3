/*
 * Binds five views of the language-selection screen into fields of a LanguageActivity and later
 * clears them. The constructor looks up each view by its id through the Finder as a required view
 * of the given type and assigns it to the matching target field. unbind nulls those same fields
 * and drops the target.
 */
package com.alvolix.ttt.module.home;

import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;

public class LanguageActivity_ViewBinding<T extends LanguageActivity> implements Unbinder {
  protected T target;

  public LanguageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // ButterKnife's required lookup throws when the id is absent, and its message uses the quoted
    // field description, so each string must name the field it fills.
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.languageGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mAutoButton = finder.findRequiredViewAsType(source, R.id.AutoButton, "field 'mAutoButton'", Button.class);
    target.mchineseBtn = finder.findRequiredViewAsType(source, R.id.chineseBtn, "field 'mchineseBtn'", Button.class);
    target.mEnglishBtn = finder.findRequiredViewAsType(source, R.id.EnglishBtn, "field 'mEnglishBtn'", Button.class);
    target.mBarView = finder.findRequiredViewAsType(source, R.id.languageBar, "field 'mBarView'", BarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.mAutoButton = null;
    target.mchineseBtn = null;
    target.mEnglishBtn = null;
    target.mBarView = null;

    this.target = null;
  }
}
