/*
 * Shows four subscription buttons, labels them with prices from the billing view model, and starts
 * the Play billing flow when one is tapped. The view model is created lazily and kept in the host
 * activity's store. setupData attaches one shared debounced listener to all four buttons.
 * setupListeners observes the sku details and writes each matching AugmentedSkuDetails into its
 * button's tag. The click handler reads that tag back and launches the purchase through
 * MainActivity's billingClient. A button that never received a product tag shows an error message
 * when tapped.
 */
package com.prilavex.autoreplyforfb.ui.upgrade

import android.view.View
import android.widget.Toast
import app.base.BaseFragment
import app.data.dao.updateToolbar
import app.listener.DebouncedClickListener
import app.model.AugmentedSkuDetails
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout

class UpgradeProFragment : BaseFragment(R.layout.fragment_upgrade_pro) {


    /**
     * Nothing is resolved until first access, which happens in setupListeners; getActivityStore
     * then needs the fragment attached to an activity that is a ViewModelStoreOwner.
     */
    private val viewModel by lazy(
        BillingViewModelProvider(
            this,
            null,
            ActivityStoreOwnerProvider(this)::getActivityStore,
            null
        )::createViewModel
    )

    /**
     * Listen to the purchase client click
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            // The tag is set only by the skuDetails observer, and only when a product with the
            // button's id was found.
            val skuDetails = (view.tag as? AugmentedSkuDetails)
            // requireActivity throws if the fragment is detached; a host other than MainActivity
            // gives null and takes the error branch.
            val mainActivity = skuDetails?.let { requireActivity() as? MainActivity }
            if (skuDetails != null && mainActivity != null) {
                launchPurchase(mainActivity, skuDetails)
            } else {
                // No product is attached to the button or the host is not MainActivity
                this@UpgradeProFragment.view?.findViewById<AutoReplyConstraintLayout>(R.id.rootUpgradePro)
                    ?.showErrorMessage(
                        getString(
                            R.string.opps_somthing_went_wrong
                        )
                    )
            }
            (view as? MaterialButton)?.let {
                // Runs on every click, successful or not, and uses the button's current label,
                // which includes the price, as the event name.
                analyticsLogger.logEvent(it.text.toString())
            }
        }
    }

    override fun onPositionSelected(position: Int) {
    }

    override fun setupViews() {
        updateToolbar(getString(R.string.upgradetopro), true)
    }

    override fun setupObservers() {
    }

    override fun releaseViews() {
    }

    override fun setupData() {
        // If the view is not yet created, no listener is attached and the buttons stay inert.
        view?.findViewById<MaterialButton>(R.id.btnmonthly)
            ?.setOnClickListener(clickListener)
        view?.findViewById<MaterialButton>(R.id.btnquatrly)
            ?.setOnClickListener(clickListener)
        view?.findViewById<MaterialButton>(R.id.btnsemiannually)
            ?.setOnClickListener(clickListener)
        view?.findViewById<MaterialButton>(R.id.btnannually)
            ?.setOnClickListener(clickListener)

    }

    override fun setupListeners() {

        // The observer is registered with the fragment as lifecycle owner. Null emissions are
        // ignored, so the labels and tags stay as they were.
        viewModel.skuDetails.observe(this, Observer {
            if (it != null) {
                val rootView = view
                val btnmonthly = rootView?.findViewById<MaterialButton?>(R.id.btnmonthly)
                val btnquatrly = rootView?.findViewById<MaterialButton?>(R.id.btnquatrly)
                val btnsemiannually =
                    rootView?.findViewById<MaterialButton?>(R.id.btnsemiannually)
                val btnannually = rootView?.findViewById<MaterialButton?>(R.id.btnannually)
                // An empty list takes the else branch, where all four buttons get fallback price
                // text and no tags.
                val skuDetails = it as List<AugmentedSkuDetails>
                if (skuDetails.isNotEmpty()) {
                    // Each button is matched by exact product id, and firstOrNull keeps the first
                    // match when an id appears twice.
                    val skusubMonthly = skuDetails.firstOrNull {
                        it.sku == "com.prilavex.autoreplyforfb.monthly_subscription"
                    }
                    val skusubQuatrly = skuDetails.firstOrNull {
                        it.sku == "com.prilavex.autoreplyforfb.quarterly_subscription"
                    }
                    val skusubSemiannually = skuDetails.firstOrNull {
                        it.sku == "com.prilavex.autoreplyforfb.semiannually_subscription"
                    }
                    val skusubAnnually = skuDetails.firstOrNull {
                        it.sku == "com.prilavex.autoreplyforfb.annually_subscription"
                    }
                    // When the product is found, the label shows the store's localized price and
                    // the tag keeps the details for the click handler. Otherwise the label shows a
                    // fixed fallback price, and the tag is not touched.
                    skusubMonthly?.let {
                        btnmonthly?.text =
                            getString(R.string.monthly, skusubMonthly?.price)
                        btnmonthly?.tag = skusubMonthly
                    } ?: run {
                        btnmonthly?.text =
                            getString(R.string.monthly, "$1.99")
                    }

                    skusubQuatrly?.let {
                        btnquatrly?.text =
                            getString(R.string.quarterly, skusubQuatrly?.price)
                        btnquatrly?.tag = skusubQuatrly
                    } ?: run {
                        btnquatrly?.text =
                            getString(R.string.quarterly, "$4.99")
                    }

                    skusubSemiannually?.let {
                        btnsemiannually?.text =
                            getString(R.string.semiannually, skusubSemiannually?.price)
                        btnsemiannually?.tag = skusubSemiannually
                    } ?: run {
                        btnsemiannually?.text =
                            getString(R.string.semiannually, "$7.99")
                    }


                    skusubAnnually?.let {
                        btnannually?.text =
                            getString(R.string.annually, skusubAnnually?.price)
                        btnannually?.tag = skusubAnnually
                    } ?: run {
                        btnannually?.text =
                            getString(R.string.annually, "$10.99")
                    }
                } else {
                    // The labels match the fallback texts used above, so a tap here reaches the
                    // error branch of the click handler.
                    btnmonthly?.text =
                        getString(R.string.monthly, "$1.99")

                    btnquatrly?.text =
                        getString(R.string.quarterly, "$4.99")

                    btnsemiannually?.text =
                        getString(R.string.semiannually, "$7.99")

                    btnannually?.text =
                        getString(R.string.annually, "$10.99")
                }
            }
        })
    }

    /**
     * Launches the billing flow for the selected subscription, or shows an error toast when
     * the billing client is not ready.
     */
    private fun launchPurchase(
        activity: MainActivity,
        augmentedSkuDetails: AugmentedSkuDetails
    ) {
        val billingClient = activity.billingClient
        // When the client is not connected, the user sees a short toast and no billing flow
        // starts.
        if (!billingClient.isReady) {
            Toast.makeText(
                activity,
                activity.getString(R.string.opps_somthing_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // This throws if originalJson is null. The SkuDetails constructor parses that JSON and
        // throws JSONException when the text is malformed.
        val skuDetails = SkuDetails(augmentedSkuDetails.originalJson!!)
        val list = arrayListOf(skuDetails)
        if (list.isEmpty()) {
            throw IllegalArgumentException("SkuDetails must be provided.")
        }
        for (i in 0 until list.size) {
            if (list[i] == null) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
        }
        if (list.size > 1) {
            val first = list[0]
            val type = first.type
            for (i in 0 until list.size) {
                if (type != list[i].type) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
        }

        // Opens the Play purchase screen over the given activity for the single selected product.
        billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setSkuDetails(list[0]).build()
        )
    }

}
