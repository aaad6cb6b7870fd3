/*
 * Fills each @BindView field of a SearchArticleListActivity by looking up its id in the source,
 * and clears all nine fields on unbind. findRequiredViewAsType checks the widget type where the
 * field is not a plain View. A missing id or mismatched type fails during binding, and the quoted
 * description names the field in the error.
 */
package com.alvolix.ttt.module.article;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.LoadView;

public class SearchArticleListActivity_ViewBinding<T extends SearchArticleListActivity>
    implements Unbinder {
  protected T target;

  public SearchArticleListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSearchArticleListRecyclerView = finder.findRequiredViewAsType(source, R.id.SearchArticleListRecyclerView, "field 'mSearchArticleListRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
    target.mEditText = finder.findRequiredViewAsType(source, R.id.sc_edit, "field 'mEditText'", EditText.class);
    target.sc_clear = finder.findRequiredView(source, R.id.sc_clear, "field 'sc_clear'");
    target.cancelBtton = finder.findRequiredViewAsType(source, R.id.cancelBtton, "field 'cancelBtton'", Button.class);
    target.searchBtton = finder.findRequiredViewAsType(source, R.id.searchBtton, "field 'searchBtton'", Button.class);
    target.historyView = finder.findRequiredView(source, R.id.historyView, "field 'historyView'");
    target.mSearchHistoryListView = finder.findRequiredViewAsType(source, R.id.searchHistoryListView, "field 'mSearchHistoryListView'", ListView.class);
    target.mTvDeleteAllHistory = finder.findRequiredView(source, R.id.tvDeleteAllHistory, "field 'mTvDeleteAllHistory'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: after the first unbind it is null, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views. Any later use of them in
    // the activity would throw NullPointerException.
    target.mSearchArticleListRecyclerView = null;
    target.mLoadingView = null;
    target.mEditText = null;
    target.sc_clear = null;
    target.cancelBtton = null;
    target.searchBtton = null;
    target.historyView = null;
    target.mSearchHistoryListView = null;
    target.mTvDeleteAllHistory = null;

    this.target = null;
  }
}
