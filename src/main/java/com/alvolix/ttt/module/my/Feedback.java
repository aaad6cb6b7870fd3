/*
 * Groups a view contract with a presenter that posts feedback text, an image URL and contact
 * details, then reports success or failure.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface Feedback {

    interface View<T> extends BaseView<T> {
    }

    interface Presenter extends BasePresenter {
        void postFeedback(String text, String imgUrl, String contactWay);

        void onFeedbackSuccess();

        void onFeedbackFailed(String errorInfo);
    }
}
