/*
 * Runs the app's main screen: a drawer menu, a bottom navigation bar bound to the navigation host,
 * and an on/off switch. Toolbar buttons, drawer rows and the create button all go through one
 * debounced click listener, which navigates, opens store, mail or share intents, or shows dialogs.
 * Setup starts a Play Billing connection that stores a purchased flag and restarts the activity in
 * a fresh task once a subscription is found or acknowledged. It also restores rules from a backup
 * file handed in by the launching or a new intent, once the storage permission is granted. Backup
 * and restore results reach two LiveData observers, and EventBus events sync the switch, open the
 * upgrade screen or offer a Drive backup or restore.
 */
package com.prilavex.autoreplyforfb.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.rules.RulesFragment
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import app.base.BaseActivity
import app.base.UpdateInfoListener
import app.base.UpdateStateListener
import app.drive.DriveManager
import app.auto.reply.event.BackupRestoreEvent
import app.event.OnOffEvent
import app.event.UpgradeProEvent
import app.ui.listeners.AutoReplySwitchListener
import app.ui.listeners.DriveSignInListener
import app.ui.listeners.LoginFailureListener
import app.ui.listeners.NavDestinationListener
import app.ui.listeners.ReselectListener
import app.drawer.DrawerAdapter
import app.data.dao.getDeviceInfo
import app.data.dao.getPrimaryColor
import app.data.dao.showAlertDialog
import app.ui.state.UiState
import app.backup.BackupRestoreViewModel
import app.viewmodel.BillingViewModel
import app.ui.listener.DismissClickListener
import app.listener.DebouncedClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * BaseActivity takes the layout id; setupListeners, setupViews and setupData are overrides of its
 * hooks, and settings, analyticsLogger and appUpdateManager come from it.
 */
class MainActivity : BaseActivity(R.layout.activity_main) {

    /**
     * Used only to query subscription details once the billing connection reports OK.
     */
    private val billingViewModel: BillingViewModel by viewModel()
    /**
     * Injected by Koin and public; its restoreStatus and messages LiveData feed the observers in
     * setupListeners, and importAutoReplyRules calls its restoreFromFile.
     */
    val mainViewModel: BackupRestoreViewModel by viewModel()

    /**
     * Stays 0 until the bottom app bar's first global layout, so setContentBottomMargin(false)
     * gives a zero margin if it runs before then.
     */
    private var bottomAppBarHeight = 0
    /**
     * Created on a Loading message and dismissed when the next Success, ApiError or
     * BackupRestoreError message arrives.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Built in setupViews with the shared click listener, so drawer rows dispatch through the same
     * code as the toolbar buttons.
     */
    private var menuAdapter : DrawerAdapter? = null

    /**
     * Assigned each time startBillingConnection runs, so a restarted connection replaces the
     * client that both billing listeners then use.
     */
    lateinit var billingClient : BillingClient
    @JvmField
    var driveManager: DriveManager? = null

    /**
     * Public field starting at -1; the language dialog declares a local with the same name, so
     * that dialog never reads this field.
     */
    @JvmField
    var selectedIndex = -1
    /**
     * Set only by onNewIntent; while empty, importAutoReplyRules falls back to the activity's own
     * intent data and clip data.
     */
    private var pendingFilePath = ""
    /**
     * One instance for the activity's lifetime, so the listener registered in onResume is the same
     * object that onPause unregisters.
     */
    private val updateStateListener = UpdateStateListener(this)

