package app.core.main.util;

import com.prilavex.autoreplyforfb.widgets.SwipeRevealLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open or closed state of recycled SwipeRevealLayout rows by item id. With openOnlyOne,
 * opening a row closes every other bound row.
 */
public final class SwipeBinderHelper {
    public boolean openOnlyOne;
    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOnStateChanged(null);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOnStateChanged(open -> {
            if (open) {
                if (openOnlyOne) {
                    for (String other : new HashSet<>(openIds)) {
                        closeLayout(other);
                    }
                }
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }
}
