/*
 * A view–presenter contract for the invitation screen: the view shows a loaded InvitationEntity
 * and receives the share-image result, which the presenter requests by image URL.
 */
package com.alvolix.ttt.module.invitation;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.invitation.model.InvitationEntity;
import com.alvolix.ttt.module.invitation.model.ShareImageEntity;

public interface Invitation {
    interface View<T> extends BaseView<T> {
        void showData(InvitationEntity entity);

        void onGetShareImageResult(ShareImageEntity entity);
    }

    interface Presenter extends BasePresenter {
        void getShareImage(String imageUrl);
    }
}
