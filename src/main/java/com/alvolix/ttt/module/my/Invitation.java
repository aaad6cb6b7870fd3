/*
 * Declares the contract for the invite-friends screen: the view receives parsed data through
 * showData, and the presenter adds nothing of its own.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.my.model.InvitationEntity;

/**
 * 邀请
 */
public interface Invitation {

    interface View<T> extends BaseView<T> {
        /**显示数据*/
        void showData(InvitationEntity invitationEntity);
    }


    interface Presenter extends BasePresenter {

    }
}
