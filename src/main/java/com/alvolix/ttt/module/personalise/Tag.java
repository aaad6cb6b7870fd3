/*
 * Declares the tag screen contract. The presenter fetches the user's, normal and hot tags and
 * updates one TagEntity, and the view shows tag lists, receives the user's tags and refreshes its
 * list.
 */
package com.alvolix.ttt.module.personalise;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.personalise.model.TagEntity;

import java.util.List;

/**
 * 标签
 */

public interface Tag {
    interface View<T> extends BaseView<T> {
        void showTags(List<TagEntity> list);

        void getMyTagComplete(List<TagEntity> list);

        void notifyDataSetChanged();
    }

    interface Presenter extends BasePresenter {
        void getMyTag();

        void getNormalTags();

        void getHotTags();

        void updateTag(TagEntity entity);
    }
}
