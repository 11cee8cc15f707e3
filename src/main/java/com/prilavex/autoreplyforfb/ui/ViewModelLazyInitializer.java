/*
 * Supplies the RulesViewModel for the activity's lazy property. On invoke it asks Koin's
 * getViewModel for the RulesViewModel class, scoped to the given lifecycle owner, with no
 * qualifier and no parameters. It runs once, on the first getValue.
 */
package com.prilavex.autoreplyforfb.ui;

import app.viewmodel.RulesViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwner;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelLazyInitializer extends Lambda<RulesViewModel> implements Function0<RulesViewModel> {

    public final LifecycleOwner scope;

    public ViewModelLazyInitializer(LifecycleOwner scope, Qualifier qualifier, Function0 parameters) {
        // super(0) declares a function of no arguments.
        super(0);
        this.scope = scope;
    }

    @Override
    public RulesViewModel invoke() {
        return (RulesViewModel) LifecycleOwnerExtKt.getViewModel(scope, Reflection.getOrCreateKotlinClass(RulesViewModel.class), null, null);
    }
}
