/*
 * Assigns the activity's @BindView fields from the inflated layout and clears them again on
 * unbind. Butter Knife creates it through the matching ViewBinder; the target is kept only so
 * unbind can null the same fields.
 */
package com.alvolix.ttt.module.market;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class SelectMarketingActivty_ViewBinding<T extends SelectMarketingActivty> implements Unbinder {
  protected T target;

  public SelectMarketingActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has another type. The
    // quoted field name is used in that error message.
    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    target.myMarketingRecyclerView = finder.findRequiredViewAsType(source, R.id.myMarketingRecyclerView, "field 'myMarketingRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
    target.OkFinishBtn = finder.findRequiredViewAsType(source, R.id.OkFinishBtn, "field 'OkFinishBtn'", Button.class);
    target.addMarketingView = finder.findRequiredViewAsType(source, R.id.addMarketingView, "field 'addMarketingView'", LinearLayout.class);
    target.noticeTv = finder.findRequiredViewAsType(source, R.id.noticeTv, "field 'noticeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.myMarketingRecyclerView = null;
    target.mLoadingView = null;
    target.OkFinishBtn = null;
    target.addMarketingView = null;
    target.noticeTv = null;

    this.target = null;
  }
}
