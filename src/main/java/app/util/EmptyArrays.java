package app.util;

public abstract class EmptyArrays {
    /**
     * One shared zero-length array; with no elements, sharing it cannot leak writes.
     */
    public static final coroutines.Continuation[] EMPTY_ARRAY = new coroutines.Continuation[0];
}
