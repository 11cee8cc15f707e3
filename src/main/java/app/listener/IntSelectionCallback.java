/*
 * Callback through which a chosen int value is reported back.
 */
package app.listener;

public interface IntSelectionCallback {
    void onIntSelected(int value);
}
