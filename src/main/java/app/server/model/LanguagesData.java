/*
 * Gson model with two lists, language codes and languages. The getters return the live lists, so
 * callers fill them in place; nothing here keeps them equally long.
 */
package app.server.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class LanguagesData {

    // languages code
    @SerializedName("languageCodes")
    private ArrayList<Object> languageCodes = new ArrayList<>();

    // languages list
    @SerializedName("languages")
    private ArrayList<Object> languages = new ArrayList<>();

    public final ArrayList<Object> getLanguageCodes() {
        return this.languageCodes;
    }

    public final ArrayList<Object> getLanguages() {
        return this.languages;
    }
}
