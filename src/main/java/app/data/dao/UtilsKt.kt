/*
 * Top-level helpers shared across the app: connectivity and input checks, navigation and
 * MainActivity toolbar switching, alert dialogs and toasts, a case-insensitive string similarity
 * score, Reactive Streams request counters and a synchronous shortcut for mapping scalar sources,
 * and time, date and device strings that feed the reply tags. The functions keep no shared state.
 * The two AtomicLong helpers treat Long.MAX_VALUE as an unbounded request that never changes, and
 * addRequested caps overflow through addCapped. The UI helpers accept null receivers and do
 * nothing in that case.
 */
@file:JvmName("UtilsKt")

package app.data.dao

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import app.model.ReplyTag
import app.ui.state.UiState
import app.dialog.ChainedDialogClickListener
import io.opencensus.trace.BlankSpan
import io.opencensus.trace.unsafe.ContextUtils
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.ScalarSubscription
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.ServiceConfigurationError
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.min
import kotlin.random.asKotlinRandom


fun Context?.isNetworkConnected(): Boolean {
    // A null context, a missing service or no active network all give false.
    val connectivityManager =
        this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val networkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
    return networkInfo != null && networkInfo.isConnected
}


fun String?.isValidPhone(): Boolean {
    // Null or empty input is rejected before the pattern runs, and any exception from matching
    // also gives false.
    if (this.isNullOrEmpty()) return false
    return try {
        Patterns.PHONE.matcher(this).matches()
    } catch (e: Exception) {
        false
    }
}


fun Fragment?.navigateTo(resId: Int, bundle: Bundle = Bundle()) {
    this?.findNavController()?.navigate(resId, bundle, null)
}


fun postEvent(eventObject: Any) {
    EventBus.getDefault().post(eventObject)
}


/**
 * Compare-and-set retry loop that returns the new value. If more was produced than requested, the
 * error goes to RxJavaPlugins and the count is clamped to 0. For example, current 5 and n 7 give
 * -2, which reports the error and stores 0.
 */
fun AtomicLong.subtractRequested(n: Long): Long {
    while (true) {
        val current: Long = this.get()
        if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        var u = current - n
        if (u < 0) {
            RxJavaPlugins.onError(IllegalStateException("More produced than requested: $u"))
            u = 0
        }
        if (this.compareAndSet(current, u)) {
            return u
        }
    }
}


fun Int.nextPowerOfTwo(): Int {
    // shl binds looser than minus, so this is 1 shl (32 - leading zeros of this-1). For 5: 4 has
    // 29 leading zeros, 32-29 = 3, result 8. Powers of two map to themselves: 8 → 7 has 29 leading
    // zeros → 8. For 0 the shift is 32, which the JVM masks to 0, giving 1.
    return 1 shl 32 - Integer.numberOfLeadingZeros(this - 1)
}


/**
 * VISIBLE when show is true, else GONE.
 */
fun View.setVisibleOrGone(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}


