package com.prilavex.autoreplyforfb.ui;

import app.backup2.RulesViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import n.r.m_2;

/**
 * Supplies the RulesViewModel for the activity's Lazy. It runs on the first read of that Lazy,
 * with the activity as scope, and the result is cast to RulesViewModel.
 */
public final class ViewModelLazyInitializer extends Lambda implements Function0<RulesViewModel> {

    public final m_2 scope;

    public ViewModelLazyInitializer(m_2 scope, w.e.c.m.a qualifier, Function0 parameters) {
        super(0);
        this.scope = scope;
    }

    @Override
    public RulesViewModel invoke() {
        return (RulesViewModel) r.c.d0.a.d0(scope, Reflection.getOrCreateKotlinClass(RulesViewModel.class), null, null);
    }
}
