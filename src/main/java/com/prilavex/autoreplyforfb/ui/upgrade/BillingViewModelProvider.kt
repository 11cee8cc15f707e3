/*
 * Builds a BillingViewModel from the Koin container reached through the fragment. The
 * ViewModelStoreOwner returned by `from` decides which store keeps the instance, so callers that
 * pass the activity's store share one view model.
 */
package com.prilavex.autoreplyforfb.ui.upgrade

import androidx.fragment.app.Fragment
import app.viewmodel.BillingViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.qualifier.Qualifier

class BillingViewModelProvider(
    private val fragment: Fragment,
    qualifier: Qualifier? = null,
    private val from: () -> ViewModelStoreOwner,
    parameters: (() -> Any?)? = null
) {
    fun createViewModel(): BillingViewModel {
        // Only the class, fragment and `from` are forwarded; the qualifier and parameters are
        // passed as null.
        return fragment.getKoin().getViewModel(
            ViewModelParameters(BillingViewModel::class, fragment, null, from, null)
        )
    }
}
