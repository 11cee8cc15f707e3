/*
 * Event naming a view by string, which must not be null at construction. Equality, hash and text
 * form all follow that string.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshViewEvent {
    public final String view;

    public RefreshViewEvent(String view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefreshViewEvent)) {
            return false;
        }
        RefreshViewEvent other = (RefreshViewEvent) o;
        return Intrinsics.areEqual(view, other.view);
    }

    @Override
    public int hashCode() {
        String view = this.view;
        // view is final and checked non-null, so after construction the hash is always the
        // string's own hash.
        return view != null ? view.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RefreshViewEvent(view=" + view + ")";
    }
}
