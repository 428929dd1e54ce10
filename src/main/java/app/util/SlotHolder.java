/*
 * Stores a slot array and its count, readable by subclasses through protected getters or by other
 * code through the static accessors.
 */
package app.util;

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public abstract class SlotHolder {
    private AbstractSharedFlowSlot[] slots;
    private int count;

    /**
     * Static counterparts of getCount and getSlots that read the same two fields of any given
     * holder.
     */
    public static final int countOf(SlotHolder slotHolder) {
        return slotHolder.count;
    }

    public static final AbstractSharedFlowSlot[] slotsOf(SlotHolder slotHolder) {
        return slotHolder.slots;
    }

    protected final int getCount() {
        return count;
    }

    protected final AbstractSharedFlowSlot[] getSlots() {
        return slots;
    }
}
