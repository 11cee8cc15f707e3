package com.prilavex.autoreplyforfb.ui.settings;

import app.backup2.StatusViewModel;

import n.r.m_2;

import t.q.a.a;
import t.q.b.h;
import t.q.b.l_2;

/**
 * Deferred lookup of the status view model for the given owner, done on first getValue. Qualifier
 * and parameters are not used.
 */
public final class ClearDataViewModelLazy extends h implements a<StatusViewModel> {
    public final m_2 owner;

    public ClearDataViewModelLazy(m_2 owner, w.e.c.m.a qualifier, a parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public StatusViewModel a() {
        return (StatusViewModel) r.c.d0.a.d0(this.owner, l_2.a(StatusViewModel.class), null, null);
    }
}
