/*
 * Builds the ClearDataViewModel for a kotlin lazy property: the first read calls invoke, which
 * resolves it through Koin's getViewModel against the stored lifecycle owner, with null qualifier
 * and parameters.
 */
package com.prilavex.autoreplyforfb.ui.settings;

import app.viewmodel.ClearDataViewModel;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class ClearDataViewModelLazy extends Lambda<ClearDataViewModel> implements Function0<ClearDataViewModel> {
    public final LifecycleOwner owner;

    public ClearDataViewModelLazy(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public ClearDataViewModel invoke() {
        // The KClass from Reflection is what the Koin lookup keys on.
        return (ClearDataViewModel) LifecycleOwnerExtKt.getViewModel(this.owner, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ClearDataViewModel.class), null, null);
    }
}
