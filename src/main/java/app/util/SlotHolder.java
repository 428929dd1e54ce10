package app.util;

public abstract class SlotHolder {
    private Slot[] slots;
    private int count;

    public static final int countOf(SlotHolder slotHolder) {
        return slotHolder.count;
    }

    /**
     * Returns the field array itself, not a copy, so writes through it change the holder.
     */
    public static final Slot[] slotsOf(SlotHolder slotHolder) {
        return slotHolder.slots;
    }

    protected final int getCount() {
        return count;
    }

    protected final Slot[] getSlots() {
        return slots;
    }
}
