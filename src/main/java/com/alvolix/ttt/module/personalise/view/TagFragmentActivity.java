/*
 * Hosts a TagFragment in normal mode inside a screen with a title bar and a confirm button. Tags
 * passed through the "selectedTags" extra are handed to the fragment before it is added, so they
 * appear preselected. On confirm, the fragment's selected tags are posted as a ChangeTagsEvent on
 * RxBus2 and the screen finishes, as long as at least one tag is chosen.
 */
package com.alvolix.ttt.module.personalise.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTFragmentActivity;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.sylerex.jrxbus2.RxBus2;

import java.io.Serializable;
import java.util.List;

public class TagFragmentActivity extends TTTFragmentActivity {
    private final String TAG = "TagFragmentActivity";
    private TagFragment tagFragment;

    private List<TagEntity> selectedTags;

    private View top_title;
    private Button top_title_back;
    private TextView top_title_name;
    private Button top_title_btn2;
    private View topDivider;

    @Override
    protected int createView() {
        return R.layout.tag_normal_main;
    }

    @Override
    protected void bindPresenter() {
        // This screen has no presenter. The bindPresenter hook is used only to read the
        // preselected tags from the intent before initVariables builds the fragment.
        if(getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getSerializable("selectedTags") != null){
            selectedTags = (List<TagEntity>) getIntent().getExtras().getSerializable("selectedTags");
        }
    }

    @Override
    protected void initViews() {
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("选择行业标签");
        top_title_btn2.setText(getStringById(R.string.ok));
        top_title_btn2.setVisibility(View.VISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {
        // Type and preselected tags are set before addFragment, because the fragment reads them
        // during its own initialisation.
        tagFragment = new TagFragment();
        tagFragment.setType(TagFragment.Type.SELECT_NORMAL);

        if(selectedTags != null){
            tagFragment.setMyTagList(selectedTags);
        }

        addFragment(R.id.content, tagFragment);
    }

    @Override
    protected void initData() {

    }

    /**
     * 选择好了，通知所有相关Activity退出
     */
    private void selectOK(){
        List<TagEntity> tags = tagFragment.getSelectedTag();
        // An empty selection shows a toast and keeps the screen open, so no event is posted.
        if (tags.size() < 1) {
            showToast("至少需要选择一个行业标签");
        } else {
            ChangeTagsEvent event = new ChangeTagsEvent();
            event.setResultCode(Activity.RESULT_OK);
            // The event carries the fragment's mode, which is always SELECT_NORMAL here, so
            // subscribers can tell which tag screen produced it.
            event.setType(tagFragment.getType());
            event.setTags(tags);

            RxBus2.getInstance().post(event);
            finish(Activity.RESULT_OK);
        }
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        // Only the confirm button is handled here; every click is passed to super first.
        switch (v.getId()){
            case R.id.top_title_btn2:
                selectOK();
                break;
        }
    }

    public static void start(Context context, List<TagEntity> selectedTags){
        Intent intent = new Intent(context, TagFragmentActivity.class);
        if(selectedTags != null){
            Bundle bundle = new Bundle();
            // The cast requires the caller's list to be Serializable (an ArrayList is); any other
            // List would throw ClassCastException here. When the list is null, no extra is added.
            bundle.putSerializable("selectedTags", (Serializable) selectedTags);
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }
}
