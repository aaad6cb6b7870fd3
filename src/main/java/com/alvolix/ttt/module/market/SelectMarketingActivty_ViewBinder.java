/*
 * Butter Knife entry point that binds the activity's view fields by creating a
 * SelectMarketingActivty_ViewBinding.
 */
package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectMarketingActivty_ViewBinder implements ViewBinder<SelectMarketingActivty> {
    @Override
    public Unbinder bind(Finder finder, SelectMarketingActivty target, Object source) {
        return new SelectMarketingActivty_ViewBinding<>(target, finder, source);
    }
}
