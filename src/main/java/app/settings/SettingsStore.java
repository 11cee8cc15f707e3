/*
 * Contract for app preferences as typed getter and setter pairs: boolean flags, int codes and
 * strings. Implementations choose where values are stored and what an unset value reads as.
 */
package app.settings;

public interface SettingsStore {
    boolean isEnabled();

    void setEnabled(boolean value);

    boolean isShowReplyNotification();

    void setShowReplyNotification(boolean value);

    boolean isFirstTime();

    void setFirstTime(boolean value);

    boolean isRated();

    void setRated(boolean value);

    /**
     * Language, reply target, theme and rate count are plain ints, and this interface sets no
     * range on them.
     */
    int getAppLanguage();

    void setAppLanguage(int value);

    int getReplyTo();

    void setReplyTo(int value);

    boolean isPolicyAgree();

    void setPolicyAgree(boolean value);

    boolean isAppPurchased();

    void setAppPurchased(boolean value);

    int getActiveTheme();

    void setActiveTheme(int value);

    int getRateCount();

    void setRateCount(int value);

    boolean isDefaultMessageEnabled();

    void setDefaultMessageEnabled(boolean value);

    /**
     * In SharedPrefsSettings the string getters never return null; unset values read as empty
     * strings.
     */
    String getDefaultMessage();

    void setDefaultMessage(String value);

    String getWebAuthKey();

    void setWebAuthKey(String value);

    String getWebPassCode();

    void setWebPassCode(String value);
}
