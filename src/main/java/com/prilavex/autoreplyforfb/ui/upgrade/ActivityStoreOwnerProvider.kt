package com.prilavex.autoreplyforfb.ui.upgrade

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityStoreOwnerProvider(private val fragment: Fragment) {
    /**
     * Throws if the fragment is detached or its activity is not a ViewModelStoreOwner.
     */
    fun getActivityStore(): ViewModelStoreOwner =
        fragment.activity as ViewModelStoreOwner
}
