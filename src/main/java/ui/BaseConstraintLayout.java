/*
 * Abstract ConstraintLayout base that also declares NestedScrollingParent3, so subclasses must
 * supply the nested-scroll callbacks.
 */
package ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {
    public static boolean initialized;
    protected BaseConstraintLayout() {
        super(null, null);
    }
}
