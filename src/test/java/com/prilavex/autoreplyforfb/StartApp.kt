package com.prilavex.autoreplyforfb

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): boots the app as Android would under Robolectric — the manifest's
 * Application, then the launcher activity, and on through each activity that the app opens by
 * itself — prints the texts that the screen shows and writes target/start.png of the window.
 * Like a user, it grants the storage permission and accepts the dialogs that the start shows
 * (ticks their check boxes, then presses the positive or last button).
 * `-Dnotification.access=true` starts with the app enabled as a notification listener.
 * Its name keeps it out of the test run; `mvn -Pstart test` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (System.getProperty("notification.access") == "true") {
            Settings.Secure.putString(
                app.contentResolver, "enabled_notification_listeners",
                ComponentName(app.packageName, "${app.packageName}.notification.NotificationService").flattenToString()
            )
        }
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity? = null
        for (step in 0 until 10) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            println("== ${cls.simpleName}")
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            val next = settle(activity) ?: break
            if (next.component?.packageName != app.packageName) {
                println("== opens outside the app: $next")
                break
            }
            intent = next
        }
        val window = activity!!.window.decorView
        printTexts(window)
        val bitmap = Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== window written to ${png.absolutePath}")
    }

    /** Lets the app run until it opens another activity (returned) or stays where it is (null). */
    private fun settle(activity: Activity): android.content.Intent? {
        val looper = shadowOf(Looper.getMainLooper())
        for (round in 0 until 40) {
            looper.idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) {
                println("-- dialog")
                printTexts(dialog.window!!.decorView)
                val root = dialog.window!!.decorView
                views(root).filterIsInstance<CheckBox>().filter { !it.isChecked }.forEach { it.performClick() }
                val positive = when (dialog) {
                    is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    else -> null
                }
                val button = positive?.takeIf { it.visibility == View.VISIBLE }
                    ?: views(root).filterIsInstance<Button>().lastOrNull { it.visibility == View.VISIBLE }
                if (button != null) button.performClick() else dialog.dismiss()
            }
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) return next
        }
        return null
    }

    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
