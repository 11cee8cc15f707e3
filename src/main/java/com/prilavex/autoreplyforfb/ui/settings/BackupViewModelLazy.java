package com.prilavex.autoreplyforfb.ui.settings;

import app.backup2.BackupRestoreViewModel2;

import n.r.m_2;

import t.q.a.a;
import t.q.b.h;
import t.q.b.l_2;

/**
 * Deferred lookup of the backup view model for the given owner, done on first getValue. Qualifier
 * and parameters are not used.
 */
public final class BackupViewModelLazy extends h implements a<BackupRestoreViewModel2> {
    public final m_2 owner;

    public BackupViewModelLazy(m_2 owner, w.e.c.m.a qualifier, a parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public BackupRestoreViewModel2 a() {
        return (BackupRestoreViewModel2) r.c.d0.a.d0(this.owner, l_2.a(BackupRestoreViewModel2.class), null, null);
    }
}
