/*
 * Keeps the ArrayList<String> type so Gson can deserialize string lists.
 */
package app.data.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringListToken extends TypeToken<ArrayList<String>> {
}
