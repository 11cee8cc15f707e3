/*
 * Event carrying a list of reply rules, which must not be null at construction. Equality, hash and
 * text form all come from that list, so events with equal lists in the same order are equal.
 */
package app.event;

import java.util.ArrayList;

import app.model.ReplyRule;
import kotlin.jvm.internal.Intrinsics;

public final class IndexChangeEvent {
    public ArrayList<ReplyRule> dataList;

    public IndexChangeEvent(ArrayList<ReplyRule> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        this.dataList = dataList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexChangeEvent)) {
            return false;
        }
        IndexChangeEvent other = (IndexChangeEvent) o;
        return Intrinsics.areEqual(dataList, other.dataList);
    }

    @Override
    public int hashCode() {
        ArrayList<ReplyRule> dataList = this.dataList;
        // The null branch can be reached because dataList is public and not final.
        return dataList != null ? dataList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "IndexChangeEvent(dataList=" + dataList + ")";
    }
}
