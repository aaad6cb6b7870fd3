/*
 * Looks up each of the fragment's widgets by resource id in a given source and stores it in the
 * matching field of the target fragment, then sets those fields back to null on unbind. The
 * constructor does all the binding at once and unbind undoes it; the binding holds the target only
 * between these two calls, so unbind works once.
 */
package com.alvolix.ttt.module.article;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.article.widget.MarqueeView;
import com.alvolix.ttt.module.article.widget.RecordView;
import com.alvolix.ttt.module.article.widget.WaveView;
import com.youth.banner.Banner;

/**
 * Typed on T so the same binding can fill DayPushFragment or any subclass; target is the fragment
 * whose fields are set.
 */
public class DayPushFragment_ViewBinding<T extends DayPushFragment> implements Unbinder {
  protected T target;

  public DayPushFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup passes Finder the id and a field description; the description names the field in
    // the error ButterKnife raises when the view is absent or of another type, so a layout missing
    // one of these ids fails here rather than later.
    target.appBarLayout = finder.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", LinearLayout.class);
    target.dayTitleTV = finder.findRequiredViewAsType(source, R.id.dayTitleTV, "field 'dayTitleTV'", TextView.class);
    target.btnReFresh = finder.findRequiredViewAsType(source, R.id.btnReFresh, "field 'btnReFresh'", Button.class);
    // statusBar is fetched as a plain View, with no type check.
    target.statusBar = finder.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.ReCordTab = finder.findRequiredViewAsType(source, R.id.ReCordTab, "field 'ReCordTab'", TabLayout.class);
    target.RvArticleNum = finder.findRequiredViewAsType(source, R.id.RvArticleNum, "field 'RvArticleNum'", RecordView.class);
    target.RvArticleReadNum = finder.findRequiredViewAsType(source, R.id.RvArticleReadNum, "field 'RvArticleReadNum'", RecordView.class);
    target.RvSchemeReadNum = finder.findRequiredViewAsType(source, R.id.RvSchemeReadNum, "field 'RvSchemeReadNum'", RecordView.class);
    target.head_banner = finder.findRequiredViewAsType(source, R.id.head_banner, "field 'head_banner'", Banner.class);
    target.headWaveView = finder.findRequiredViewAsType(source, R.id.headWaveView, "field 'headWaveView'", WaveView.class);
    target.mv_bar = finder.findRequiredViewAsType(source, R.id.mv_bar, "field 'mv_bar'", MarqueeView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.btnMarketingList = finder.findRequiredViewAsType(source, R.id.btnMarketingList, "field 'btnMarketingList'", Button.class);
    target.btnArticleList = finder.findRequiredViewAsType(source, R.id.btnArticleList, "field 'btnArticleList'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBarLayout = null;
    target.dayTitleTV = null;
    target.btnReFresh = null;
    target.statusBar = null;
    target.ReCordTab = null;
    target.RvArticleNum = null;
    target.RvArticleReadNum = null;
    target.RvSchemeReadNum = null;
    target.head_banner = null;
    target.headWaveView = null;
    target.mv_bar = null;
    target.swipeRefreshLayout = null;
    target.btnMarketingList = null;
    target.btnArticleList = null;

    // Dropping the reference last releases the fragment and arms the null check above.
    this.target = null;
  }
}