    override fun setupListeners() {

        // Each non-null restore state is shown through clMain's message methods, inside a posted
        // runnable so it runs on the view's queue after pending layout work.
        mainViewModel.restoreStatus.observe(this) {

            if (it != null) {
                when (it) {
                    is UiState.Success -> {
                        findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.post {
                            // Success data must be an Int string resource id; any other type
                            // throws a ClassCastException inside the posted runnable.
                            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showSuccessMessage(getString(it.data as Int))
                        }
                    }
                    is UiState.ApiError -> {
                        findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.post {
                            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showErrorMessage(it.errorMessage)
                        }
                    }
                    is UiState.BackupRestoreError -> {
                        findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.post {
                            // A null errorMessageId passes a null message on instead of a resolved
                            // string.
                            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showErrorMessage(
                                message = it.errorMessageId?.let { getString(it) }
                            )
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
                // resetState follows every non-null state, unhandled kinds included, so each
                // result is acted on once.
                mainViewModel.resetState()
            }
        }

        // Drives a blocking progress dialog: Loading shows it, and each terminal state dismisses
        // it before showing the result in a dialog on clMain.
        mainViewModel.messages.observe(this) {
            if (it != null) {
                when (it){
                    is UiState.Success -> {
                        // Any exception thrown by dismiss is swallowed, so the result dialog below
                        // still shows.
                        try {
                            progressDialog?.dismiss()
                        } catch (e: Exception) {

                        }
                        findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.post {
                            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showDialog(getString(it.data as Int))
                        }

                    }
                    is UiState.Loading -> {
                        // Not cancelable, so the user waits for a terminal state; the transparent
                        // window background leaves only the circular progress view visible.
                        progressDialog = MaterialAlertDialogBuilder(
                            this,
                            R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog
                        ).setCancelable(false)
                            .setView(R.layout.view_circular_progress)
                            .show()
                        progressDialog?.window?.setBackgroundDrawable(
                            ColorDrawable(
                                Color.TRANSPARENT
                            )
                        )
                    }
                    is UiState.ApiError -> {
                        try {
                            progressDialog?.dismiss()
                        } catch (e: Exception) {

                        }
                        // errorMessage is shown as-is, with no resource lookup, unlike Success,
                        // which resolves a resource id.
                        findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.post {
                            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showDialog(it.errorMessage)
                        }

                    }
                    is UiState.BackupRestoreError -> {
                        progressDialog?.dismiss()
                        findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.post {
                            // A null errorMessageId again yields a null message rather than a
                            // lookup.
                            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showDialog(it.errorMessageId?.let { id -> getString(id) })
                        }
                    }
                    else -> {

                    }
                }
                // Cleared after every non-null message, the same as for restoreStatus.
                mainViewModel.resetState()
            }
        }
    }

    override fun setupViews() {
        // Counts how many times setupViews runs; the rate prompt at the end of this method reads
        // the new value.
        settings.setRateCount(settings.getRateCount() + 1)
        // Billing starts before any view wiring, so its callbacks may arrive while the rest of
        // setup is still going on.
        startBillingConnection()

        // The listener removes itself on its first call, so the bar's height is read once, after
        // it has been measured; before layout, height would read as 0.
        findViewById<BottomAppBar>(R.id.bottomAppbar).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<BottomAppBar>(R.id.bottomAppbar).viewTreeObserver.removeOnGlobalLayoutListener(this)
                bottomAppBarHeight = findViewById<BottomAppBar>(R.id.bottomAppbar).height
                // false applies the bar height as the content's bottom margin, keeping clMain
                // clear of the bottom app bar.
                setContentBottomMargin(false)
            }
        })

        // All four toolbar buttons share menuClickListener; the safe calls let a layout that lacks
        // a button skip it.
        findViewById<AppCompatImageButton>(R.id.iBtnMenu)?.setOnClickListener(menuClickListener)
        findViewById<AppCompatImageButton>(R.id.iBtnBack)?.setOnClickListener(menuClickListener)
        findViewById<AppCompatImageButton>(R.id.iBtnDrag)?.setOnClickListener(menuClickListener)
        findViewById<AppCompatImageButton>(R.id.iBtnTestRule)?.setOnClickListener(menuClickListener)
        // The switch starts from the stored enabled flag; AutoReplySwitchListener handles the
        // user's toggles.
        if (findViewById<SwitchCompat>(R.id.swActive) != null) {
            findViewById<SwitchCompat>(R.id.swActive).isChecked = settings.isEnabled()
            findViewById<SwitchCompat>(R.id.swActive).setOnCheckedChangeListener(AutoReplySwitchListener(this))
        }
        // Drawer rows whose view id is clRootView reach the tag-based branch of menuClickListener.
        menuAdapter = DrawerAdapter(this@MainActivity,menuClickListener)
        findViewById<RecyclerView>(R.id.rvMenu).adapter = menuAdapter

        // If the nav host is missing, the bottom bar is not bound to a controller, though its
        // reselect listener is still set below.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.frContainerMain) as NavHostFragment?
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        if (navHostFragment != null) {
            val navController = navHostFragment.navController
            bottomNavigation.setupWithNavController(navController)
            // NavDestinationListener is told of every destination change of this controller.
            navHostFragment.navController.addOnDestinationChangedListener(NavDestinationListener(this))
        }

        bottomNavigation.isItemHorizontalTranslationEnabled = true
        // ReselectListener.instance is a single shared object that handles taps on the
        // already-selected bottom item.
        bottomNavigation.setOnNavigationItemReselectedListener(ReselectListener.instance)
        // Runs on every setup, so a backup file in the launching intent is picked up when the
        // activity is created.
        importAutoReplyRules()

        // The rate prompt shows on the 3rd, 6th, 9th… setup while not rated; for example, a count
        // of 7 gives 7 % 3 = 1 and no prompt.
        if (settings.getRateCount() % 3 == 0 && !settings.isRated()) {
            showRateDialog(1, false)
        }
    }

