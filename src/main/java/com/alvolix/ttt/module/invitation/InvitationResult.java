/*
 * A contract for the invitation result screen: the presenter adds nothing to BasePresenter, and
 * the view only shows one loaded InvitationResultEntity.
 */
package com.alvolix.ttt.module.invitation;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.invitation.model.InvitationResultEntity;

public interface InvitationResult {

    interface Presenter extends BasePresenter {

    }

    interface View<T> extends BaseView<T> {
        void showData(InvitationResultEntity entity);
    }

}
