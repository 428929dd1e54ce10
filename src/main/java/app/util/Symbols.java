/*
 * Three distinct sentinel objects that mark special states in place of ordinary values, each
 * labelled by its string.
 */
package app.util;

import kotlinx.coroutines.internal.Symbol;

public abstract class Symbols {
    public static final Symbol NULL_SYMBOL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_SYMBOL = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_SYMBOL = new Symbol("DONE");
}
