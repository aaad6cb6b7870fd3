/*
 * Assigns MainArticleListFragment's five @BindView fields from the fragment's view and sets them
 * back to null on unbind.
 */
package com.alvolix.ttt.module.article;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class MainArticleListFragment_ViewBinding<T extends MainArticleListFragment> implements Unbinder {
  protected T target;

  public MainArticleListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // ViewArticleTitleTop and addMoreBtn are declared as plain View, so findRequiredView is used
    // with no type check; the other fields are looked up as their declared class.
    target.ViewArticleTitleTop = finder.findRequiredView(source, R.id.ViewArticleTitleTop, "field 'ViewArticleTitleTop'");
    target.mTablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", ColorTrackTabLayout.class);
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.addMoreBtn = finder.findRequiredView(source, R.id.addMoreBtn, "field 'addMoreBtn'");
    target.btnSearch = finder.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, as target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the fragment's references to the views of its layout.
    target.ViewArticleTitleTop = null;
    target.mTablayout = null;
    target.mViewpager = null;
    target.addMoreBtn = null;
    target.btnSearch = null;

    this.target = null;
  }
}
