/*
 * A contract for a paged detail list: the view receives each page with a flag that says whether to
 * replace or append, and is told when a refresh ends.
 */
package com.alvolix.ttt.module.invitation;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.invitation.model.InvitationDetailEntity;

public interface InvitationDetail {
    interface View<T> extends BaseView<T> {
        void refreshList(InvitationDetailEntity entity, boolean needClear);
        void onRefreshComplete();
    }

    interface Presenter extends BasePresenter {
    }
}