    /**
     * Request code 1000 matches requestGoogleSignIn. Success and failure of reading the account go
     * to DriveSignInListener and LoginFailureListener; a cancel or missing data shows the login
     * error at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> if (resultCode == Activity.RESULT_OK && data != null) {
                GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(DriveSignInListener<Any>(this@MainActivity))
                    .addOnFailureListener(LoginFailureListener(this@MainActivity))
            } else {
                findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showErrorMessage(this@MainActivity.getString(R.string.error_login_fail))
            }
        }
    }

    /**
     * An open drawer consumes the back press and only closes. In every other case the default back
     * handling runs at the end.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
            return
        }
        val navController = findNavController(R.id.frContainerMain)
        val currentDest = navController.currentDestination
        if (currentDest != null && currentDest.id == navController.graph.startDestination) {
            val navHostFragment =
                supportFragmentManager.primaryNavigationFragment
            if (navHostFragment != null) {
                val childFragmentManager = navHostFragment.childFragmentManager
                val fragmentList: List<Fragment> = childFragmentManager.fragments
                if (fragmentList[0] is RulesFragment) {

                }
            }
        }
        super.onBackPressed()
    }

    /**
     * One listener for toolbar buttons, drawer rows and the create button, dispatching on view id;
     * DebouncedClickListener calls onDebouncedClick rather than a plain onClick.
     */
    private val menuClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            when(view.id) {

                // Every drawer row closes the drawer first. Its tag holds its label, compared
                // case-insensitively to localized strings, so a tag that matches none of them does
                // nothing more.
                R.id.clRootView -> {
                    closeDrawer()
                    val tag = view.tag as? String
                    if (tag != null) {
                        when {

                            tag.equals(getString(R.string.settings), true) -> {
                                analyticsLogger.logEvent("Settings")
                                // Navigates with a global action, which works from any destination
                                // in the graph.
                                navigateToMain(R.id.action_global_settingsFragment)
                            }
                            tag.equals(getString(R.string.test_reply), true) -> {
                                analyticsLogger.logEvent("Rule test")
                                navigateToTestRule()
                            }

                            // Tries the store app via the market scheme first; only when no
                            // activity handles it does it open the store's web page for the same
                            // package.
                            tag.equals(getString(R.string.rate_now), true) -> {
                                analyticsLogger.logEvent("Rate now")
                                val appPackageName = this@MainActivity.packageName
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$appPackageName"),
                                        ),
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(
                                                "https://play.google.com/store/apps/details?id=$appPackageName",
                                            ),
                                        ),
                                    )
                                }
                            }

                            // Each of these rows logs an analytics event named after the row, then
                            // navigates with a global action.
                            tag.equals(getString(R.string.menu_notworking), true) -> {
                                analyticsLogger.logEvent("Not working")
                                navigateToMain(R.id.action_global_notWorkingFragment)
                            }

                            tag.equals(getString(R.string.menu_repeattext), true) -> {
                                analyticsLogger.logEvent("Repeat text")
                                navigateToMain(R.id.action_global_repeatTextFragment)
                            }

                            tag.equals(getString(R.string.menu_upgradetopro), true) -> {
                                analyticsLogger.logEvent("Upgrade to pro & Remove Ads")
                                navigateToMain(R.id.action_global_upgradeProFragment)
                            }

