/*
 * Builds the BackupRestoreViewModel for a kotlin lazy property: the first read calls invoke, which
 * asks Koin's getViewModel for the instance held by the stored lifecycle owner, passing null for
 * qualifier and parameters.
 */
package com.prilavex.autoreplyforfb.ui.settings;

import app.backup.BackupRestoreViewModel;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

public final class BackupViewModelLazy extends Lambda<BackupRestoreViewModel> implements Function0<BackupRestoreViewModel> {
    public final LifecycleOwner owner;

    public BackupViewModelLazy(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public BackupRestoreViewModel invoke() {
        // Reflection turns the Java class into the KClass that the Koin lookup expects.
        return (BackupRestoreViewModel) LifecycleOwnerExtKt.getViewModel(this.owner, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BackupRestoreViewModel.class), null, null);
    }
}
