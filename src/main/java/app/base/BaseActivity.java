/*
 * Base activity that applies the stored theme and app language before any screen content exists,
 * then drives subclasses through three setup hooks, and hosts an in-app rating flow.
 * attachBaseContext reads the language index and onCreate reads the theme index, both from a
 * settings store resolved lazily through Koin, as is the analytics logger. The rating flow chains
 * dialogs: the enjoy question leads to either the rate prompt or the feedback prompt, and
 * RateClickListener carries the mode and the finishOnClose flag from one dialog to the next. The
 * update listeners in this package read appUpdateManager from the activity.
 */
package app.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.prilavex.autoreplyforfb.R;

import java.util.Locale;

import app.analytics.AnalyticsLogger;
import app.data.dao.UtilsKt;
import app.settings.SettingsStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Dialog modes for showRateDialog; RateClickListener compares against the same values to pick
	 * the next step.
	 */
	private static final int DIALOG_MODE_ENJOY = 1;
	private static final int DIALOG_MODE_RATE = 2;
	private static final int DIALOG_MODE_SEND_FEEDBACK = 3;

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Koin is queried only on the first getSettings call; later calls return the cached store.
	 */
	public final Lazy<SettingsStore> settingsLazy = LazyKt.lazy(new SettingsLazy(this, null, null));

	public final Lazy<AnalyticsLogger> analyticsLoggerLazy = LazyKt.lazy(new AnalyticsLoggerLazy(this, null, null));

	// UPDATE
	public AppUpdateManager appUpdateManager;

	/**
	 * The layout id goes to AppCompatActivity, which sets it as the content view during
	 * super.onCreate, so subclass views exist once the setup hooks run.
	 */
	public BaseActivity(int layoutId) {
		super(layoutId);
	}

	public final AnalyticsLogger getAnalyticsLogger() {
		return analyticsLoggerLazy.getValue();
	}

	public abstract void setupViews();

	public abstract void setupData();

	public abstract void setupListeners();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final int style;
		// Theme indices 0 to 22 map to Style1 to Style23, so index 5 gives Style6; any other
		// value, including a negative one, falls to Style24.
		switch (getSettings().getActiveTheme()) {
			case 0:
				style = R.style.Style1;
				break;
			case 1:
				style = R.style.Style2;
				break;
			case 2:
				style = R.style.Style3;
				break;
			case 3:
				style = R.style.Style4;
				break;
			case 4:
				style = R.style.Style5;
				break;
			case 5:
				style = R.style.Style6;
				break;
			case 6:
				style = R.style.Style7;
				break;
			case 7:
				style = R.style.Style8;
				break;
			case 8:
				style = R.style.Style9;
				break;
			case 9:
				style = R.style.Style10;
				break;
			case 10:
				style = R.style.Style11;
				break;
			case 11:
				style = R.style.Style12;
				break;
			case 12:
				style = R.style.Style13;
				break;
			case 13:
				style = R.style.Style14;
				break;
			case 14:
				style = R.style.Style15;
				break;
			case 15:
				style = R.style.Style16;
				break;
			case 16:
				style = R.style.Style17;
				break;
			case 17:
				style = R.style.Style18;
				break;
			case 18:
				style = R.style.Style19;
				break;
			case 19:
				style = R.style.Style20;
				break;
			case 20:
				style = R.style.Style21;
				break;
			case 21:
				style = R.style.Style22;
				break;
			case 22:
				style = R.style.Style23;
				break;
			default:
				style = R.style.Style24;
				break;
		}
		// The theme has to be set before super.onCreate inflates the layout, or the views would be
		// created with the manifest theme instead.
		setTheme(style);

		super.onCreate(savedInstanceState);
		// Hooks run in this fixed order: views first, then data that may fill them, then listeners
		// that may react to both.
		setupViews();
		setupData();
		setupListeners();
	}

	public final SettingsStore getSettings() {
		return settingsLazy.getValue();
	}

	@Override
	public void attachBaseContext(Context newBase) {
		// Pick the locale for the language index stored in the settings
		Locale locale;
		// Indices 1 to 5 select a locale, for example 2 gives Portuguese for Brazil; zero and
		// every other value give English. attachBaseContext runs before onCreate, so this call is
		// what first resolves the settings store.
		switch (getSettings().getAppLanguage()) {
			case 1:
				locale = new Locale("pt", "PT");
				break;
			case 2:
				locale = new Locale("pt", "BR");
				break;
			case 3:
				locale = new Locale("in");
				break;
			case 4:
				locale = new Locale("es");
				break;
			case 5:
				locale = new Locale("vi");
				break;
			default:
				locale = new Locale("en");
				break;
		}
		// From API 24 the locale goes into a new configuration context that replaces newBase;
		// Locale.setDefault also changes the JVM default used by String.format and similar calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Locale.setDefault(locale);
			Resources resources = newBase.getResources();
			Configuration configuration = resources.getConfiguration();
			configuration.setLocale(locale);
			configuration.setLayoutDirection(locale);
			newBase = newBase.createConfigurationContext(configuration);
		} else {
			// Before API 24 the base context's own Resources are updated in place, since
			// createConfigurationContext is not used on this path.
			Locale.setDefault(locale);
			Resources resources = newBase.getResources();
			Configuration configuration = resources.getConfiguration();
			configuration.locale = locale;
			configuration.setLayoutDirection(locale);
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		super.attachBaseContext(newBase);
	}

	//managed rating
	public final void showRateDialog(int mode, boolean finishOnClose) {
		// The dialog uses the custom dialog theme and a layout with its own message and two
		// buttons; nothing is shown until dialog.show at the end, after all texts and listeners
		// are set.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogCustomTheme);

		LayoutInflater inflater = this.getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.dialog_rate, null);
		dialogBuilder.setView(dialogView);

		final AlertDialog dialog = dialogBuilder.create();
		// The title feature has to be removed before show, which is when the dialog window's
		// content gets installed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		if (dialog.getWindow() != null)
			layoutParams.copyFrom(dialog.getWindow().getAttributes());

		// Copying the window's attributes first keeps its other settings; only the width becomes
		// full screen and the height wraps the layout. The transparent background lets the layout
		// draw its own shape.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (dialog.getWindow() != null)
			dialog.getWindow().setAttributes(layoutParams);
		if (dialog.getWindow() != null)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so back or an outside tap cannot close it; only the two buttons end the
		// flow.
		dialog.setCancelable(false);

		// btnYes is wired as action 0 and btnNo as action 1.
		final Button btnYes = (MaterialButton) dialogView.findViewById(R.id.dialog_warning_btnYes);
		final Button btnNo = (MaterialButton) dialogView.findViewById(R.id.dialog_warning_btnNo);

		final TextView tvMessage = (MaterialTextView) dialogView.findViewById(R.id.dialog_warning_tvMessage);
		// A mode other than the three constants leaves the layout's default texts, though both
		// listeners are still attached.
		switch (mode) {
			case DIALOG_MODE_ENJOY:
				tvMessage.setText(String.format("%s %s", getString(R.string.enjoying), getString(R.string.app_name)));
				btnYes.setText(getString(R.string.yes));
				btnNo.setText(getString(R.string.not_really));
				break;
			case DIALOG_MODE_RATE:
				tvMessage.setText(getString(R.string.rate_message));
				btnYes.setText(getString(R.string.ok_sure));
				btnNo.setText(getString(R.string.no_thanks));
				break;
			case DIALOG_MODE_SEND_FEEDBACK:
				tvMessage.setText(getString(R.string.feedback_message));
				btnYes.setText(getString(R.string.ok_sure));
				btnNo.setText(getString(R.string.no_thanks));
				break;
		}

		// finishOnClose is passed on so that, when a dialog chains into the next one, the activity
		// finishes only at the end of the chain.
		btnYes.setOnClickListener(new RateClickListener(0, mode, this, dialog, finishOnClose));

		btnNo.setOnClickListener(new RateClickListener(1, mode, this, dialog, finishOnClose));

		dialog.show();
	}

	/**
	 * Click handler shared by both buttons; action tells which button was pressed and mode which
	 * dialog it belongs to.
	 */
	private static final class RateClickListener implements View.OnClickListener {
		private final int action;
		private final int mode;
		private final Dialog dialog;
		private final BaseActivity host;
		private final boolean finishOnClose;

        RateClickListener(int action, int mode, BaseActivity host, Dialog dialog, boolean finishOnClose) {
            this.action = action;
            this.mode = mode;
            this.host = host;
            this.dialog = dialog;
            this.finishOnClose = finishOnClose;
        }

        @Override
        public final void onClick(View view) {
        	switch (this.action) {
				case 0:
					this.dialog.dismiss();
					// Yes in the enjoy dialog opens the rate prompt, in the feedback dialog an
					// email, and in the rate dialog (or any other mode) the store listing.
					switch (this.mode) {
						case DIALOG_MODE_ENJOY:
							this.host.showRateDialog(BaseActivity.DIALOG_MODE_RATE, this.finishOnClose);
							break;
						case DIALOG_MODE_SEND_FEEDBACK: {
							BaseActivity activity = this.host;
							try {
								Intent intent = new Intent(Intent.ACTION_SENDTO);
								intent.setData(Uri.parse(activity.getString(R.string.mailto)));
								intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.contact_mail)});
								// The subject and body are built identically for both intents, the
								// body ending with device details from UtilsKt.getDeviceInfo.
								intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.label_feedback_subject) + " App Version: 2.6.2   App Version Code: 54");
								intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.label_feedback_body) + " " + UtilsKt.getDeviceInfo());
								// resolveActivity returns null when no installed app handles the
								// mailto intent, which is checked before starting it.
								if (intent.resolveActivity(activity.getPackageManager()) != null) {
									activity.startActivity(intent);
								} else {
									// No app handles the mailto intent, fall back to a share chooser
									Intent sendIntent = new Intent(Intent.ACTION_SEND);
									sendIntent.setType("text/plain");
									sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.contact_mail)});
									sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.label_feedback_subject) + " App Version: 2.6.2   App Version Code: 54");
									sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.label_feedback_body) + " " + UtilsKt.getDeviceInfo());
									activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.send_feedback)));
								}
							} catch (Exception e) {
								// Any failure while starting either intent is only printed, and
								// the activity still finishes below if requested.
								e.printStackTrace();
							}
							if (this.finishOnClose) {
								this.host.finish();
							}
							break;
						}
						default:
							String appPackageName = this.host.getPackageName();
							try {
								// If the market URL cannot be handled, ActivityNotFoundException
								// switches to the rateUrl form with the same package name
								// appended.
								this.host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.host.getString(R.string.marketurl) + appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								this.host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.host.getString(R.string.rateUrl) + this.host.getPackageName())));
							}
							// The rated flag is stored after either launch attempt, without
							// knowing whether the user actually rated.
							this.host.getSettings().setRated(true);
							if (this.finishOnClose) {
								this.host.finish();
							}
							break;
					}
					break;
				case 1:
					this.dialog.dismiss();
					switch (this.mode) {
						case DIALOG_MODE_ENJOY:
							// No in the enjoy dialog offers feedback instead; no in any other mode
							// just closes, finishing the activity if asked.
							this.host.showRateDialog(BaseActivity.DIALOG_MODE_SEND_FEEDBACK, this.finishOnClose);
							break;
						default:
							if (this.finishOnClose) {
								this.host.finish();
							}
							break;
					}
			}
        }
    }

	// Resolves the settings store from Koin
	static final class SettingsLazy extends Lambda<SettingsStore> implements Function0<SettingsStore> {
		private final ComponentCallbacks callbacks;

		@Override
		public final SettingsStore invoke() {
			// Resolves by class only, with no qualifier and no parameters, whatever the
			// constructor received.
			return (SettingsStore) ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(SettingsStore.class), null, null);
		}

		SettingsLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
			// Arity 0 matches Function0.
			super(0);
			this.callbacks = callbacks;
		}
	}

	// Resolves the analytics logger from Koin
	static final class AnalyticsLoggerLazy extends Lambda<AnalyticsLogger> implements Function0<AnalyticsLogger> {
		private final ComponentCallbacks callbacks;

		@Override
		public final AnalyticsLogger invoke() {
			return (AnalyticsLogger) ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(AnalyticsLogger.class), null, null);
		}

		AnalyticsLoggerLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
			super(0);
			this.callbacks = callbacks;
		}
	}
}
