package com.prilavex.autoreplyforfb.ui.settings;

import app.viewmodel.StatusViewModel;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Deferred lookup of the status view model for the given owner, done on first getValue. Qualifier
 * and parameters are not used.
 */
public final class ClearDataViewModelLazy extends Lambda<StatusViewModel> implements Function0<StatusViewModel> {
    public final LifecycleOwner owner;

    public ClearDataViewModelLazy(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public StatusViewModel invoke() {
        return (StatusViewModel) LifecycleOwnerExtKt.getViewModel(this.owner, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StatusViewModel.class), null, null);
    }
}
