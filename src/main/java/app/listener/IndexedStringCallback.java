/*
 * Reports a selected string together with its index.
 */
package app.listener;

public interface IndexedStringCallback {

    void onItemSelected(int index, String item);
}
