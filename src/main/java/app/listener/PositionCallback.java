package app.listener;

/**
 * Callback that receives a selected item position.
 */
public interface PositionCallback {

    // on item position selected
    void onPositionClicked(int position);
}
