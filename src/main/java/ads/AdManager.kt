/*
 * Serves banner, interstitial and native ads from the Google Mobile Ads SDK and the Facebook
 * Audience Network SDK, with adType picking which network is tried first (1 for AdMob, 2 for
 * Facebook). Both interstitials start loading at construction, and each one is rebuilt after it is
 * dismissed. showInterstitial stores a position and hands it to listener, either when the shown ad
 * closes or at once when no ad is ready. Banner and native loaders switch to the other network on
 * failure only when the failing network is the preferred one, so a failed fallback ends the chain
 * instead of looping. Public methods are @Synchronized on the instance.
 */
package ads

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.data.dao.getSystemDisplayMetrics
import app.data.dao.inflateView
import app.data.dao.setVisibleOrGone
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.prilavex.autoreplyforfb.R
import java.util.ArrayList
import timber.log.Timber

class AdManager(val context: Context) {

    /**
     * Receives the stored position after an interstitial is dismissed, or straight away when
     * showInterstitial finds nothing ready, so the caller can go on with its action.
     */
    var listener: OnPositionSelectedListener? = null
    /**
     * Last value passed to showInterstitial, read later by the dismissal callbacks; it stays -1
     * until the first call.
     */
    var position = -1
    var adMobInterstitial: InterstitialAd? = null
    var facebookInterstitial: com.facebook.ads.InterstitialAd? = null
    /**
     * With any value other than 1 or 2, loadBanner loads nothing and showInterstitial neither
     * shows an ad nor calls listener.
     */
    var adType = 1

    /**
     * Starting both loads here gives them time to finish before the first isInterstitialReady or
     * showInterstitial call.
     */
    init {
        loadAdMobInterstitial()
        loadFacebookInterstitial()
    }

    /**
     * Returns true when either network has a loaded interstitial, checking Facebook first. A null
     * slot starts a new load as a side effect, but the method still returns false for that slot on
     * this call.
     */
    @Synchronized
    fun isInterstitialReady(): Boolean {
        if (facebookInterstitial != null) {
            if (facebookInterstitial!!.isAdLoaded) return true
        } else loadFacebookInterstitial()
        if (adMobInterstitial != null) {
            if (adMobInterstitial!!.isLoaded) return true
        } else loadAdMobInterstitial()
        return false
    }

    @Synchronized
    fun loadBanner(activity: AppCompatActivity, adContainer: FrameLayout?) {
        when (adType) {
            1 -> {
                //admob
                loadAdMobBanner(activity, adContainer)
            }
            2 -> {
                //Facebook
                loadFacebookBanner(activity, adContainer)
            }
        }
    }

