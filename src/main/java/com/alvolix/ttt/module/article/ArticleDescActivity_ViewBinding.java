/*
 * Fills each view field of an ArticleDescActivity from the source's hierarchy and clears them
 * again on unbind. The constructor looks up every id through the Finder, passing the field's name
 * so that a missing view can be reported against that field. unbind then nulls the same fields and
 * the stored target.
 */
package com.alvolix.ttt.module.article;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.smtt.sdk.WebView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class ArticleDescActivity_ViewBinding<T extends ArticleDescActivity> implements Unbinder {
  protected T target;

  public ArticleDescActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    // Bound as a plain View, so no type check is made for it.
    target.llyContent = finder.findRequiredView(source, R.id.llyContent, "field 'llyContent'");
    target.descTv = finder.findRequiredViewAsType(source, R.id.descTv, "field 'descTv'", TextView.class);
    target.titleTv = finder.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.timeTv = finder.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.comeTv = finder.findRequiredViewAsType(source, R.id.comeTv, "field 'comeTv'", TextView.class);
    target.readsNumTv = finder.findRequiredViewAsType(source, R.id.readsNumTv, "field 'readsNumTv'", TextView.class);
    target.mContentWebView = finder.findRequiredViewAsType(source, R.id.artcile_contentWebView, "field 'mContentWebView'", WebView.class);
    target.mLoadView = finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LoadView.class);
    target.SpreadBtn = finder.findRequiredViewAsType(source, R.id.SpreadBtn, "field 'SpreadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.llyContent = null;
    target.descTv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.comeTv = null;
    target.readsNumTv = null;
    target.mContentWebView = null;
    target.mLoadView = null;
    target.SpreadBtn = null;

    // Cleared last, so any later call hits the exception above.
    this.target = null;
  }
}
