/*
 * A shared zero-length Continuation array, so no new empty arrays are allocated.
 */
package app.util;

public abstract class EmptyArrays {
    public static final kotlin.coroutines.Continuation[] EMPTY_ARRAY = new kotlin.coroutines.Continuation[0];
}