                            // If no activity can open the developer page, the failure is only
                            // printed.
                            tag.equals(getString(R.string.menu_moreapp), true) -> {
                                analyticsLogger.logEvent("More App")

                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(getString(R.string.developerAccount))
                                        )
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    e.printStackTrace()
                                }
                            }

                            // Same two-step approach as rate-now: the market URL prefix plus a
                            // path first, then the web prefix plus the same path if no store app
                            // handles it.
                            tag.equals(getString(R.string.menu_autoreply_wa), true) -> {
                                analyticsLogger.logEvent("Auto Reply Messenger")
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(getString(R.string.marketurl)+ getString(R.string.autoreply_wa_url))
                                        )
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(
                                                getString(R.string.rateUrl)+ getString(R.string.autoreply_wa_url),
                                            ),
                                        ),
                                    )
                                }
                            }

                            // Feedback reuses the rate dialog with a different first argument than
                            // the automatic prompt in setupViews.
                            tag.equals(getString(R.string.menu_feedback), true) -> {
                                analyticsLogger.logEvent("Feedback")
                                showRateDialog(3, false)
                            }

                            // ACTION_SENDTO with mailto data reaches mail apps only; if none
                            // resolves, a text/plain ACTION_SEND with the same address, subject
                            // and body goes through a chooser. The body ends with getDeviceInfo.
                            tag.equals(getString(R.string.menu_contactus), true) -> {
                                analyticsLogger.logEvent("Contact us")

                                try {
                                    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                                        data = Uri.parse(getString(R.string.mailto))
                                        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_mail)))
                                        putExtra(
                                            Intent.EXTRA_SUBJECT,
                                            getString(R.string.msg_subject) + " App Version: 2.6.2   App Version Code: 54",
                                        )
                                        putExtra(
                                            Intent.EXTRA_TEXT,
                                            getString(R.string.msg_extra_body) + getDeviceInfo(),
                                        )
                                    }
                                    // Verify that the intent will resolve to an activity
                                    if (emailIntent.resolveActivity(packageManager) != null) {
                                        startActivity(emailIntent)
                                    } else {
                                        val selectorIntent = Intent(Intent.ACTION_SEND)
                                        selectorIntent.setType("text/plain")
                                        val addresses = arrayOf(getString(R.string.contact_mail))
                                        selectorIntent.putExtra(Intent.EXTRA_EMAIL, addresses)
                                        selectorIntent.putExtra(
                                            Intent.EXTRA_SUBJECT,
                                            getString(R.string.msg_subject) + " App Version: 2.6.2   App Version Code: 54",
                                        )
                                        selectorIntent.putExtra(
                                            Intent.EXTRA_TEXT,
                                            getString(R.string.msg_extra_body) + getDeviceInfo(),
                                        )
                                        startActivity(
                                            Intent.createChooser(
                                                selectorIntent,
                                                getString(R.string.send_email),
                                            ),
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Any failure while building or starting either intent is only
                                    // printed.
                                    e.printStackTrace()
                                }
                            }

                            // The shared text is the share message followed by the rate URL prefix
                            // with this app's package name appended, so it ends in a store link.
                            tag.equals(getString(R.string.menu_share), true) -> {
                                analyticsLogger.logEvent("Share on social media")

                                try {
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "text/plain"
                                    val shareBody =
                                        getString(R.string.share_message) + getString(R.string.rateUrl) + packageName
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                                    intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                                    startActivity(
                                        Intent.createChooser(
                                            intent,
                                            getString(R.string.sharevia)),
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            tag.equals(getString(R.string.menu_help), true) -> {
                                analyticsLogger.logEvent("Help")
                                navigateToMain(R.id.action_global_helpFragment)
                            }

                            // Shows the language list with the stored index preselected. Choosing
                            // an item stores it, then restarts MainActivity as the root of a new
                            // task and finishes this one, so the app is rebuilt with the stored
                            // choice.
                            tag.equals(getString(R.string.menu_language), true) -> {
                                analyticsLogger.logEvent("Language")
                                val activity = this@MainActivity
                                val selectedIndex = settings.getAppLanguage()
                                val listener = DialogInterface.OnClickListener { dialog, which ->
                                    settings.setAppLanguage(which)
                                    dialog.dismiss()
                                    val intent = Intent(this@MainActivity, MainActivity::class.java)
                                    // CLEAR_TASK with NEW_TASK removes every activity in the task
                                    // before the new MainActivity starts, so nothing from before
                                    // the change stays on the back stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    this@MainActivity.startActivity(intent)
                                    finish()
                                }
                                val items = activity.resources.getStringArray(R.array.array_language)
                                // The dimension is in pixels; the title padding is twice that on
                                // the left and top and once on the right and bottom.
                                val textSize = activity.resources.getDimension(R.dimen._7sdp).toInt()
                                val customTitle = TextView(activity).apply {
                                    this.setPadding(textSize * 2, textSize * 2, textSize, textSize)
                                    this.textSize = textSize.toFloat()
                                    this.text = activity.getString(R.string.app_laungages)
                                    this.setTextColor(activity.getPrimaryColor())
                                }

                                // Cancel uses the shared DismissClickListener, which leaves the
                                // stored language unchanged.
                                val alertDialog = AlertDialog.Builder(activity)
                                    .setCustomTitle(customTitle)
                                    .setSingleChoiceItems(items, selectedIndex, listener)
                                    .setNegativeButton(
                                        activity.getString(R.string.alert_cancel),
                                        DismissClickListener.INSTANCE,
                                    )
                                    .create()
                                alertDialog.setCancelable(true)
                                alertDialog.show()
                            }
                        }
                    }
                }
                // Opens the drawer from the start edge, which closeDrawer and onBackPressed also
                // use.
                R.id.iBtnMenu -> {
                    val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
                    drawerLayout.openDrawer(GravityCompat.START)
                }

                // The toolbar back button takes the same path as the system back, so an open
                // drawer is closed first.
                R.id.iBtnBack -> onBackPressed()

                // Rule ordering opens its own activity with a slide-in transition applied right
                // after startActivity.
                R.id.iBtnDrag -> {
                    val intent = Intent(this@MainActivity, ArrangeRuleIndexActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
                }

                R.id.iBtnTestRule -> navigateToTestRule()

                // The create button is wired to this listener in setupData, not in setupViews.
                R.id.fabCreateRule -> {
                    val intent = Intent(this@MainActivity, AddEditRuleActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
                }
            }
        }
    }

    /**
     * Navigates by action or destination id on the main nav host; Navigation throws
     * IllegalArgumentException if the id is unknown from the current destination.
     */
    private fun navigateToMain(id:Int) {
        findNavController(R.id.frContainerMain).navigate(id)
    }

    /**
     * Shared by the drawer's test row and the toolbar test button.
     */
    private fun navigateToTestRule() {
        findNavController(R.id.frContainerMain).navigate(R.id.action_global_testRuleFragment)
    }

    // Signs in with Google and asks for Drive file access, used for backup and restore
    fun requestGoogleSignIn() {
        // The sign-in result comes back through onActivityResult under request code 1000.
        val client = GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
                .build()
        )
        startActivityForResult(client.signInIntent, 1000)
    }

    /**
     * Builds a new billing client, connects, and on success queries subscription details and
     * current subscriptions, keeping settings' purchased flag in step with them.
     */
    private fun startBillingConnection() {

        // Each purchase with state PURCHASED is acknowledged if it has not been yet, or, if
        // already acknowledged, sets the flag and restarts. Any other state, such as pending,
        // clears the flag. With several purchases, each one writes in turn, so a later one can
        // undo an earlier one's write.
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode ==
                    BillingClient.BillingResponseCode.OK &&
                    purchases != null
                ) {
                    for (purchase in purchases) {
                        val purchaseState = purchase.purchaseState
                        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Grant entitlement to the user.
                            if (!purchase.isAcknowledged) {

                                // The acknowledgement's result arrives later in
                                // acknowledgeListener, which sets the flag and restarts only if it
                                // succeeded.
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                billingClient.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    acknowledgeListener,
                                )
                            } else {
                                settings.setAppPurchased(true)
                                // Restarts MainActivity as the root of a new task and clears the
                                // old task, so the whole screen is rebuilt with the new purchased
                                // state.
                                val intent = Intent(this@MainActivity, MainActivity::class.java)
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK,
                                )
                                startActivity(intent)
                            }
                        } else {
                            settings.setAppPurchased(false)
                        }
                    }
                }
            }

        // Pending purchases are enabled, so they reach the listener above with a state other than
        // PURCHASED.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // The connection is asynchronous; all of the querying below happens in
        // onBillingSetupFinished, and any result other than OK does nothing.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val skuList: MutableList<String> =
                        ArrayList<String>()
                    skuList.add("com.prilavex.autoreplyforfb.monthly_subscription")
                    skuList.add("com.prilavex.autoreplyforfb.quarterly_subscription")
                    skuList.add("com.prilavex.autoreplyforfb.semiannually_subscription")
                    skuList.add("com.prilavex.autoreplyforfb.annually_subscription")

                    // Query the subscription details asynchronously
                    billingViewModel.skuQueryDetails(
                        BillingClient.SkuType.SUBS,
                        skuList,
                        billingClient,
                    )

                    // If the client is not ready, the user sees a generic error toast and no
                    // purchases are queried.
                    if (billingClient.isReady) {
                        val responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                            .responseCode

                        // A response code of -1 calls startBillingConnection again, building a new
                        // client; OK continues; every other code stops without touching the flag.
                        val isSuccess = when (responseCode) {
                            -1 -> {
                                startBillingConnection()
                                false
                            }
                            BillingClient.BillingResponseCode.OK -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                        if (isSuccess) {
                            val nullToEmptyList: MutableSet<Purchase> =
                                HashSet<Purchase>()
                            // Any non-empty subscription list counts as purchased, whatever each
                            // purchase's state.
                            var purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                            if (purchasesResult.purchasesList != null) {
                                nullToEmptyList.addAll(purchasesResult.purchasesList!!)
                            }
                            if (purchasesResult.purchasesList != null &&
                                purchasesResult.purchasesList!!.size > 0
                            ) {
                                // The restart happens only when the flag was false; the restarted
                                // activity runs setupViews and this check again, finds the flag
                                // true, and so does not restart a second time.
                                if (!settings.isAppPurchased()) {
                                    settings.setAppPurchased(true)
                                    val intent = Intent(this@MainActivity, MainActivity::class.java)
                                    intent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                            Intent.FLAG_ACTIVITY_NEW_TASK,
                                    )
                                    this@MainActivity.startActivity(intent)
                                }
                            } else {
                                // A null or empty list clears the flag without a restart.
                                settings.setAppPurchased(false)
                            }
                        }
                    } else {
                        Toast.makeText(
                            this@MainActivity,
                            this@MainActivity.getString(R.string.opps_somthing_went_wrong),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }

            // A disconnect triggers nothing; a new connection is made only through the -1 case
            // above or a later setupViews.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Delivered on the main thread; offers a Drive backup or restore, with restore tied to mode 1
     * and backup to mode 0 of MainActivityModeListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(backupRestoreEvent: BackupRestoreEvent) {
        showAlertDialog(
                R.string.backup_restore_message,
                R.string.google_drive_backup,
                true,
                R.string.alert_restore,
                MainActivityModeListener(1, this),
                R.string.alert_backup,
                MainActivityModeListener(0, this),
            )
    }

    /**
     * onResume runs many times, while unregistering happens only in onDestroy, so the isRegistered
     * check avoids registering twice, which EventBus rejects with an exception.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The update manager lives in BaseActivity and is created on the first resume only.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
        }

        // Re-registered on every resume to match the unregister in onPause; UpdateInfoListener
        // gets the current update info on each resume.
        appUpdateManager?.registerListener(updateStateListener)
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(UpdateInfoListener(this))
    }

    override fun onPause() {
        super.onPause()
        // Registered again on resume, where a finished download is also picked up.
        appUpdateManager?.unregisterListener(updateStateListener)
    }

    /**
     * Wires the create button to the shared listener.
     */
    override fun setupData() {
        findViewById<FloatingActionButton>(R.id.fabCreateRule)?.setOnClickListener(menuClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded registration in onResume, so events keep arriving while the activity
        // is paused or stopped.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Public so other classes can close the drawer; onBackPressed and every drawer row use it too.
     */
    fun closeDrawer() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Runs after acknowledgePurchase finishes; success sets the purchased flag and restarts the
     * activity, failure leaves the flag as it was.
     */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener { billingResult ->

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            settings.setAppPurchased(true)
            val intent = Intent(this@MainActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            this@MainActivity.startActivity(intent)
        }
    }

    /**
     * Setting isChecked fires the switch's OnCheckedChangeListener when the state changes, so
     * AutoReplySwitchListener also sees changes made by this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onOffEvent: OnOffEvent) {
        findViewById<SwitchCompat>(R.id.swActive)?.isChecked = onOffEvent.isOnOff
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(upgradeProEvent: UpgradeProEvent) {
        // Uses the same global action as the drawer's upgrade row.
        findNavController(R.id.frContainerMain).navigate(R.id.action_global_upgradeProFragment)
    }

    /**
     * true removes the bottom margin and false sets it to the measured bar height; for example, a
     * 147 px bar gives margins (0, 0, 0, 147).
     */
    fun setContentBottomMargin(navigateFromFragment: Boolean) {
        val frameParams: ViewGroup.LayoutParams = findViewById<AutoReplyConstraintLayout>(R.id.clMain).layoutParams
        val coordinatorParams = frameParams as? CoordinatorLayout.LayoutParams
        // Only CoordinatorLayout params are changed; with any other parent type the cast gives
        // null and clMain keeps its layout.
        coordinatorParams?.setMargins(0, 0, 0, if (navigateFromFragment) 0 else bottomAppBarHeight)
        if (coordinatorParams != null) {
            // The params are assigned again so the new margin is applied in a fresh layout pass.
            findViewById<AutoReplyConstraintLayout>(R.id.clMain)?.layoutParams = coordinatorParams
        }
    }

    /**
     * EasyPermissions calls this method again once request code 2000 is granted
     * (onRequestPermissionsResult forwards the result), so each call works out the path afresh
     * instead of keeping it.
     */
    @AfterPermissionGranted(2000)
    fun importAutoReplyRules() {
        try {
            // A path stored by onNewIntent takes precedence; the activity's own intent is read
            // only while pendingFilePath is empty.
            if (pendingFilePath.isNotEmpty() && pendingFilePath.length > 0) {
                if (EasyPermissions.hasPermissions(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mainViewModel.restoreFromFile(pendingFilePath)
                } else {
                    EasyPermissions.requestPermissions(
                        this@MainActivity,
                        this@MainActivity.getString(R.string.msg_permission),
                        2000,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    )
                }
            } else {
                // A file opened with the app arrives as the intent's data URI; its path is
                // restored directly, with no extension check.
                intent.data?.path?.let { data ->
                    if (data.isNotEmpty() && data.isNotEmpty()) {
                        if (EasyPermissions.hasPermissions(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            mainViewModel.restoreFromFile(data)
                        } else {
                            EasyPermissions.requestPermissions(
                                this@MainActivity,
                                this@MainActivity.getString(R.string.msg_permission),
                                2000,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            )
                        }
                    }
                }

                // Clip data is read as well as intent data, so one intent that carries both can
                // start two restores.
                intent.clipData?.let { clipData ->
                    if (clipData.itemCount > 0) {
                        val captureFile = clipData.getItemAt(0)
                        val capturePath = captureFile.uri?.path
                        if (capturePath != null) {
                            // Only the first clip item counts, and its path must end with the
                            // backup extension or an invalid-file error is shown.
                            if (capturePath.endsWith(".autoreplyformessenger")) {
                                // A path outside "/storage" (such as a content URI's) gives "", which is
                                // reported below.
                                val filePath = if (!capturePath.contains("/storage")) "" else capturePath.substring(
                                            capturePath.indexOf("/storage"))

                                // For example, a path
                                // ".../0/storage/emulated/0/rules.autoreplyformessenger" is cut to
                                // "/storage/emulated/0/rules.autoreplyformessenger" before the
                                // restore.
                                if (filePath.isNotEmpty() && filePath.length > 0) {
                                    if (EasyPermissions.hasPermissions(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        mainViewModel.restoreFromFile(filePath)
                                    } else {
                                        EasyPermissions.requestPermissions(
                                            this@MainActivity,
                                            this@MainActivity.getString(R.string.msg_permission),
                                            2000,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        )
                                    }
                                } else {
                                    findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showErrorMessage(this@MainActivity.getString(R.string.error_data_restore))
                                }
                            } else {
                                findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showErrorMessage(this@MainActivity.getString(R.string.error_invalide_backupfile))
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Any exception in this method is shown to the user as the generic restore error.
            findViewById<AutoReplyConstraintLayout?>(R.id.clMain)?.showErrorMessage(getString(R.string.error_data_restore))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * When the activity is already running, a new file arrives here; its path is stored so that a
     * permission callback's re-run of importAutoReplyRules still finds it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { data ->
            try {
                // An intent with no data or no path does nothing, and exceptions from the import
                // are swallowed here.
                data.data?.path?.let { path ->
                    pendingFilePath = path
                    importAutoReplyRules()
                }
            } catch (e: Exception) {
            }
        }
    }
}
