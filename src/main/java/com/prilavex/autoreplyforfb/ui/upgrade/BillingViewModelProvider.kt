package com.prilavex.autoreplyforfb.ui.upgrade

import androidx.fragment.app.Fragment
import app.backup2.MessageListViewModel
import n.r.f0

class BillingViewModelProvider(
    private val fragment: Fragment,
    qualifier: w.e.c.m.a? = null,
    private val from: () -> f0,
    parameters: (() -> Any?)? = null
) {
    /**
     * Runs once, on the first access to the fragment's lazy viewModel, which keeps the result.
     */
    fun createViewModel(): MessageListViewModel {
        return r.c.d0.a.e0(
            r.c.d0.a.Y(fragment),
            w.e.b.a.a(MessageListViewModel::class, fragment, null, from, null)
        )
    }
}
