/*
 * Butter Knife binding that looks up ShareArticleActivity's views by id, assigns them to its
 * package-private fields, and clears those fields again on unbind.
 */
package com.alvolix.ttt.module.article;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.common.views.NoScrollGridView;

public class ShareArticleActivity_ViewBinding<T extends ShareArticleActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed, so a missing id or a view of the wrong class fails at bind
   * time rather than later.
   */
  public ShareArticleActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBarView = finder.findRequiredViewAsType(source, R.id.shareBar, "field 'mBarView'", BarView.class);
    target.skill_title = finder.findRequiredViewAsType(source, R.id.skill_title, "field 'skill_title'", TextView.class);
    target.skill_desc = finder.findRequiredViewAsType(source, R.id.skill_desc, "field 'skill_desc'", TextView.class);
    target.skill_url = finder.findRequiredViewAsType(source, R.id.skill_url, "field 'skill_url'", TextView.class);
    target.shareGView = finder.findRequiredViewAsType(source, R.id.shareGView, "field 'shareGView'", NoScrollGridView.class);
    target.ivTumb = finder.findRequiredViewAsType(source, R.id.ivTumb, "field 'ivTumb'", ImageView.class);
    target.tvNotice = finder.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
  }

  /**
   * A binding can be cleared only once: the first call nulls every view field and drops the
   * target, and any later call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.skill_title = null;
    target.skill_desc = null;
    target.skill_url = null;
    target.shareGView = null;
    target.ivTumb = null;
    target.tvNotice = null;

    this.target = null;
  }
}
