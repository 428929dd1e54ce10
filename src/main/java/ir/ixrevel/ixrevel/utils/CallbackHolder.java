/*
 * Abstract callback base type plus a static register method keyed by a string id.
 */
package ir.ixrevel.ixrevel.utils;

public abstract class CallbackHolder {

    public static abstract class Callback {
    }

    public static void register(Callback callback, String id) {
    }
}
