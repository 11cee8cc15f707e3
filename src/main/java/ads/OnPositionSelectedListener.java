/*
 * Single-method callback that receives the selected position as an int.
 */
package ads;

public interface OnPositionSelectedListener {

    void onPositionSelected(int position);

}
