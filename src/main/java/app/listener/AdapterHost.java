package app.listener;

import app.adapter.ArrangeRulesAdapter;

/**
 * getAdapter may return null; DragReorderCallback checks for that before using the list.
 */
public interface AdapterHost {
    ArrangeRulesAdapter getAdapter();

    /**
     * Called once for each step of a drag, with adapter positions.
     */
    void moveItem(int fromPosition, int toPosition);
}