    @Synchronized
    fun loadFacebookBanner(activity: AppCompatActivity, adContainer: FrameLayout?) {
        //banner
        try {
            // Facebook banners use the fixed 50dp-high size, unlike the adaptive AdMob banner.
            val adView = com.facebook.ads.AdView(context, "", com.facebook.ads.AdSize.BANNER_HEIGHT_50)
            adView.buildLoadAdConfig().withAdListener(object : com.facebook.ads.AdListener {

                override fun onError(ad: Ad?, adError: AdError?) {
                    // Falls back to AdMob only when Facebook is the preferred network. When this
                    // banner was itself the fallback from a failed AdMob banner (adType 1), the
                    // chain stops here.
                    if (adType == 2) {
                        loadAdMobBanner(activity, adContainer)
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                }

                override fun onAdLoaded(ad: Ad?) {
                    try {
                        // Removing old children first means a reload replaces the earlier banner
                        // rather than stacking a second one in the FrameLayout.
                        adContainer?.removeAllViews()
                        adContainer?.addView(adView)
                    } catch (e: Exception) {

                    } // ViewGroup is a FrameLayout.
                }

                override fun onLoggingImpression(ad: Ad?) {
                }
            })
            adView.loadAd()
        } catch (ignored: Exception) {
        }
    }

    @Synchronized
    fun loadAdMobBanner(activity: AppCompatActivity, adContainer: FrameLayout?) {
        //banner
        try {
            // The adaptive size wants the width in dp. For example, 1080 px at density 2.75 gives
            // 392.7, which toInt truncates to 392.
            val density = getSystemDisplayMetrics().density
            val adWidth = (getSystemDisplayMetrics().widthPixels / density).toInt()
            val adSize: AdSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)

            val adView = AdView(context)
            adView.adSize = adSize
            adView.adUnitId = "ADMOB_BANNER_AD_UNIT_ID"
            adView.loadAd(AdRequest.Builder().build())
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    // Mirror of the Facebook rule: the fallback runs only when AdMob is preferred,
                    // so a Facebook failure after this point does not call back into AdMob.
                    if (adType == 1)
                        loadFacebookBanner(activity, adContainer)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    try {
                        adContainer?.removeAllViews()
                        adContainer?.addView(adView)
                    } catch (e: Exception) {

                    } // ViewGroup is a FrameLayout.
                }

            }
        } catch (ignored: Exception) {
        }
    }

    @Synchronized
    fun loadFacebookInterstitial() {
        // Each call replaces the previous Facebook interstitial with a new instance, because a
        // shown interstitial is not shown again.
        facebookInterstitial = com.facebook.ads.InterstitialAd(context, "")
        facebookInterstitial?.buildLoadAdConfig()?.withAdListener(object : InterstitialAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {

            }

            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onInterstitialDisplayed(ad: Ad?) {

            }

            // Loads the next ad before reporting, so a later showInterstitial can find one ready;
            // position is the value saved by the latest showInterstitial.
            override fun onInterstitialDismissed(ad: Ad?) {
                loadFacebookInterstitial()
                listener?.onPositionSelected(position)
            }
        })
        if (facebookInterstitial != null) {
            facebookInterstitial?.loadAd()
        }
    }

    @Synchronized
    fun loadAdMobInterstitial() {
        // Same rebuild pattern as the Facebook interstitial: a new object on each call, with
        // onAdClosed reloading it and then reporting the position.
        adMobInterstitial = InterstitialAd(context)
        adMobInterstitial?.adUnitId = "ADMOB_INTERSTITIAL_AD_UNIT_ID"
        val adRequest = AdRequest.Builder().build()
        adMobInterstitial?.loadAd(adRequest)
        adMobInterstitial?.adListener = object : AdListener() {
            override fun onAdClosed() {
                loadAdMobInterstitial()
                listener?.onPositionSelected(position)
            }
        }
    }

    /**
     * Tries the preferred network, then the other one, and returns as soon as an ad is shown. In
     * that case listener is called later by the dismissal callback. Example: adType 2, Facebook
     * not loaded, AdMob loaded, so the AdMob ad is shown and onAdClosed reports the position.
     */
    @Synchronized
    fun showInterstitial(position: Int) {
        // Must be stored before anything is shown, because the dismissal callbacks read the field
        // rather than this parameter.
        this.position = position
        if (adType == 1) {
            //admob
            if (adMobInterstitial != null) {
                if (adMobInterstitial!!.isLoaded) {
                    adMobInterstitial?.show()
                    return
                }
            } else
                loadAdMobInterstitial()
            if (facebookInterstitial != null) {
                if (facebookInterstitial!!.isAdLoaded) {
                    facebookInterstitial?.show()
                    return
                }
            } else
                loadFacebookInterstitial()
            // No ad was shown, so the position is reported immediately and the caller is never
            // left waiting for a close event.
            listener?.onPositionSelected(position)


        } else if (adType == 2) {
            //facebook
            if (facebookInterstitial != null) {
                if (facebookInterstitial!!.isAdLoaded) {
                    facebookInterstitial?.show()
                    return
                }
            } else
                loadFacebookInterstitial()
            if (adMobInterstitial != null) {
                if (adMobInterstitial!!.isLoaded) {
                    adMobInterstitial?.show()
                    return
                }
            } else
                loadAdMobInterstitial()
            // Same immediate report as the AdMob-first branch when neither network had an ad
            // loaded.
            listener?.onPositionSelected(position)

        }
    }

    /**
     * Inflates the AdMob layout into the container and requests one unified native ad, which fills
     * that view when it arrives. If the container is null or the inflated root is not a
     * UnifiedNativeAdView, the cast throws and the catch below only logs it.
     */
    @Synchronized
    fun loadAdMobNative(adContainer: FrameLayout?) {
        try {
            val adViewNative: View? = adContainer?.inflateView(R.layout.admob_ad_content)

            val adNativeView = adViewNative as UnifiedNativeAdView

            val adLoaderNative =
                AdLoader.Builder(context, "ADMOB_NATIVE_AD_UNIT_ID").forUnifiedNativeAd {
                    // Inside this lambda, this is the AdManager, so binding takes the same monitor
                    // as the @Synchronized methods.
                    synchronized(this) {
                        // Assigning each child to its role tells the SDK which views hold which
                        // asset, which it needs to track clicks and impressions.
                        adNativeView.headlineView =
                            adNativeView.findViewById(R.id.contentad_headline)
                        adNativeView.iconView = adNativeView.findViewById(R.id.ad_app_icon)
                        adNativeView.advertiserView =
                            adNativeView.findViewById(R.id.native_ad_sponsored_label)
                        adNativeView.bodyView = adNativeView.findViewById(R.id.contentad_body)
                        adNativeView.mediaView = adNativeView.findViewById(R.id.contentad_imagevideo)
                        adNativeView.callToActionView =
                            adNativeView.findViewById(R.id.contentad_call_to_action)

                        (adNativeView.headlineView as TextView).text = it.headline
                        (adNativeView.bodyView as TextView).text = it.body
                        (adNativeView.callToActionView as TextView).text = it.callToAction
                        (adNativeView.advertiserView as TextView).text = it.advertiser
                        if (it.callToAction == "") {
                            (adNativeView.callToActionView as TextView).visibility = View.GONE
                        } else {
                            (adNativeView.callToActionView as TextView).visibility = View.VISIBLE
                        }

                        // Hides the icon slot when the ad has no icon, instead of leaving a stale
                        // or empty image.
                        if (it.icon != null) {
                            adNativeView.iconView.visibility = View.VISIBLE
                            (adNativeView.iconView as ImageView).setImageDrawable(it.icon.drawable)
                        } else
                            adNativeView.iconView.visibility = View.GONE

                        // Called after every role view is assigned and filled, so the SDK
                        // registers the finished layout.
                        adNativeView.setNativeAd(it)
                    }
                    adContainer?.removeAllViews()
                    adContainer?.addView(adNativeView)
                    // The container is made visible only once the ad view is inside it.
                    if (adContainer != null) adContainer.setVisibleOrGone(true)
                }
            val adLoader = adLoaderNative.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    // Hides the container on failure; Facebook is tried next only when AdMob is
                    // preferred.
                    if (adContainer != null) adContainer.setVisibleOrGone(false)
                    if (adType == 1)
                        loadFacebookNative(adContainer)
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            try {
                // Logs the exception message; a failure while logging is swallowed as well.
                Timber.e(e.message.toString(), "<==AutoReply==>")
            } catch (ignored: Exception) {
            }
        }

    }

    @Synchronized
    fun loadFacebookNative(adContainer: FrameLayout?) {
        // Loads one Facebook native ad, then inflates, fills and registers its layout inside
        // onAdLoaded.
        val nativeAd = com.facebook.ads.NativeAd(context, "")
        nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            override fun onAdLoaded(ad: Ad?) {
                if (ad != null) {
                    // Ignores callbacks for any ad object other than the one created by this call.
                    if (nativeAd != ad)
                        return

                    // Drops any earlier view binding for this ad before it is registered again
                    // below.
                    nativeAd.unregisterView()

                    var adNativeView: View? = null
                    if (adContainer != null) {
                        // Without a container, nothing is inflated, every lookup below yields
                        // null, and the safe calls skip the text updates.
                        adNativeView = adContainer.inflateView(R.layout.fb_ad_content)
                    }

                    adContainer?.removeAllViews()
                    adContainer?.addView(adNativeView)

                    val nativeAdIcon = if (adNativeView != null) {
                        adNativeView.findViewById<AdIconView>(R.id.native_ad_icon)
                    } else null

                    val nativeAdTitle = if (adNativeView != null) {
                        adNativeView.findViewById<TextView>(R.id.native_ad_title)
                    } else null

                    val nativeAdMedia = if (adNativeView != null) {
                        adNativeView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
                    } else null

                    val nativeAdSocialContext = if (adNativeView != null) {
                        adNativeView.findViewById<TextView>(R.id.native_ad_social_context)
                    } else null
                    val nativeAdBody = if (adNativeView != null) {
                        adNativeView.findViewById<TextView>(R.id.native_ad_body)
                    } else null
                    val sponsoredLabel = if (adNativeView != null) {
                        adNativeView.findViewById<TextView>(R.id.native_ad_sponsored_label)
                    } else null
                    val nativeAdCallToAction = if (adNativeView != null) {
                        adNativeView.findViewById<Button>(R.id.native_ad_call_to_action)
                    } else null

                    // Setting the Text.
                    nativeAdTitle?.text = nativeAd.advertiserName
                    nativeAdBody?.text = nativeAd.adBodyText
                    nativeAdSocialContext?.text = nativeAd.adSocialContext
                    // Hides the button when the ad carries no call to action.
                    if (nativeAdCallToAction != null) nativeAdCallToAction.setVisibleOrGone(nativeAd.hasCallToAction())
                    nativeAdCallToAction?.text = nativeAd.adCallToAction
                    sponsoredLabel?.text = nativeAd.sponsoredTranslation

                    // Views that respond to clicks.
                    val clickableViews = ArrayList<View?>()
                    // Only the title and the call-to-action button are passed as clickable views;
                    // the media and icon views go to registerViewForInteraction separately.
                    clickableViews.add(nativeAdTitle)
                    clickableViews.add(nativeAdCallToAction)
                    nativeAd.registerViewForInteraction(adNativeView, nativeAdMedia, nativeAdIcon, clickableViews)

                    if (adContainer != null) adContainer.setVisibleOrGone(true)
                }
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onError(ad: Ad?, error: AdError?) {
                // Falls back to AdMob only when Facebook is preferred, matching the banner rule so
                // a failed fallback does not loop.
                if (adType == 2)
                    loadAdMobNative(adContainer)
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Ad impression logged callback
            }

            override fun onMediaDownloaded(ad: Ad?) {
                // Native ad finished downloading all assets
            }
        })

        nativeAd.loadAd()
    }

}
