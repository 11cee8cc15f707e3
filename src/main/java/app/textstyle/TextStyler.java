/*
 * Turns plain text into styled text: each ASCII letter is swapped for its slice of a style string
 * from app resources, and other characters pass through. loadTextStyles builds the ordered style
 * list, and applyTextStyle picks one by index and rebuilds the message character by character.
 */
package app.textstyle;

import android.app.Application;
import android.os.Build;

import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TextStyler {
    /**
     * Replaces every ASCII letter of the message with the matching glyph of the chosen style;
     * returns the message unchanged when the style does not exist or styling fails.
     */
    public static final String applyTextStyle(int type, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        try {
            // Resources are read again on every call.
            ArrayList<String> styles = loadTextStyles();
            // A negative type also passes this check. styles.get then throws, the catch swallows
            // the exception, and the message comes back unchanged, just as when type is past the
            // end.
            if (styles.size() > type) {
                int length = message.length();
                String result = "";
                for (int index = 0; index < length; index++) {
                    Character character = Character.valueOf(message.charAt(index));
                    // Lowercase letters take indices 0 to 25 and uppercase letters 26 to 51; any
                    // other character, such as a digit, space or accented letter, keeps
                    // letterIndex at -1 and is copied as is.
                    char[] letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                    int letterIndex = -1;
                    int lettersLength = letters.length;
                    int position = 0;
                    while (true) {
                        if (position >= lettersLength) {
                            break;
                        } else if (character == null || character.charValue() != letters[position]) {
                            position++;
                        } else {
                            letterIndex = position;
                            break;
                        }
                    }
                    if (letterIndex >= 0) {
                        String style = styles.get(type);
                        Intrinsics.checkNotNullExpressionValue(style, "styles.get(type)");
                        // a style holds one equally long glyph for each of the 52 letters
                        int glyphLength = style.length() / 52;
                        int start = letterIndex * glyphLength;
                        String substring = style.substring(start, glyphLength + start);
                        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        result = result + substring;
                        Intrinsics.checkNotNullExpressionValue(result, "stringBuilder.toString()");
                    } else {
                        result = result + message.charAt(index);
                        Intrinsics.checkNotNullExpressionValue(result, "stringBuilder2.toString()");
                    }
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return message;
    }

    public static final ArrayList<String> loadTextStyles() {
        ArrayList<String> styles = new ArrayList<>();
        // the newer styles are only offered above API 22
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // If the application instance is not set this throws; inside applyTextStyle that
            // exception is caught and the message is returned unchanged.
            Application application = AppAutoReply.instance;
            Intrinsics.checkNotNull(application);
            String[] stringArray = application.getResources().getStringArray(R.array.text_styles_new);
            Intrinsics.checkNotNullExpressionValue(stringArray, "AppAutoReply.appAutoRepl\u2026(R.array.text_styles_new)");
            ArrayList<String> newStyles = new ArrayList<>();
            kotlin.collections.ArraysKt.toCollection(stringArray, newStyles);
            styles.addAll(newStyles);
        }
        Application application = AppAutoReply.instance;
        Intrinsics.checkNotNull(application);
        String[] stringArray = application.getResources().getStringArray(R.array.text_styles);
        Intrinsics.checkNotNullExpressionValue(stringArray, "AppAutoReply.appAutoRepl\u2026rray(R.array.text_styles)");
        ArrayList<String> baseStyles = new ArrayList<>();
        kotlin.collections.ArraysKt.toCollection(stringArray, baseStyles);
        styles.addAll(baseStyles);
        return styles;
    }
}