fun Fragment?.updateToolbar(
    title: String,
    isHidden: Boolean = false
) {
    // Does nothing unless the host activity is a MainActivity.
    val mainActivity = (this?.activity as? MainActivity) ?: return
    // In hidden mode the drawer is locked closed, the back button is shown, and the menu button
    // becomes INVISIBLE so it keeps its space. The switch, drag and test-rule buttons are removed.
    mainActivity.findViewById<DrawerLayout>(R.id.drawerLayout)
        ?.setDrawerLockMode(if (isHidden) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    mainActivity.setContentBottomMargin(isHidden)
    mainActivity.findViewById<AppCompatTextView>(R.id.tvActionbarTitle)?.text = title
    mainActivity.findViewById<AppCompatImageButton>(R.id.iBtnBack)?.setVisibleOrGone(isHidden)
    mainActivity.findViewById<AppCompatImageButton>(R.id.iBtnMenu)?.visibility =
        if (isHidden) View.INVISIBLE else View.VISIBLE
    mainActivity.findViewById<SwitchCompat>(R.id.swActive)?.setVisibleOrGone(!isHidden)
    val isVisible = !isHidden
    // These two lookups are not null-safe, so both views must exist in MainActivity's layout.
    mainActivity.findViewById<AppCompatImageButton>(R.id.iBtnDrag).visibility =
        if (isVisible) View.VISIBLE else View.GONE
    mainActivity.findViewById<AppCompatImageButton>(R.id.iBtnTestRule).visibility =
        if (isVisible) View.VISIBLE else View.GONE

    // On the tags screen the bottom bar is always shown but the create-rule button is hidden. On
    // other screens the bar follows isHidden, and the button is shown only when the bar is
    // visible, through the early return.
    if (title == mainActivity.getString(R.string.tags)) {
        mainActivity.findViewById<com.google.android.material.bottomappbar.BottomAppBar>(R.id.bottomAppbar)
            .performShow()

    } else {
        val appBar =
            mainActivity.findViewById<com.google.android.material.bottomappbar.BottomAppBar>(R.id.bottomAppbar)
        if (isHidden) {
            appBar.performHide()
        } else {
            appBar.performShow()
            mainActivity.findViewById<FloatingActionButton>(R.id.fabCreateRule).show()
            return
        }
    }
    mainActivity.findViewById<FloatingActionButton>(R.id.fabCreateRule).hide()
}


fun Context?.showAlertDialog(
    messageResId: Int,
    titleID: Int = R.string.app_name,
    cancellable: Boolean = false,
    positiveButtonText: Int = R.string.alert_ok,
    listener: DialogInterface.OnClickListener? = null,
    negativeButtonText: Int? = null,
    negativeListener: DialogInterface.OnClickListener? = null,
    neutralText: Int? = null,
    neutralListener: DialogInterface.OnClickListener? = null,
    showTitle: Boolean = true
) {
    // A null context shows nothing. Each button gets a ChainedDialogClickListener with its index
    // (0 positive, 1 negative, 2 neutral) and every dialog argument. The negative and neutral
    // buttons are added only when their text is non-null, and the title only when showTitle is
    // true.
    if (this == null) return
    val mAlertDialog = MaterialAlertDialogBuilder(this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
        .setMessage(messageResId)
    mAlertDialog
        .setPositiveButton(
            positiveButtonText, ChainedDialogClickListener(
                0,
                messageResId,
                positiveButtonText,
                titleID,
                mAlertDialog,
                listener,
                negativeButtonText,
                negativeListener,
                neutralText,
                neutralListener,
                showTitle,
                cancellable
            )
        )
    if (negativeButtonText != null) mAlertDialog
        .setNegativeButton(
            negativeButtonText, ChainedDialogClickListener(
                1,
                messageResId,
                positiveButtonText,
                titleID,
                mAlertDialog,
                listener,
                negativeButtonText,
                negativeListener,
                neutralText,
                neutralListener,
                showTitle,
                cancellable
            )
        )
    if (neutralText != null) mAlertDialog
        .setNeutralButton(
            neutralText, ChainedDialogClickListener(
                2,
                messageResId,
                positiveButtonText,
                titleID,
                mAlertDialog,
                listener,
                negativeButtonText,
                negativeListener,
                neutralText,
                neutralListener,
                showTitle,
                cancellable
            )
        )
    if (showTitle) {
        mAlertDialog
            .setTitle(titleID)
    }
    mAlertDialog
        .setCancelable(cancellable)
    mAlertDialog.show()
}


fun Fragment?.showToast(message: String) {
    // A null fragment is ignored. requireActivity throws if the fragment is not attached.
    if (this == null) return
    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
}


/**
 * Returns 0..100 from the Levenshtein distance, scaled by the longer string's length and
 * truncated. For example, "kitten" vs "sitting": distance 3, longer length 7, so (7-3)/7*100 =
 * 57.14, which gives 57. Two empty strings give 100.
 */
fun Any?.similarityPercent(stringOne: String, stringTwo: String): Int {
    var longer = stringOne
    var shorter = stringTwo
    if (longer.length < shorter.length) { // longer should always have greater length
        val swap = longer
        longer = shorter
        shorter = swap
    }
    val longerLength = longer.length
    if (longerLength == 0) return 100
    longer = longer.lowercase(Locale.getDefault())
    shorter = shorter.lowercase(Locale.getDefault())
    // Levenshtein edit distance, keeping only one row of the matrix
    val previousRow =
        IntArray(shorter.length + 1)
    // previousRow holds row i-1. cost carries row i's value for the column just finished, and each
    // cell is written back one column late, so the diagonal previousRow[j-1] is read before it is
    // overwritten. A match copies the diagonal. A mismatch takes 1 + the minimum of the diagonal,
    // the left (cost) and the up (previousRow[j]) values.
    for (i in 0..longer.length) { // for each letter in longer String
        var cost = i
        for (j in 0..shorter.length) { // for each letter in shorter String
            if (i == 0) previousRow[j] =
                j else if (j > 0) {
                var m = previousRow[j - 1]
                if (longer[i - 1] != shorter[j - 1]) {
                    m = min(min(m, cost), previousRow[j]) + 1
                }
                previousRow[j - 1] = cost
                cost = m
            }
        }
        // Stores the last column of row i, which the inner loop never wrote back.
        if (i > 0) previousRow[shorter.length] = cost
    }
    val newValue = previousRow[shorter.length]
    return ((longerLength - newValue).toDouble() / longerLength * 100).toInt()
}


/**
 * Resolves a Callable source synchronously instead of subscribing. Returns false when the source
 * is not Callable, so the caller can use the normal path. An exception becomes onError, a null
 * value becomes onComplete, and a Callable inner publisher is emitted through a
 * ScalarSubscription. onSubscribe is always sent before any terminal signal, as Reactive Streams
 * requires.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> Publisher<T>.flatMap(
    s: Subscriber<in R>,
    mapper: Function<in T, out Publisher<out R>>
): Boolean {
    if (this is Callable<*>) {
        val value: Any?
        try {
            value = call()
        } catch (ex: Throwable) {
            // Fatal errors are rethrown here instead of being delivered to the subscriber.
            throwIfFatal(ex)
            s.onSubscribe(EmptySubscription.INSTANCE)
            s.onError(ex)
            return true
        }
        if (value == null) {
            s.onSubscribe(EmptySubscription.INSTANCE)
            s.onComplete()
            return true
        }

        val attempt: Publisher<out R> = try {
            Objects.requireNonNull(mapper.apply(value as T), "The mapper returned a null Publisher")
        } catch (ex: Throwable) {
            throwIfFatal(ex)
            s.onSubscribe(EmptySubscription.INSTANCE)
            s.onError(ex)
            return true
        }

        if (attempt is Callable<*>) {
            val u: Any? = try {
                attempt.call()
            } catch (ex: Throwable) {
                throwIfFatal(ex)
                s.onSubscribe(EmptySubscription.INSTANCE)
                s.onError(ex)
                return true
            }

            if (u == null) {
                s.onSubscribe(EmptySubscription.INSTANCE)
                s.onComplete()
                return true
            }
            s.onSubscribe(ScalarSubscription(s, u as R))
        } else {
            attempt.subscribe(s)
        }
        return true
    }
    return false
}


/**
 * Only VirtualMachineError, ThreadDeath and LinkageError are rethrown. Any other throwable returns
 * normally so the caller can signal it.
 */
fun throwIfFatal(error: Throwable) {
    if (error is VirtualMachineError) {
        throw error
    }
    if (error is ThreadDeath) {
        throw error
    }
    if (error is LinkageError) {
        throw error
    }
}


/**
 * Unlike subtractRequested, this returns the value before the addition. A counter at
 * Long.MAX_VALUE stays there, and additions that would overflow are capped by addCapped.
 */
fun AtomicLong.addRequested(n: Long): Long {
    while (true) {
        val current: Long = this.get()
        if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        val update: Long = current.addCapped(n)
        if (this.compareAndSet(current, update)) {
            return current
        }
    }
}

fun Long.addCapped(b: Long): Long {
    // Signed overflow wraps to a negative number, which is mapped to Long.MAX_VALUE. A negative
    // sum from negative operands is mapped the same way, so callers pass non-negative values.
    val u = this + b
    return if (u < 0) {
        Long.MAX_VALUE
    } else u
}


fun <T> T?.requireSet(klass: Class<T>) {
    // The message is built from canonicalName, which is null for anonymous and local classes.
    this ?: throw IllegalStateException(klass.canonicalName + " must be set")
}


fun <T : Any> T?.requireNonNullValue(anotherValue: Any?): T {
    // The exception message is anotherValue.toString(), so a null argument gives the message
    // "null".
    return this ?: throw NullPointerException(anotherValue.toString())
}



fun Any.convertIntToHexColor(color: Int): String =
    String.format("#%06X", 0xFFFFFF and color)


fun ensureDirectoryExists(path: String): Boolean {
    val file = File(path)
    // Also returns true when the path already exists as a regular file.
    return file.exists() || file.mkdirs()
}


/**
 * The receiver must be a subtype of service and have a public no-argument constructor. Any
 * Exception, including the ClassCastException from asSubclass, is wrapped in
 * ServiceConfigurationError.
 */
fun <T> Class<*>.createProvider(service: Class<T>): T {
    return try {
        this.asSubclass(service).getConstructor().newInstance()
    } catch (x: Exception) {
        throw ServiceConfigurationError("Provider " + this.name + " could not be instantiated.", x)
    }
}


fun emptyDisposable(): Disposable = Disposables.fromRunnable(Functions.EMPTY_RUNNABLE)


fun getBatteryStatus(): String {
    // Requires AppAutoReply.instance to be set, or the !! throws.
    val bm = AppAutoReply.instance!!.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    return "\uD83D\uDD0B $batLevel%"
}

fun getAmPm(): String {
    val format = "a"
    // Pattern "a" gives the English AM/PM marker, uppercased here regardless of the device locale.
    val dateFormat = SimpleDateFormat(format, Locale.ENGLISH)
    return dateFormat.format(Date()).uppercase(Locale.ROOT)
}

val currentCallContext: io.opencensus.trace.Span
    get() {
        val context = io.grpc.Context.current()
        // Throws NullPointerException with the message "context" when there is no current context.
        context.requireNonNullValue("context")
        // Falls back to a fixed default when the current gRPC context holds no span.
        return ContextUtils.getValue(context) ?: BlankSpan.INSTANCE
    }

fun Any.getNewAuthKey(): String {
    // 62 symbols with 25 draws from SecureRandom give about 25 × log2(62) ≈ 148.8 bits of
    // randomness.
    val charPool = ('0'..'9').toList().toTypedArray() +
            ('A'..'Z').toList().toTypedArray() +
            ('a'..'z').toList().toTypedArray()
    val random = SecureRandom().asKotlinRandom()
    return (1..25).map { charPool.random(random) }.joinToString("")
}

fun getDayOfWeekName(): String {
    val days = arrayOf(
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    )
    val calendar: Calendar = Calendar.getInstance()
    calendar.setTime(Date())
    try {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array.
        // Any failure falls through to an empty string.
        val getIndex = calendar[Calendar.DAY_OF_WEEK] - 1
        return days[getIndex]
    } catch (e: Exception) {
    }
    return ""
}


fun Any.getDefaultTagsList(): Collection<ReplyTag> {
    // Builds 16 fresh ReplyTag objects in a fixed order on every call, so callers can change them
    // without affecting later calls.
    val mTags = mutableListOf<ReplyTag>()
    mTags.add(ReplyTag().apply {
        tagTitle = "#App_URL"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#ReceivedMessage"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#SenderName"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#SenderFirstName"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#SenderLastName"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#BatteryLevel"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#Date"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#Time_12H"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#Time_24H"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#AM_PM"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#DAY_OF_WEEK"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#DAY_OF_MONTH"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#DAY_OF_YEAR"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#Hour_12"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#Hour_24"
    })
    mTags.add(ReplyTag().apply {
        tagTitle = "#MINUTE"
    })
    return mTags
}

fun getDeviceInfo(): String {
    // The text starts with a space and blank lines, so it can be appended below other text.
    var info = " " + "\n"
    info += "\n\n\nDeviceName: " + Build.PRODUCT
    info += "\nModel: " + Build.MODEL
    info += "\nManufacture: " + Build.MANUFACTURER
    info += "\nOSVersion:  " + Build.VERSION.RELEASE
    return info
}

fun getSystemDisplayMetrics(): DisplayMetrics {
    // Uses the system Resources, which reflect the whole display and ignore the app's own
    // configuration.
    return Resources.getSystem().displayMetrics
}

fun EditText.getEnteredText(): String =
    this.text.toString().trim()

fun getCurrentHour(use24HrsFormat: Boolean): String {
    // "HH" gives 00–23 and "hh" gives 01–12, both zero-padded.
    val format = if (use24HrsFormat) "HH" else "hh"
    val dateFormat = SimpleDateFormat(format, Locale.ENGLISH)
    return dateFormat.format(Date())
}

fun getCurrentTime(): String {
    val format = "hh:mm a"
    // For example, 15:07 becomes "03:07 PM".
    val sdf = SimpleDateFormat(format, Locale.ENGLISH)
    return sdf.format(Date())
}

fun Context.getPrimaryColor(): Int {
    val a: TypedArray = obtainStyledAttributes(
        TypedValue().data, intArrayOf(
            R.attr.colorPrimary,
            R.attr.colorPrimaryDark
        )
    )
    // Index 0 matches colorPrimary in the requested array. The color resource is used when the
    // theme leaves the attribute unset.
    @ColorInt val primaryColor: Int =
        a.getColor(0, ContextCompat.getColor(this, R.color.colorPrimary))
    // A recycled TypedArray must not be read again, so the color is taken first.
    a.recycle()
    return primaryColor
}

fun Context.getPrimaryDarkColor(): Int {
    val a: TypedArray = obtainStyledAttributes(
        TypedValue().data, intArrayOf(
            R.attr.colorPrimary,
            R.attr.colorPrimaryDark
        )
    )
    @ColorInt val primaryDarkColor: Int =
        a.getColor(1, ContextCompat.getColor(this, R.color.colorPrimaryDark))
    a.recycle()
    return primaryDarkColor
}


fun getClockText(useTwentyFourHourFormat: Boolean): String {
    // The 12-hour form includes seconds but no AM/PM marker.
    val format = if (useTwentyFourHourFormat) "HH:mm:ss" else "hh:mm:ss"
    val sdf = SimpleDateFormat(format, Locale.ENGLISH)
    return "\uD83D\uDD70 ${sdf.format(Date())}"
}



fun View.getString(@StringRes stringResId: Int): String {
    // Falls back to "N/A" when no context is available.
    return this.context?.getString(stringResId) ?: "N/A"
}


fun View?.hideKeyboard() {
    if (this == null) return
    // Flags 0 hides the keyboard with no extra conditions. A null view is ignored.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}


fun ViewGroup.inflateView(
    @LayoutRes layoutRes: Int,
    attachToRoot: Boolean = false
): View {
    // With the default attachToRoot false, the view gets this parent's layout params but is not
    // added to it.
    return LayoutInflater.from(this.context).inflate(layoutRes, this, attachToRoot)
}


fun UiState<*>.renderState(
    layout: AutoReplyConstraintLayout?,
    reTryClick: View.OnClickListener? = null,
    skipIds: List<Int> = emptyList(),
    isSuccess: (UiState.Success<*>) -> Unit = {}
) {
    // A null layout is tolerated in every branch. States other than the four handled ones are
    // ignored.
    when (val state = this) {
        is UiState.Loading -> {
            layout?.swipeRefreshLayout?.isRefreshing = state.isRefresh
            // A pull-to-refresh keeps only the swipe spinner. A full load shows the overlay and
            // disables swiping until success.
            if (state.isRefresh.not()) {
                layout?.showLoading(emptyList())
                layout?.swipeRefreshLayout?.isEnabled = false
            }
        }
        is UiState.Success -> {
            layout?.swipeRefreshLayout?.apply {
                isRefreshing = false
                isEnabled = true
            }
            // The success callback runs before the loading views are hidden, and skipIds are not
            // hidden.
            isSuccess.invoke(state)
            layout?.hideLoading(skipIds)
        }
        is UiState.ApiError -> {
            layout?.hideLoading(skipIds)
            layout?.showErrorMessage(state.errorMessage)
        }
        is UiState.ServerError -> {
            layout?.hideLoading(skipIds)
            layout?.showErrorMessage(state.errorMessage)
        }
        else -> {

        }
    }
}
