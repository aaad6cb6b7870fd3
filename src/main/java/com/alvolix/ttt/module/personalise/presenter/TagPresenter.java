/*
 * Loads tag lists for the tag screen and sends single tag updates, using the inherited addRequest
 * with a request code that the response handlers switch on. Trade and hot tag lists share one
 * request code, so both are parsed by resolveMainData and shown through showTags, while the user's
 * own tags go to getMyTagComplete. updateTag remembers the TagEntity it sent in currentTag, so a
 * failed update can flip that same object's selected flag and redraw the list.
 */
package com.alvolix.ttt.module.personalise.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.personalise.Tag;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagPresenter extends BasePresenterImpl implements Tag.Presenter {
    private final String TAG = "TagPresenter";

    private final int REQUEST_CODE_GET_HOT_TAG = 8;
    private final int REQUEST_CODE_GET_MY_TAG = 9;
    private final int REQUEST_CODE_UPDATE_TAG = 16;
    private Tag.View<Tag.Presenter> mView;
    /**
     * Only the most recent tag passed to updateTag is kept; it is read back when that update's
     * response or error arrives.
     */
    private TagEntity currentTag;

    public TagPresenter(Context context, Tag.View<Tag.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "Tag.View could not be null");
    }

    @Override
    public void initVariables() {//do nothing
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getNormalTags() {
        // Uses the hot-tag request code, so its response is handled exactly like getHotTags.
        String url = Urls.getUrl(Urls.TAGS_TRADE);
        Map<String, String> params = new HashMap<>();
        addRequest(url, params, REQUEST_CODE_GET_HOT_TAG);
    }

    @Override
    public void getHotTags() {
        String url = Urls.getUrl(Urls.TAGS_HOT);
        Map<String, String> params = new HashMap<>();
        addRequest(url, params, REQUEST_CODE_GET_HOT_TAG);
    }

    @Override
    public void getMyTag() {
        String url = Urls.getUrl(Urls.TAGS_MY_TAGS);
        Map<String, String> params = new HashMap<>();
        addRequest(url, params, REQUEST_CODE_GET_MY_TAG);
    }

    @Override
    public void updateTag(TagEntity entity) {
        mView.showDialog(null, false, false);

        currentTag = entity;
        JLog.d(TAG, "update tag:" + entity.toString());

        String url = Urls.getUrl(Urls.TAGS_UPDATE);
        Map<String, String> params = new HashMap<>();
        // Only the tag id is sent, under the hotlabel parameter; the selected flag is not part of
        // the request.
        params.put("hotlabel", entity.getTid());
        addRequest(url, params, REQUEST_CODE_UPDATE_TAG);
    }

    /**
     * 处理主数据
     *
     * @param jsonData
     */
    private void resolveMainData(String jsonData) {
        List<TagEntity> tagList = JsonUtils.getListData(jsonData, TagEntity.class);
        mView.showTags(tagList);
    }

    /**
     * 处理我的标签数据
     *
     * @param jsonData
     */
    private void resolveMyTagData(String jsonData) {
        List<TagEntity> tagList = JsonUtils.getListData(jsonData, TagEntity.class);
        mView.getMyTagComplete(tagList);
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_GET_HOT_TAG:
            case REQUEST_CODE_GET_MY_TAG:
                mView.showErrorView();
                break;
            case REQUEST_CODE_UPDATE_TAG:
                mView.toastMessage("请求失败，请重试");
                // Inverts the selected flag on the object passed to updateTag, then asks the view
                // to redraw. For example, a tag that was selected when sent shows as unselected
                // afterwards.
                currentTag.setSelected(!currentTag.isSelected());

                mView.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        //通过统一的方法处理
        if (super.handleNetWorkData(result, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
            //返回true，表示已经处理完了数据
            return true;
        }

        switch (requestCode) {
            case REQUEST_CODE_GET_HOT_TAG:
                resolveMainData(result);
                break;
            case REQUEST_CODE_GET_MY_TAG:
                resolveMyTagData(result);
                break;
            case REQUEST_CODE_UPDATE_TAG:
                mView.dismissAllDialog();
                // On resultCode 0 nothing further happens; any other code gets the same toast,
                // flip and redraw as the error path.
                if (resultCode != 0) {
                    mView.toastMessage("请求失败，请重试");
                    currentTag.setSelected(!currentTag.isSelected());
                    mView.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

        // Always true, whatever the request code.
        return true;
    }

}
