/*
 * Lets the user edit one piece of text on its own screen and hands the result back to the caller.
 * A caller uses start(), which packs a bar title, the initial text and a MaxInput value into the
 * intent extras and launches for a result with EDITTEXTVIEWREQUESTCODE. initDatas reads those
 * extras back into the bar title and the EditText. Saving returns the edited text under
 * "contentTv" with RESULT_OK; back only finishes, so the caller gets Android's default
 * RESULT_CANCELED with no data.
 */
package com.alvolix.ttt.module.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;

public class EditTextViewActicty extends IBaseMvpActivity implements BarClickListener{
    @BindView(R.id.barView)
    BarView barView;
    @BindView(R.id.inPutTextView)
    EditText inputEditText;

    /**
     * Request code 0x201 (513 decimal); the caller matches it in onActivityResult to recognise
     * this screen's result.
     */
    public static final int EDITTEXTVIEWREQUESTCODE=0x201;
    @Override
    protected int getContentResId() {
        return R.layout.edit_textview_activity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        // Assumes the activity was launched through start(), because getExtras() is dereferenced
        // directly with no fallback.
        String barTitle=getIntent().getExtras().getString("barTitle");
        barView.setBarTitleName(barTitle);
        barView.setBarOnClickListener(this);
        barView.setShowBarCustomBtn(0,"保存");
        String contentTv=getIntent().getExtras().getString("contentTv");
        inputEditText.setText(contentTv);


        int MaxInput=getIntent().getExtras().getInt("MaxInput");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void presenerDetachView() {

    }

    @Override
    public void bindPresenter(Object o) {

    }

    @Override
    public void unBindPresenter() {

    }
    public static void start(Activity context,String barTitle,String contentTv,int MaxInput){
        Intent intent = new Intent(context,EditTextViewActicty.class);
        Bundle bundle=new Bundle();
        bundle.putString("barTitle",barTitle);
        bundle.putInt("MaxInput",MaxInput);
        bundle.putString("contentTv",contentTv);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,EDITTEXTVIEWREQUESTCODE);
    }

    @Override
    public void backOnClick() {
        finish();
    }

    @Override
    public void customOnClick() {
        Intent mIntent=new Intent();
        // Uses the same "contentTv" key that start() used for the initial text, so the caller
        // reads the edited text under the key it sent.
        mIntent.putExtra("contentTv",inputEditText.getText().toString());
        setResult(RESULT_OK,mIntent);
        finish();
    }
}
