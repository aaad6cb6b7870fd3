/*
 * Shows a TagFragment for picking hot tags, either as the second step of first-time setup or later
 * for changing them, chosen by the isFirst extra. In setup mode the begin button marks the user as
 * having tags, opens or refreshes the home page, and posts the selected tags as a ChangeTagsEvent.
 * Leaving by back posts the same event without the home-page step. Neither path lets the user
 * leave while no tag is selected.
 */
package com.alvolix.ttt.module.personalise.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTFragmentActivity;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.constant.UpDataEven;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.sylerex.jrxbus2.RxBus2;

import java.util.List;

public class HotTagFragmentActivity extends TTTFragmentActivity{
    private final String TAG = "HotTagFragmentActivity";

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private Button btnBegin;

    private boolean isFirst = true;//是否是首次选择标签

    private TagFragment tagFragment;

    @Override
    protected int createView() {
        return R.layout.tag_hot_main;
    }

    @Override
    protected void bindPresenter() {
        if (getIntent() != null && getIntent().getExtras() != null){
            // The default of true means an intent with extras but no isFirst is treated as
            // first-time setup.
            isFirst = getIntent().getExtras().getBoolean("isFirst", true);
        }
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_btn2.setText(getStringById(R.string.ok));
        // The confirm button stays invisible; the screen is left through begin or back.
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        btnBegin = (Button) findViewById(R.id.btnBegin);
        btnBegin.setOnClickListener(mOnSingleClickListener);

        if (isFirst){
            top_title_name.setText("推广定制（2/2）");
            btnBegin.setVisibility(View.VISIBLE);
        }else{
            top_title_name.setText("热门标签");
            btnBegin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initVariables() {
        tagFragment = new TagFragment();
        // The fragment type is copied into every ChangeTagsEvent, so listeners can tell setup from
        // change; AddProductActivity only acts on SELECT_NORMAL.
        if (isFirst){
            tagFragment.setType(TagFragment.Type.SELECT_HOT);
        }else{
            tagFragment.setType(TagFragment.Type.CHANGE_HOT);
        }

        addFragment(R.id.content, tagFragment);
    }

    @Override
    protected void initData() {

    }

    private void begin(){
        List<TagEntity> tags = tagFragment.getSelectedTag();
        // An empty selection keeps the user on this screen.
        if (tags.size() < 1){
            showToast("请选择热门标签");
        }else{
            UserUtils.setHasTag(mActivity, "1");

            // 选择标签后进入首页
            if (!HomePageActivity.hasStart(mActivity)){
                HomePageActivity.start(mActivity, false);
            } else {
                // 已打开的首页在没有标签时没有加载日报，现在刷新
                RxBus2.getInstance().post(new UpDataEven());
            }

            ChangeTagsEvent event = new ChangeTagsEvent();
            event.setTags(tags);
            event.setType(tagFragment.getType());
            // Lets listeners tell the begin button apart from back, which passes the back button's
            // id.
            event.setClickedViewId(R.id.btnBegin);

            RxBus2.getInstance().post(event);

            finish(Activity.RESULT_OK);
        }
    }

    protected boolean onBackKeyClicked(int resultCode, int viewId) {
        List<TagEntity> tags = tagFragment.getSelectedTag();
        // With nothing selected, back shows a toast and still returns true, so the activity cannot
        // be left.
        if (tags.size() < 1){
            showToast("请选择热门标签");
        }else{
            UserUtils.setHasTag(mActivity, "1");

            ChangeTagsEvent event = new ChangeTagsEvent();
            event.setTags(tags);
            event.setType(tagFragment.getType());
            event.setClickedViewId(viewId);
            RxBus2.getInstance().post(event);

            finish(resultCode);
        }

        return true;
    }

    @Override
    protected boolean onBackKeyClicked(int resultCode) {
        // 返回键和标题栏返回键（基类 onSingleClick）都走这里。
        // The tags are still posted on this path, but the result code is RESULT_CANCELED.
        return onBackKeyClicked(resultCode, R.id.top_title_back);
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()){
            case R.id.btnBegin:
                begin();
                break;
        }
    }

    /**
     * @param context
     * @param isFirst 是否是首次进入
     */
    public static void start(Context context, boolean isFirst){
        Intent intent = new Intent(context, HotTagFragmentActivity.class);
        // The extra is always set, so bindPresenter reads this value instead of its default.
        intent.putExtra("isFirst", isFirst);
        context.startActivity(intent);
    }
}
