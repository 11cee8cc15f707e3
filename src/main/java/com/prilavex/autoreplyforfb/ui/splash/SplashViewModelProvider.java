package com.prilavex.autoreplyforfb.ui.splash;

import androidx.lifecycle.LifecycleOwner;

import app.backup.BackupRestoreViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Lazily supplies the BackupRestoreViewModel for the given owner. The qualifier and parameters
 * are ignored, and null is always passed in their place.
 */
public final class SplashViewModelProvider extends Lambda<BackupRestoreViewModel> implements Function0<BackupRestoreViewModel> {
    public final LifecycleOwner owner;

    @Override
    public BackupRestoreViewModel invoke() {
        return (BackupRestoreViewModel) LifecycleOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(BackupRestoreViewModel.class), null, null);
    }

    public SplashViewModelProvider(LifecycleOwner scope, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = scope;
    }
}
