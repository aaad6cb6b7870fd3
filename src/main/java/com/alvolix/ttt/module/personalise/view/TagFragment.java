/*
 * Shows a four-column grid of tags in one of three modes and tracks which tags are marked
 * selected. The host must call setType, and optionally setMyTagList, before the fragment's init
 * steps run, because initVariables and initData branch on those values. In the two hot modes,
 * initData asks the presenter for the user's own tags, getMyTagComplete stores them and then
 * requests the hot tags, and showTags marks each shown tag that is also in the user's list. In
 * normal mode, the normal tags are loaded straight away. Taps in hot modes are sent back to the
 * presenter as updateTag calls, and getSelectedTag lets the host read the current selection.
 */
package com.alvolix.ttt.module.personalise.view;

import android.support.annotation.IntDef;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTFragment;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.personalise.Tag;
import com.alvolix.ttt.module.personalise.adapter.TagAdapter;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.alvolix.ttt.module.personalise.presenter.TagPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.interfaces.OnItemViewClickListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagFragment extends TTTFragment<Tag.Presenter> implements Tag.View <Tag.Presenter> , ReloadListener, OnItemViewClickListener {
    private final String TAG = "TagFragment";

    /**
     * Kept in its own field so the fragment can call the presenter directly, while
     * bindPresenter(mPresenter) also hands it to the base class.
     */
    private Tag.Presenter mPresenter;

    private RecyclerView rcvTags;

    private TagAdapter mAdapter;

    /**
     * Backing list shared with mAdapter: it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list object.
     */
    private List<TagEntity> mList;

    /**
     * Tags the user already owns; showTags uses them to decide which shown tags start selected. It
     * can be filled by setMyTagList before the views exist, or by getMyTagComplete afterwards.
     */
    private List<TagEntity> myTagList;

    //view类型
    private int type;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Type.SELECT_NORMAL,
            Type.SELECT_HOT,
            Type.CHANGE_HOT
    })
    public @interface Type {
        //普通调标，不包含点击事件
        int SELECT_NORMAL = 0;

        //更换热门行业标签
        int SELECT_HOT = 1;

        //选择行业标签
        int CHANGE_HOT = 2;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.tag_fragment, null);
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new TagPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews(View view) {
        mAdditionalView = (AdditionalView) view.findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();

        rcvTags = (RecyclerView) view.findViewById(R.id.rcvTags);
    }

    @Override
    protected void initVariables() {
        // Only created when null, so a list supplied earlier through setMyTagList survives
        // initialisation.
        if(myTagList == null){
            myTagList = new ArrayList<>();
        }

        mList = new ArrayList<>();

        // Normal mode uses the two-argument adapter; both hot modes pass an extra argument of 5.
        if (type == Type.SELECT_NORMAL) {
            mAdapter = new TagAdapter(mActivity, mList);
        } else {
            mAdapter = new TagAdapter(mActivity, mList, 5);
        }

        mAdapter.setOnItemViewClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        rcvTags.setLayoutManager(manager);
        rcvTags.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();
        // Hot modes start with the user's own tags, because the selection marks in showTags depend
        // on them. The hot tags are requested only from getMyTagComplete.
        if(type == Type.SELECT_HOT || type == Type.CHANGE_HOT){
            mPresenter.getMyTag();
        }else {
            mPresenter.getNormalTags();
        }
    }

    @Override
    public void reload() {
        showLoadingView();
        if(type == Type.SELECT_HOT || type == Type.CHANGE_HOT){
            mPresenter.getMyTag();
        }else {
            mPresenter.getNormalTags();
        }
    }

    /**
     * 显示行业标签
     * @param tagList
     */
    @Override
    public void showTags(List<TagEntity> tagList) {
        // A null list is treated as a failure (error view), while an empty list is a valid result
        // (no-data view). In both cases the grid is emptied first, so stale tags are not left on
        // screen.
        if (tagList == null) {
            JLog.d(TAG, "tagList is null, showErrorView");
            mList.clear();
            mAdapter.notifyDataSetChanged();
            showErrorView();
        } else {
            JLog.d(TAG, "tagList:" + tagList.toString());
            if (tagList.size() == 0) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                showNoDataView();
            } else {
                mList.clear();
                mList.addAll(tagList);

                // Selection is reset from myTagList on every load and relies on TagEntity equality
                // through List.contains. Example: myTagList = [A] and tagList = [A, B] gives A
                // selected and B unselected.
                for(int i = 0; i < mList.size(); i++){
                    TagEntity entity = mList.get(i);
                    if(myTagList.contains(entity)){
                        entity.setSelected(true);
                    }else {
                        entity.setSelected(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                showNormalView();
            }
        }
    }

    /**
     * 获取我的行业标签成功时调用该方法
     * @param tagList
     */
    @Override
    public void getMyTagComplete(List<TagEntity> tagList) {
        // A null list stops the chain here, so no hot-tag request is made and the error view's
        // reload starts again from getMyTag.
        if(tagList == null){
            JLog.d(TAG, "myTagList is null, showErrorView");
            showErrorView();
        }else {
            // Replaced in place rather than reassigned, which keeps it non-null for the contains
            // checks in showTags.
            myTagList.clear();
            myTagList.addAll(tagList);

            // The loading view stays up while the hot-tag request runs. The second step of the
            // chain goes through the presenter.
            showLoadingView();
            mPresenter.getHotTags();
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取已选中的行业标签
     * @return
     */
    public List<TagEntity> getSelectedTag() {
        List<TagEntity> list = new ArrayList<>();
        // Reads selection flags from the entities in mList, so it reflects whatever the adapter or
        // click handling last set. It returns an empty list before any tags are loaded.
        for (int i = 0; i < mList.size(); i++) {
            TagEntity entity = this.mList.get(i);
            if (entity.isSelected()) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 设置我的行业标签
     * @param myTagList
     */
    public void setMyTagList(List<TagEntity> myTagList){
        // A null argument is ignored and keeps the current list. Otherwise the contents are copied
        // into this fragment's own list.
        if(myTagList != null){
            if(this.myTagList == null){
                this.myTagList =  new ArrayList<>();
            }

            this.myTagList.clear();
            this.myTagList.addAll(myTagList);
        }
    }

    @Override
    public void onItemViewClick(View v, int position) {
        //友盟点击事件参数
        Map<String, String> map = new HashMap<>();
        // The analytics parameter map holds a single entry that maps the tapped tag's id to its
        // name.
        map.put(mList.get(position).getTid(),mList.get(position).getTname());
        if(type == Type.SELECT_HOT){
            mPresenter.updateTag(mList.get(position));
            //友盟统计
            MobclickAgent.onEvent(mActivity, "ttt_ydbq",map);
        }else if(type == Type.CHANGE_HOT){
            // If the adapter reports zero selected tags at this point, the tapped tag is marked
            // selected again and the toast is shown instead of sending an update. This keeps at
            // least one tag chosen in this mode.
            if (mAdapter.getSelectedCount() == 0) {
                showToast("至少需要一个标签");
                mList.get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();
            }else {
                mPresenter.updateTag(mList.get(position));
            }
        }else if(type == Type.SELECT_NORMAL){
            //友盟统计
            MobclickAgent.onEvent(mActivity, "ttt_yddz_child",map);
        }
    }

}
