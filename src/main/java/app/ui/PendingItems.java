package app.ui;

import androidx.appcompat.app.d0_2;

import java.util.ArrayList;

import collections.CollectionUtils;

final class PendingItems {
    private final ArrayList items = new ArrayList();

    public PendingItems() {
    }

    public final void failIfPresent() {
        // Only a non-negative index acts; otherwise the method returns normally and the list is
        // left as is.
        int lastIndex = CollectionUtils.lastIndex(this.items);
        if (-1 < lastIndex) {
            d0_2.a(this.items.get(lastIndex));
            throw null;
        }
    }
}
