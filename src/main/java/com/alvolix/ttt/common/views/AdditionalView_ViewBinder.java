/*
 * Entry point for binding AdditionalView: each bind call creates a new binding that fills the
 * target's view fields.
 */
package com.alvolix.ttt.common.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdditionalView_ViewBinder implements ViewBinder<AdditionalView> {
    @Override
    public Unbinder bind(Finder finder, AdditionalView target, Object source) {
        return new AdditionalView_ViewBinding<>(target, finder, source);
    }
}
