package com.prilavex.autoreplyforfb.ui.upgrade

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.base.BaseFragment
import app.data.dao.updateToolbar
import app.listener.DebouncedClickListener
import app.model.AugmentedSkuDetails
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zza
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import e.b.a.a.d
import e.b.a.a.g
import e.b.a.a.h
import e.b.a.a.h0
import e.b.a.a.i0
import e.b.a.a.n_2
import e.b.a.a.v_2
import n.r.u_2
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class UpgradeProFragment : BaseFragment(R.layout.fragment_upgrade_pro) {


    /**
     * Created on first access, which setupListeners triggers; the fragment must be attached to an
     * activity by then.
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
            // The tag is set only when a matching product arrived in messages, so a button showing
            // a fallback price has no tag and reaches the error branch.
            val skuDetails = (view.tag as? AugmentedSkuDetails)
            // requireActivity throws if the fragment is no longer attached.
            val mainActivity = skuDetails?.let { requireActivity() as? MainActivity }
            if (skuDetails != null && mainActivity != null) {
                launchPurchase(mainActivity, skuDetails)
            } else {
                // No product is attached to the button or the host is not MainActivity
                this@UpgradeProFragment.view?.findViewById<AutoReplyConstraintLayout>(R.id.rootUpgradePro)
                    ?.showMessage(
                        getString(
                            R.string.opps_somthing_went_wrong
                        )
                    )
            }
            (view as? MaterialButton)?.let {
                // The event is tracked for every click, including failed ones, and the name
                // includes the price shown on the button.
                repository.trackEvent(it.text.toString())
            }
        }
    }

    override fun onEvent(eventId: Int) {
    }

    override fun setupViews() {
        updateToolbar(this, getString(R.string.upgradetopro), true)
    }

    override fun setupObservers() {
    }

    override fun setupData() {
        // The listeners are attached before any product is known; until messages delivers a list,
        // a tap only shows the error message.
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

        // A null emission leaves the buttons as they are; the unchecked cast assumes every element
        // is an AugmentedSkuDetails.
        viewModel.messages.d(this, u_2 {
            if (it != null) {
                val rootView = view
                val btnmonthly = rootView?.findViewById<MaterialButton?>(R.id.btnmonthly)
                val btnquatrly = rootView?.findViewById<MaterialButton?>(R.id.btnquatrly)
                val btnsemiannually =
                    rootView?.findViewById<MaterialButton?>(R.id.btnsemiannually)
                val btnannually = rootView?.findViewById<MaterialButton?>(R.id.btnannually)
                val skuDetails = it as List<AugmentedSkuDetails>
                if (skuDetails.isNotEmpty()) {
                    // Matching needs the exact product id. A missing id gets a fixed price string
                    // and no tag, so tapping it cannot start a purchase.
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
                    // The run branch runs only when no product matched, because the let block
                    // returns Unit and never null.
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
                    // An empty list puts fixed prices on all four buttons, with no tags, so every
                    // tap shows the error message.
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
        if (!billingClient.a()) {
            Toast.makeText(
                activity,
                activity.getString(R.string.opps_somthing_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Throws NullPointerException if the product has no originalJson.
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
            val type = first.b()
            for (i in 0 until list.size) {
                if (type != list[i].b()) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
            val packageName = first.c()
            for (i in 0 until list.size) {
                if (packageName != list[i].c()) {
                    throw IllegalArgumentException("All SKUs must have the same package name.")
                }
            }
        }

        val flowParams = g()
        // Because h, b, e and f are fixed just below, a alone decides hasExtraParams at the
        // capability check.
        flowParams.a = !list[0].c().isEmpty()
        flowParams.b = null
        flowParams.e = null
        flowParams.c = null
        flowParams.d = null
        flowParams.f = 0
        flowParams.g = list
        flowParams.h = false

        // Throws ClassCastException if the activity's billingClient is not a d.
        val client = activity.billingClient as d
        if (!client.a()) {
            // From here on, a failure goes to client.d.b.a.a with a result value and the function
            // returns. No toast is shown.
            client.d.b.a.a(v_2.l, null)
            return
        }

        val skuDetailList = ArrayList<SkuDetails>()
        skuDetailList.addAll(flowParams.g)
        val firstDetails = skuDetailList[0]
        val skuType = firstDetails.b()
        if (skuType == "subs" && !client.i) {
            zza.zzb("BillingClient", "Current client doesn't support subscriptions.")
            client.d.b.a.a(v_2.n, null)
            return
        }
        val oldSku = flowParams.c
        if (oldSku != null && !client.j) {
            zza.zzb("BillingClient", "Current client doesn't support subscriptions update.")
            client.d.b.a.a(v_2.o, null)
            return
        }
        // With h false, b and e null and f 0, this equals flowParams.a; for example, a non-empty
        // c() makes it true.
        val hasExtraParams = flowParams.h || flowParams.b != null || flowParams.e != null ||
                flowParams.f != 0 || flowParams.a
        if (hasExtraParams && !client.l) {
            zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.")
            client.d.b.a.a(v_2.g, null)
            return
        }
        if (skuDetailList.size > 1 && !client.q) {
            zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.")
            client.d.b.a.a(v_2.p, null)
            return
        }

        // One item gives its toString with no separator; two give "first, second". The text is
        // used only in log messages.
        var skuNames = ""
        for (i in 0 until skuDetailList.size) {
            skuNames += skuDetailList[i]
            if (i < skuDetailList.size - 1) {
                skuNames += ", "
            }
        }
        zza.zza("BillingClient", "Constructing buy intent for $skuNames, item type: $skuType")

        val callable: Callable<*>
        if (client.l) {
            val extraParams = zza.zzg(flowParams, client.n, client.s, client.b)
            val skuDetailsTokens = ArrayList<String>()
            val offerIdTokens = ArrayList<String>()
            val offerIds = ArrayList<String>()
            val offerTypes = ArrayList<Int>()
            var hasOfferIdToken = false
            var hasOfferId = false
            var hasOfferType = false
            for (i in 0 until skuDetailList.size) {
                val details = skuDetailList[i]
                // The token list skips empty tokens, so it can be shorter than skuDetailList. The
                // three offer lists get one entry per item, empty or 0, so their indices stay
                // aligned.
                if (!details.b.optString("skuDetailsToken").isEmpty()) {
                    skuDetailsTokens.add(details.b.optString("skuDetailsToken"))
                }
                var offerIdToken = ""
                // Invalid JSON leaves the token empty, which does not set hasOfferIdToken.
                try {
                    offerIdToken = JSONObject(details.a).optString("offer_id_token")
                } catch (exception: JSONException) {
                }
                val offerId = details.b.optString("offer_id")
                val offerType = details.b.optInt("offer_type")
                offerIdTokens.add(offerIdToken)
                hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                offerIds.add(offerId)
                hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                offerTypes.add(offerType)
                hasOfferType = hasOfferType or (offerType != 0)
            }
            if (!skuDetailsTokens.isEmpty()) {
                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            if (hasOfferIdToken) {
                // Offer id tokens also need client.q, the same flag as multi-item purchases.
                if (!client.q) {
                    client.d.b.a.a(v_2.h, null)
                    return
                }
                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
            }
            if (hasOfferId) {
                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
            }
            if (hasOfferType) {
                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
            }
            var hasPackageName = false
            if (!TextUtils.isEmpty(firstDetails.c())) {
                extraParams.putString("skuPackageName", firstDetails.c())
                hasPackageName = true
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null)
            }
            if (skuDetailList.size > 1) {
                // Holds every item after the first; the first goes to the callable directly.
                val additionalSkus = ArrayList<String>(skuDetailList.size - 1)
                for (i in 1 until skuDetailList.size) {
                    additionalSkus.add(skuDetailList[i].a())
                }
                extraParams.putStringArrayList("additionalSkus", additionalSkus)
            }
            // Read from the intent that started the activity. An uninstalled package is recorded
            // as "package not found" and does not stop the purchase.
            if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                val proxyPackage = activity.intent.getStringExtra("PROXY_PACKAGE")
                extraParams.putString("proxyPackage", proxyPackage)
                try {
                    extraParams.putString(
                        "proxyPackageVersion",
                        client.e_4.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                    )
                } catch (exception: PackageManager.NameNotFoundException) {
                    extraParams.putString("proxyPackageVersion", "package not found")
                }
            }
            // Chooses the buy-intent request variant from the client's capabilities
            val requestType = if (client.r && hasPackageName) 15 else if (client.n) 9 else if (flowParams.h) 7 else 6
            // Example: client.r false and client.n true give 9; both false give 6, because
            // flowParams.h is false.
            callable = h0(client, requestType, firstDetails, skuType, flowParams, extraParams)
        } else {
            // Clients without client.l get no extraParams, so the offer fields and package name
            // are not sent.
            callable = if (oldSku != null) i0(client, flowParams, firstDetails) else n_2(client, firstDetails, skuType)
        }

        // The calling thread blocks for up to 5000 ms. A timeout or cancellation reports v_2.m,
        // and any other exception reports v_2.l.
        val future = client.e(callable, 5000L, null)
        try {
            // A null or non-Bundle result throws here and is caught by the generic handler.
            val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
            val responseCode = zza.zzd(buyIntentBundle, "BillingClient")
            zza.zze(buyIntentBundle, "BillingClient")
            // The code from the bundle is passed on unchanged in a new h.
            if (responseCode != 0) {
                zza.zzb("BillingClient", "Unable to buy item, Error response code: $responseCode")
                val result = h()
                result.a = responseCode
                client.d.b.a.a(result, null)
                return
            }
            val intent = Intent(activity, ProxyBillingActivity::class.java)
            // If the bundle has no BUY_INTENT, a null extra is forwarded.
            val buyIntent = buyIntentBundle.getParcelable<PendingIntent>("BUY_INTENT")
            intent.putExtra("BUY_INTENT", buyIntent)
            activity.startActivity(intent)
        } catch (exception: TimeoutException) {
            zza.zzb(
                "BillingClient",
                "Time out while launching billing flow: ; for sku: $skuNames; try to reconnect"
            )
            client.d.b.a.a(v_2.m, null)
        } catch (exception: CancellationException) {
            zza.zzb(
                "BillingClient",
                "Time out while launching billing flow: ; for sku: $skuNames; try to reconnect"
            )
            client.d.b.a.a(v_2.m, null)
        } catch (exception: Exception) {
            zza.zzb(
                "BillingClient",
                "Exception while launching billing flow: ; for sku: $skuNames; try to reconnect"
            )
            client.d.b.a.a(v_2.l, null)
        }
    }

}
