/*
 * Lets the user edit their nickname, the only edit type this screen handles. bindPresenter reads
 * the "type" extra, falling back to the nickname type. initViews shows the matching input field
 * and caps it at 15 characters with a live counter. initData fills the field from the locally
 * stored user, or opens the login screen if there is none. The title bar's save button trims the
 * input and hands a non-empty value to ChangeInfoPresenter.saveNickName.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.ChangeInfo;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.my.presenter.ChangeInfoPresenter;
import com.sylerex.jlibrary.common.JLog;

public class ChangeInfoActivity extends TTTActivity<ChangeInfo.Presenter>
		implements ChangeInfo.View<ChangeInfo.Presenter> {
	private final String TAG = "ChangeInfoActivity";
	/**昵称**/
	public static final String TYPE_NICK_NAME = "nickName";
	/**传过来的type**/
	private String type;
	private ChangeInfo.Presenter mPresenter;
	private View top_title;
	private Button top_title_back;
	private Button top_title_btn2;
	private TextView top_title_name;
	private View topDivider;
	
	private LinearLayout llyNickName;
	private EditText etNickName;//昵称
	private TextView tvCount;//输入文字个数

	/**最大昵称的长度**/
	private final int MAX_NICK_NAME_LENGTH = 15;
	
	@Override
	protected int createView() {
		return R.layout.change_info_main;
	}

	@Override
	protected void bindPresenter() {
		if(getIntent() != null){
			// The extra is written by start(); other callers may omit it, which is why the default
			// below exists.
			type = getIntent().getStringExtra("type");
		}
		
		// Any value that Utils.isEmpty reports as empty falls back to the nickname editor.
		if(Utils.isEmpty(type)){
			type = TYPE_NICK_NAME;
		}
		JLog.d(TAG, "type:" + type);
		mPresenter = new ChangeInfoPresenter(mActivity, this);
		bindPresenter(mPresenter);
	}

	@Override
	protected void initViews() {
		// 标题
		top_title = findViewById(R.id.top_title);
		top_title_back = (Button) findViewById(R.id.top_title_back);
		top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
		top_title_name = (TextView) findViewById(R.id.top_title_name);
		topDivider = findViewById(R.id.divider);
		
		top_title_name.setText(getStringById(R.string.feed_back));
		top_title_btn2.setText(getStringById(R.string.save));
		top_title_btn2.setVisibility(View.VISIBLE);
		
		top_title_back.setOnClickListener(mOnSingleClickListener);
		top_title_btn2.setOnClickListener(mOnSingleClickListener);
		
		llyNickName = (LinearLayout) findViewById(R.id.llyNickName);
		etNickName = (EditText) findViewById(R.id.etNickName);
		tvCount = (TextView) findViewById(R.id.tvCount);
		
		etNickName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counter shown as "typed/max", for example "7/15".
				String count = "0/" + MAX_NICK_NAME_LENGTH;
				if (s == null) {
					tvCount.setText(count);
				} else {
					String content = s.toString();
					count = content.length() + "/" + MAX_NICK_NAME_LENGTH;
					// For example, pasting 18 characters cuts the text to the first 15 and shows a
					// toast. setText fires this watcher again, but with 15 characters, so that
					// pass only writes "15/15" and does not loop.
					if (content.length() > MAX_NICK_NAME_LENGTH) {
						content = content.substring(0, MAX_NICK_NAME_LENGTH);
						etNickName.setText(content);
						// setText puts the cursor at the start, so it is moved back to the end for
						// further typing.
						etNickName.setSelection(etNickName.getText().length());
						count = MAX_NICK_NAME_LENGTH + "/"
								+ MAX_NICK_NAME_LENGTH;
						showToast("最多输入" + MAX_NICK_NAME_LENGTH + "个字");
					}
					tvCount.setText(count);
				}
			}
		});
		
		//隐藏布局
		llyNickName.setVisibility(View.GONE);
		
		// Only the nickname type makes its layout visible again and sets the title.
		if(type.equals(TYPE_NICK_NAME)){
			top_title_name.setText("修改昵称");
			llyNickName.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void initData() {
		//用户
		UserEntity user = UserUtils.getLocalUserInfo(mActivity);
		if(user == null){
			//用户信息有误，或已经退出，跳到登录页面
			LoginActivity.start(mActivity, null);
		}else{
			// Setting the text runs the TextWatcher, so the counter is correct for the preloaded
			// nickname.
			etNickName.setText(user.getNickname());
		}
	}
	
	/**
	 * Trims the nickname, rejects an empty result with a toast, and otherwise sends it to the
	 * presenter.
	 */
	private void saveResult(){
		if(type.equals(TYPE_NICK_NAME)){
			//昵称
			String nick = etNickName.getText().toString().trim();
			if(Utils.isEmpty(nick)){
				showToast("请输入您的昵称");
			}else{
				mPresenter.saveNickName(nick);
			}
		}
	}

	@Override
	protected void onSingleClick(View v) {
		super.onSingleClick(v);
		// Only the save button is handled here; the base class gets every click first through
		// super.
		switch (v.getId()) {
		case R.id.top_title_btn2:
			saveResult();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Launches the editor; the type given here becomes the "type" extra read in bindPresenter.
	 */
	public static void start(Context context, String type){
		Intent intent = new Intent(context, ChangeInfoActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
