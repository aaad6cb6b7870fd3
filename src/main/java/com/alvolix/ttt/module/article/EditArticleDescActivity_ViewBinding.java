/*
 * Fills the activity's seven view fields by resource id from the source, and unbind sets them back
 * to null; EditArticleDescActivity_ViewBinder creates one of these for each bind.
 */
package com.alvolix.ttt.module.article;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class EditArticleDescActivity_ViewBinding<T extends EditArticleDescActivity> implements Unbinder {
  protected T target;

  public EditArticleDescActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup also checks the view's type; the quoted field name appears in the error
    // when the id is absent from the layout or the view has another type.
    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    target.ivArticleTumb = finder.findRequiredViewAsType(source, R.id.ivArticleTumb, "field 'ivArticleTumb'", ImageView.class);
    target.tvArticleTumb = finder.findRequiredViewAsType(source, R.id.tvArticleTumb, "field 'tvArticleTumb'", TextView.class);
    target.tvArticleTitle = finder.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.NowSpreadBtn = finder.findRequiredViewAsType(source, R.id.NowSpreadBtn, "field 'NowSpreadBtn'", Button.class);
    target.myMarketingRecyclerView = finder.findRequiredViewAsType(source, R.id.myMarketingRecyclerView, "field 'myMarketingRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.ivArticleTumb = null;
    target.tvArticleTumb = null;
    target.tvArticleTitle = null;
    target.NowSpreadBtn = null;
    target.myMarketingRecyclerView = null;
    target.mLoadingView = null;

    // Clearing the reference last releases the activity and makes the guard above take effect.
    this.target = null;
  }
}
