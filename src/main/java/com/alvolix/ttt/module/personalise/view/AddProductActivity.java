/*
 * Collects a product's name, description, up to nine images and at least one tag, and saves them
 * through the presenter, either as a new product or as an edit of the one whose id arrives in the
 * "product_id" extra. productId must be set by bindPresenter before initViews runs, because
 * initViews picks the titles and delete-button visibility from it. onCreate then asks the
 * presenter to load the product only when an id exists and no saved state is being restored.
 * Submitting validates the form, uploads selectedList through UpYunTask and, once every upload
 * completes, passes the uploaded items and tagList to saveResult. The hasEdit flag is set by the
 * text watchers, image results and tag events, and it decides whether back asks for confirmation.
 */
package com.alvolix.ttt.module.personalise.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.upyun.UpYunTask;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.common.views.NoScrollGridView;
import com.alvolix.ttt.module.personalise.AddProduct;
import com.alvolix.ttt.module.personalise.adapter.SelectPhotoAdapter;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.model.ProductDetailEntity;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.alvolix.ttt.module.personalise.presenter.AddProductPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jrxbus2.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增或编辑商品
 */

public class AddProductActivity extends TTTActivity<AddProduct.Presenter>
        implements AddProduct.View<AddProduct.Presenter>, ReloadListener, AdapterView.OnItemClickListener {
    private final String TAG = "AddProductActivity";
    /**
     * Request code for the image picker; onActivityResult appends the images it returns to
     * selectedList.
     */
    private final int REQUEST_CODE_SELECT_PIC = 8;
    /**
     * Matched in onActivityResult, where the returned list replaces selectedList in place.
     */
    private final int REQUEST_CODE_BROWSE_PIC = 9;
    private final int MAX_TITLE_LENGTH = 15;//名称最大长度
    private final int MAX_CONTENT_LENGTH = 500;//描述最大长度
    /**
     * onItemClick subtracts the current count from this to cap each picker session, e.g. with 3
     * images already selected the picker allows 6 more.
     */
    private final int MAX_IMAGE_COUNT = 9;//最多9张图

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private ImageView ivClear;
    private EditText etProductName;
    private EditText etProductDes;
    private TextView tvCount;
    private NoScrollGridView nsgvImages;
    private LinearLayout llyTags;
    private TextView tvTags;
    private Button btnDelete;

    private String productId; //产品ID
    /**
     * True once the name, description, images or tags change, which makes onBackKeyClicked ask
     * before discarding.
     */
    private boolean hasEdit = false;

    private AddProduct.Presenter mPresenter;
    private UpYunTask mTask;

    /**
     * Images shown in the grid and uploaded on submit; onItemClick treats the position equal to
     * its size as the add cell.
     */
    private List<ImageItem> selectedList;
    private SelectPhotoAdapter adapter;

    /**
     * Tags shown in tvTags and sent as ids on save; submit refuses to save while it is empty.
     */
    private List<TagEntity> tagList; //标签列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing the bundle lets initData skip the server load when onRestoreInstanceState will
        // refill the form.
        initData(savedInstanceState);
    }

    @Override
    protected int createView() {
        return R.layout.add_product_main;
    }

    @Override
    protected void bindPresenter() {
        // Only a non-null product_id extra switches the screen into edit mode; otherwise productId
        // stays null and saveResult passes null to the presenter.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getString("product_id") != null) {

            productId = getIntent().getExtras().getString("product_id");
        }

        mPresenter = new AddProductPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);

        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        if (Utils.isEmpty(productId)) {
            top_title_name.setText(getStringById(R.string.add_product));
        } else {
            top_title_name.setText(getStringById(R.string.update_product));
        }

        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.VISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        ivClear = (ImageView) findViewById(R.id.ivClear);
        etProductName = (EditText) findViewById(R.id.etProductName);
        etProductDes = (EditText) findViewById(R.id.etProductDes);
        tvCount = (TextView) findViewById(R.id.tvCount);
        nsgvImages = (NoScrollGridView) findViewById(R.id.nsgvImages);
        llyTags = (LinearLayout) findViewById(R.id.llyTags);
        tvTags = (TextView) findViewById(R.id.tvTags);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        ivClear.setVisibility(View.INVISIBLE);
        ivClear.setOnClickListener(mOnSingleClickListener);
        llyTags.setOnClickListener(mOnSingleClickListener);
        btnDelete.setOnClickListener(mOnSingleClickListener);

        etProductDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change marks the form edited, including setText calls from showProduct and
                // onRestoreInstanceState.
                hasEdit = true;
                if (s == null) {
                    tvCount.setText("0/" + MAX_CONTENT_LENGTH);
                } else {
                    String content = s.toString();

                    String count = content.length() + "/" + MAX_CONTENT_LENGTH;
                    // Example: pasting 510 characters cuts the text to 500 and calls setText,
                    // which fires this watcher again with exactly 500, so the second pass stops at
                    // this check.
                    if (content.length() > MAX_CONTENT_LENGTH) {
                        content = content.substring(0, MAX_CONTENT_LENGTH);

                        etProductDes.setText(content);
                        // Puts the cursor back at the end after the replacement text is set.
                        etProductDes.setSelection(etProductDes.getText().length());
                        count = (MAX_CONTENT_LENGTH + "/" + MAX_CONTENT_LENGTH);
                        showToast("最多输入" + MAX_CONTENT_LENGTH + "个字");
                    }
                    tvCount.setText(count);
                }
            }
        });

        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasEdit = true;

                String content = s.toString();
                // The clear icon appears only for non-blank text; a name of only spaces keeps it
                // hidden.
                if (content.trim().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }

                // Same truncate-and-set pattern as the description, capped at 15, but with no
                // counter shown.
                if (content.length() > MAX_TITLE_LENGTH) {
                    content = content.substring(0, MAX_TITLE_LENGTH);

                    etProductName.setText(content);
                    etProductName.setSelection(etProductName.getText().length());
                    showToast("最多输入" + MAX_TITLE_LENGTH + "个字");
                }
            }
        });

        // Overrides the finish label set above with save when editing; delete is only offered for
        // an existing product.
        if (Utils.isEmpty(productId)) {
            top_title_btn2.setText(getStringById(R.string.finish));
            btnDelete.setVisibility(View.GONE);
        } else {
            top_title_btn2.setText(getStringById(R.string.save));
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initVariables() {
        // The list must exist before the adapter is built around it; notifyDataSetChanged later
        // rebuilds the adapter over whatever list this field holds.
        selectedList = new ArrayList<>();
        adapter = new SelectPhotoAdapter(mActivity, selectedList);
        nsgvImages.setAdapter(adapter);
        nsgvImages.setOnItemClickListener(this);

        tagList = new ArrayList<>();
        mTask = new UpYunTask();
    }

    @Override
    protected void initData() {

    }

    protected void initData(Bundle savedInstanceState) {
        // Skips loading when recreating from saved state, so restored edits are not overwritten by
        // server data.
        if (!Utils.isEmpty(productId) && savedInstanceState == null) {
            mPresenter.getData(productId);
        }
    }

    /**
     * 提交，将会将图片上传到又拍云，上传完成后，回调onAllUploadComplete()方法
     */
    private void submit() {
        // Checks run in order and stop at the first failure: name, description, at least one
        // image, at least one tag; whitespace-only text counts as empty.
        if (etProductName.getText() != null &&
                etProductName.getText().toString().trim().length() < 1) {
            showToast(R.string.product_name_not_null);
        } else if (etProductDes.getText() != null &&
                etProductDes.getText().toString().trim().length() < 1) {
            showToast(R.string.product_des_not_null);
        } else if (selectedList.size() < 1) {
            showToast(R.string.product_image_not_null);
        } else if (tagList.size() < 1) {
            showToast(R.string.product_tag_not_null);
        } else {
            // The progress dialog cannot be cancelled; it is dismissed on upload error here, while
            // on success saveResult hands over to the presenter.
            showProgress(null, "正在保存...", false);
            //上传图片
            UpYunTask.OnImageUpLoadListener listener = new UpYunTask.OnImageUpLoadListener() {
                @Override
                public void onUploading(int position, long sum, long total) {

                }

                @Override
                public void onUploadComplete(List<ImageItem> list, int position) {

                }

                @Override
                public void onAllUploadComplete(List<ImageItem> list) {
                    // This uploaded list, not selectedList, is what saveResult turns into the
                    // image JSON.
                    saveResult(list);
                }

                @Override
                public void onUploadError(List<ImageItem> list, int position, String errorMsg) {
                    JLog.e(TAG, "upload error, position:" + position + ", errorMsg:" + errorMsg);
                    dismissAllDialog();
                    JToast.makeTextCenter(mActivity, "上传图片失败，请重试");
                }
            };
            // Images go under the /product/ prefix together with the local user id; the listener
            // above drives the rest of the save.
            mTask.uploadImage(selectedList, "/product/", UserUtils.getLocalUid(mActivity), listener);
        }
    }

    @Override
    public void reload() {
        // Reloading from the error view only applies in edit mode; a new product has nothing to
        // fetch.
        if (!Utils.isEmpty(productId)) {
            mPresenter.getData(productId);
        }
    }

    @Override
    public void showProduct(ProductDetailEntity entity) {
        etProductName.setText(entity.getTitle());
        etProductDes.setText(entity.getContent());
        // Filling in the loaded product is not an edit by the user.
        hasEdit = false;

        // Replaces rather than appends the images; each URL becomes an ImageItem, so loaded and
        // newly picked images share one list.
        selectedList.clear();
        for (int i = 0; i < entity.getImgurls().size(); i++) {
            ImageItem item = new ImageItem(entity.getImgurls().get(i));
            selectedList.add(item);
        }
        notifyDataSetChanged();

        tagList.clear();
        // The null check lets a product without tags load with an empty tag list.
        for (int i = 0; entity.getTags() != null && i < entity.getTags().size(); i++) {
            tagList.add(entity.getTags().get(i).copy());
        }
        showTags(tagList);
    }

    private void saveResult(List<ImageItem> list) {
        String pname = etProductName.getText().toString().trim();
        String pdesc = etProductDes.getText().toString().trim();
        // Image and tag lists become JSON strings through Utils; the text is trimmed, matching the
        // checks in submit.
        String pimgurls = Utils.getPathJson(list);
        String labels = Utils.getTagIdJson(tagList);

        mPresenter.saveProduct(productId, pname, pdesc, pimgurls, labels);
    }

    private void notifyDataSetChanged() {
        // Builds a new adapter instead of notifying the old one, which also picks up a
        // selectedList reassigned in onRestoreInstanceState.
        adapter = new SelectPhotoAdapter(mActivity, selectedList);
        nsgvImages.setAdapter(adapter);
    }

    private void deleteProduct(final String productId) {

        // Nothing happens without an id; the presenter is only called from the dialog's OK button.
        if (!Utils.isEmpty(productId)) {
            showAlertDialog("提示", "是否删除该产品",
                    getStringById(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mPresenter.deleteProduct(productId);
                        }
                    },
                    getStringById(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, false, true);
        }
    }

    private void showTags(List<TagEntity> tagList) {
        // Every name is prefixed with ", " and the first comma is then removed, so tags a and b
        // give " a, b" with a leading space; an empty list gives an empty string.
        String tags = "";
        for (int i = 0; i < tagList.size(); i++) {
            tags += ", " + tagList.get(i).getTname();
        }
        tags = tags.replaceFirst(",", "");
        tvTags.setText(tags);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Setting the text fires both watchers, so a restored form counts as edited.
            etProductName.setText(savedInstanceState.getString("product_name", ""));
            etProductDes.setText(savedInstanceState.getString("product_des", ""));

            // Restored lists replace the fields outright, so the grid and the tag text are
            // refreshed from the new objects.
            Serializable selected_list = savedInstanceState.getSerializable("selected_list");
            if (selected_list != null) {
                selectedList = (List<ImageItem>) selected_list;
                notifyDataSetChanged();
            }

            Serializable tag_list = savedInstanceState.getSerializable("tag_list");
            if (tag_list != null) {
                tagList = (List<TagEntity>) tag_list;
                showTags(tagList);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState == null) {
            outState = new Bundle();
        }

        outState.putString("product_name", etProductName.getText().toString());
        outState.putString("product_des", etProductDes.getText().toString());
        // The lists are ArrayLists created in initVariables or restored here, so the casts to
        // Serializable hold.
        outState.putSerializable("selected_list", (Serializable) selectedList);
        outState.putSerializable("tag_list", (Serializable) tagList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JLog.d(TAG, "onItemClick, position=" + position + ", selectedList.size=" + selectedList.size());
        // The cell just past the last image opens the multi-select picker, capped at the remaining
        // room; any other cell opens the browser at that image.
        if (position == selectedList.size()) {
            ImageConfig.Builder builder = Utils.getDefaultImageConfigBuilder(mActivity);
            builder.setMutiSelect(true).setCrop(false).
                    setMaxSize(MAX_IMAGE_COUNT - selectedList.size()).
                    setRequestCode(REQUEST_CODE_SELECT_PIC);
            PhotoUtils.choosePhoto(mActivity, builder.build());
        } else {
            PhotoUtils.imagesBrowse(mActivity, selectedList, position,
                    MAX_IMAGE_COUNT, false, false);
        }
    }

    @Override
    protected boolean onBackKeyClicked(final int resultCode) {
        // Back is always consumed by returning true; the activity finishes either directly or from
        // the dialog's OK button.
        if (hasEdit) {
            showAlertDialog("提示", "是否放弃修改",
                    getStringById(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(resultCode);
                        }
                    }, getStringById(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, false, true);
        } else {
            finish(resultCode);
        }

        return true;
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()) {
            case R.id.top_title_btn2:
                Utils.hideInput(mActivity, top_title_btn2);

                submit();
                break;
            case R.id.ivClear:
                etProductName.setText("");
                break;
            case R.id.llyTags:
                // Passes the current tags; the chosen tags come back through onSelectTagBack, not
                // onActivityResult.
                TagFragmentActivity.start(mActivity, tagList);
                break;

            case R.id.btnDelete:
                deleteProduct(productId);
                break;
            default:
                break;
        }
    }

    /**
     * 选择标签返回
     *
     * @param event
     */
    @Subscribe
    public void onSelectTagBack(ChangeTagsEvent event) {
        // Only SELECT_NORMAL events update this form. Other types are ignored.
        if (event.getType() == TagFragment.Type.SELECT_NORMAL) {
            hasEdit = true;

            tagList.clear();
            // Replaces the contents in place, keeping the same list object that
            // onSaveInstanceState stores.
            tagList.addAll(event.getTags());

            showTags(tagList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_SELECT_PIC:
                // Set even when the picker is cancelled.
                hasEdit = true;
                if (resultCode == Activity.RESULT_OK) {

                    if (data == null) {
                        toastMessage("选择图片出错");
                        return;
                    }

                    @SuppressWarnings("unchecked")
                    List<ImageItem> list = (List<ImageItem>) data.getExtras().getSerializable("selected_list");
                    if (list != null) {
                        // Picked images are appended after the existing ones; the picker's max
                        // size keeps the total within nine.
                        selectedList.addAll(list);
                        notifyDataSetChanged();
                    }
                }
                break;

            case REQUEST_CODE_BROWSE_PIC:
                @SuppressWarnings("unchecked")
                List<ImageItem> list = (List<ImageItem>) data.getExtras().getSerializable("selected_list");
                if (list != null) {
                    selectedList.clear();
                    selectedList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param context
     * @param productId 产品ID，新增产品时，请传 null
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, AddProductActivity.class);
        // No extra is added for an empty id, so bindPresenter leaves productId null and the screen
        // opens in add mode.
        if (!Utils.isEmpty(productId)) {
            intent.putExtra("product_id", productId);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        // Never carries product_id, so this always opens the add form.
        Intent intent = new Intent(activity, AddProductActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
