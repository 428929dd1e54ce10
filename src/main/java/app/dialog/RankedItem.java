/*
 * Groups TourImage objects under one name and priority, taken from the first image's locality and
 * room id. It orders groups so that positive priorities come before zero. Other pairs are ordered
 * by plain ascending priority.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.List;

import app.tourimage.TourImage;

public class RankedItem implements Comparable {
    public List children;
    public String name;
    public int priority;

    // Items with priority 0 sort after all items with a positive priority
    public int compareWith(RankedItem rankedItem) {
        int ownPriority = priority;
        if (ownPriority == 0 && rankedItem.priority > 0) {
            return 1;
        }
        if (ownPriority > 0 && rankedItem.priority == 0) {
            return -1;
        }
        int currentPriority = priority;
        int otherPriority = rankedItem.priority;
        // For example, priorities 3 and 5 give signum(-2) = -1, so 3 sorts first. Priorities 0 and
        // 2 never get here, because the first check returns 1.
        return (int) Math.signum(currentPriority - otherPriority);
    }

    /**
     * Seeds the group from one image. Later images join it through addChild without changing the
     * name or priority.
     */
    public RankedItem(TourImage tourImage) {
        children = new ArrayList();
        setPriority(tourImage.getRoomId());
        setName(tourImage.getLocality());
        addChild(tourImage);
    }

    public void addChild(TourImage tourImage) {
        children.add(tourImage);
    }

    @Override 
    public int compareTo(Object obj) {
        // Comparing against anything other than a RankedItem throws ClassCastException.
        return compareWith((RankedItem) obj);
    }

    public List getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
