/*
 * Converts lists of strings, Boolean arrays and dates to and from text, using Gson JSON for the
 * collections and a fixed date pattern for dates. Each parse method catches failures and returns a
 * default value instead of throwing. formatDate and parseDate share the one dateFormat.
 */
package app.data.db;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class Converters {
    /**
     * The pattern has second precision, so milliseconds are dropped when a date passes through
     * formatDate and then parseDate.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public final ArrayList<String> parseStrings(String value) {
        ArrayList result = new ArrayList<>();
        try {
            Type type = new StringListToken().getType();
            // Blank or whitespace-only text returns the empty list without calling Gson.
            if (TextUtils.isEmpty(StringsKt.trim(value).toString())) {
                return result;
            }
            return new Gson().fromJson(value, type);
        } catch (Exception e) {
            return result;
        }
    }

    public final String serializeBooleans(Boolean[] list) {
        return new Gson().toJson(list);
    }

    public final Boolean[] parseBooleans(String value) {
        try {
            return new Gson().fromJson(value, Boolean[].class);
        } catch (Exception e) {
            // Any parse failure returns seven false values rather than null.
            return new Boolean[]{false, false, false, false, false, false, false};
        }
    }

    public final String serializeStrings(ArrayList<String> list) {
        return new Gson().toJson(list);
    }

    public final String formatDate(Date value) {
        if (value == null) {
            // parseDate turns this empty string back into the current time.
            return "";
        }
        return this.dateFormat.format(value.getTime());
    }

    public final Date parseDate(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                // Both empty and unparseable text give the current time, so callers cannot tell
                // them apart from a stored value.
                return new Date();
            }
            return this.dateFormat.parse(value);
        } catch (Exception e) {
            return new Date();
        }
    }
}
