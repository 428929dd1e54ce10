/*
 * Holds a list that failIfPresent checks: an empty list lets the call return, and any element
 * makes it throw.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

final class PendingItems {
    private final ArrayList items = new ArrayList();

    public PendingItems() {
    }

    public final void failIfPresent() {
        int lastIndex = CollectionsKt.getLastIndex(this.items);
        // getLastIndex is -1 for an empty list, so this branch runs only when at least one item is
        // present.
        if (-1 < lastIndex) {
            Objects.requireNonNull(this.items.get(lastIndex));
            throw null;
        }
    }
}
