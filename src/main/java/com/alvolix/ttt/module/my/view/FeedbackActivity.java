/*
 * Collects user feedback, made of up to 200 characters of text, an optional contact field and up
 * to 4 images chosen through a grid. Tapping the cell just after the last image opens a
 * multi-select picker. Tapping an image opens a browser. Both come back through onActivityResult,
 * which updates selectedList and rebuilds the grid adapter. On submit, the text is checked and a
 * progress dialog is shown. If images were chosen, they are uploaded through UpYunTask first. In
 * every case, saveResult then posts the trimmed text, a path JSON built from the image list, and
 * the trimmed contact info through the presenter.
 */
package com.alvolix.ttt.module.my.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.upyun.UpYunTask;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.NoScrollGridView;
import com.alvolix.ttt.module.my.Feedback;
import com.alvolix.ttt.module.my.presenter.FeedbackPresenter;
import com.alvolix.ttt.module.personalise.adapter.SelectPhotoAdapter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends TTTActivity<Feedback.Presenter>
		implements Feedback.View<Feedback.Presenter>,
		AdapterView.OnItemClickListener {
	private final String TAG = "FeedbackActivity";
	/**
	 * Request codes tell the picker result apart from the browser result in onActivityResult.
	 */
	private final int REQUEST_CODE_SELECT_PIC = 0x08;
	private final int REQUEST_CODE_BROWSE_PIC = 0x09;
	/**最大输入的字数**/
	private final int MAX_LENGTH = 200;
	/**最多可选的图片数**/
	private final int MAX_IMAGE_COUNT = 4;

	private View top_title;
	private Button top_title_back;
	private Button top_title_btn2;
	private TextView top_title_name;
	private View topDivider;
	
	private Button btnSubmit;//提交
	private EditText etContent;//意见
	private TextView tvCount;//输入的字数
	private EditText etContactInfo;//电话或QQ
	private NoScrollGridView noScrollgridview;
	private SelectPhotoAdapter adapter;
	/**
	 * The one list shared by the adapter, the picker and browser results, and the upload task; the
	 * same instance is reused, never replaced.
	 */
	private List<ImageItem> selectedList;
	
	private Feedback.Presenter mPresenter;
	/**
	 * Created once in initVariables and reused on each submit, including retries after an upload
	 * error.
	 */
	private UpYunTask mTask;
	
	@Override
	protected int createView() {
		return R.layout.feed_back_main;
	}

	@Override
	protected void bindPresenter() {
		mPresenter = new FeedbackPresenter(mActivity, this);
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
		top_title_btn2.setText(getStringById(R.string.finish));
		top_title_btn2.setVisibility(View.INVISIBLE);
		
		top_title_back.setOnClickListener(mOnSingleClickListener);
		top_title_btn2.setOnClickListener(mOnSingleClickListener);
		
		etContent = (EditText) findViewById(R.id.etContent);
		tvCount = (TextView) findViewById(R.id.tvCount);
		etContactInfo = (EditText) findViewById(R.id.etContactInfo);
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(mOnSingleClickListener);
		
		noScrollgridview.setOnItemClickListener(this);

		// 监听内容改变
		etContent.addTextChangedListener(new TextWatcher() {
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
				String count = "0/" + MAX_LENGTH;
				if (s == null) {
					tvCount.setText(count);
				} else {
					String content = s.toString();
					count = content.length() + "/" + MAX_LENGTH;
					// For example, 230 characters are cut to 200. The nested setText call
					// re-enters this watcher with exactly 200 characters, so it just shows
					// "200/200".
					if (content.length() > MAX_LENGTH) {
						content = content.substring(0, MAX_LENGTH);
						etContent.setText(content);
						etContent.setSelection(etContent.getText().length());
						count = MAX_LENGTH + "/" + MAX_LENGTH;
						showToast("最多输入" + MAX_LENGTH + "个字");
					}
					tvCount.setText(count);
				}
			}
		});
	}

	@Override
	protected void initVariables() {
		selectedList = new ArrayList<ImageItem>();
		// The adapter gets the list itself, not a copy, so later changes to selectedList are what
		// it renders.
		adapter = new SelectPhotoAdapter(mActivity, selectedList, MAX_IMAGE_COUNT);
		noScrollgridview.setAdapter(adapter);
		
		mTask = new UpYunTask();
	}

	@Override
	protected void initData() {
		
	}
	
	private void submit(){
		// Checks the raw length, so the text is trimmed only later in saveResult.
		if(etContent.getText() == null || etContent.getText().length() < 1){
			showToast("请输入你的问题和意见");
			return;
		}
		
		Utils.hideInput(mActivity, top_title_back);
		
		showProgress(null, "正在提交...", false);

		// With no images there is nothing to upload, so the feedback is posted at once with the
		// empty list.
		if(selectedList.size() < 1){
			saveResult(selectedList);
			return;
		}
		
		//如果有图片要上传
		UpYunTask.OnImageUpLoadListener listener = new UpYunTask.OnImageUpLoadListener() {

			@Override
			public void onUploading(int position, long bytesWrite,
					long contentLength) {
				
			}

			@Override
			public void onUploadComplete(List<ImageItem> selectedList,
					int position) {
				
			}

			// Posting happens only after every image has uploaded; the progress dialog from above
			// stays up until then.
			@Override
			public void onAllUploadComplete(List<ImageItem> selectedList) {
				saveResult(selectedList);
			}

			// Closes the progress dialog and leaves selectedList as it was, so pressing submit
			// again retries the whole upload.
			@Override
			public void onUploadError(List<ImageItem> selectedList,
					int position, String errorMsg) {
				JLog.e(TAG, "upload error, position:" + position + ", errorMsg:" + errorMsg);
				dismissAllDialog();
				JToast.makeTextCenter(mActivity, "上传图片失败，请重试");
			}
		};
		
		mTask.uploadImage(selectedList, "/feedback/", UserUtils.getLocalUid(mActivity), listener);
	}
	
	/**
	 * Gathers the current text and contact field and the image list, either the one returned by
	 * the upload task or the empty selection.
	 */
	private void saveResult(List<ImageItem> list){
		String content = etContent.getText().toString().trim();
		String imags = Utils.getPathJson(list);
		String mobile_qq = etContactInfo.getText().toString().trim();
		
		mPresenter.postFeedback(content, imags, mobile_qq);
	}
	
	
	/**刷新界面**/
	private void notifyDataSetChanged(){
		adapter = new SelectPhotoAdapter(mActivity, selectedList, MAX_IMAGE_COUNT);
		noScrollgridview.setAdapter(adapter);
	}

	@Override
	protected void onSingleClick(View v) {
		super.onSingleClick(v);
		switch (v.getId()) {
		case R.id.btnSubmit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JLog.d(TAG, "onItemClick, position=" + position + ", selectedList.size=" + selectedList.size());
		// Positions 0 to size-1 are chosen images; the position equal to size is treated as the
		// add-picture cell.
		if (position == selectedList.size()) {
			//选择图片
			com.sylerex.jlibrary.photo.select.ImageConfig.Builder builder = Utils
					.getDefaultImageConfigBuilder(mActivity);
			// The picker may return only the remaining quota. For example, with 1 image already
			// chosen it allows 3 more.
			builder.setMutiSelect(true).setCrop(false).setMaxSize(MAX_IMAGE_COUNT - selectedList.size()).setRequestCode(REQUEST_CODE_SELECT_PIC);
			PhotoUtils.choosePhoto(mActivity, builder.build());
		} else {
			PhotoUtils.imagesBrowse(mActivity, selectedList, position, REQUEST_CODE_BROWSE_PIC, false, false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PIC:// 选择图片返回
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					toastMessage("选择图片出错");
					return;
				}
				
				List<ImageItem> list = (List<ImageItem>) data.getExtras().getSerializable("selected_list");
				
				if (list != null) {
					// New picks are appended to the current selection.
					selectedList.addAll(list);
					notifyDataSetChanged();
				}
			}
			break;
		case REQUEST_CODE_BROWSE_PIC:// 浏览图片
			// Unlike the picker case, this branch does not check resultCode.
			List<ImageItem> list = (List<ImageItem>) data.getExtras()
					.getSerializable("selected_list");

			if (list != null) {
				// The list returned by the browser replaces the selection, so whatever it returns
				// becomes the new set of images.
				selectedList.clear();
				selectedList.addAll(list);
				notifyDataSetChanged();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Launches the feedback screen; it needs no extras.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}
}
