package com.prilavex.autoreplyforfb.ui.upgrade

import androidx.fragment.app.Fragment
import n.r.f0

class ActivityStoreOwnerProvider(private val fragment: Fragment) {
    /**
     * Throws if the fragment is detached or its activity is not an f0.
     */
    fun getActivityStore(): f0 =
        fragment.activity as f0
}
