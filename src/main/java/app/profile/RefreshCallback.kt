/*
 * Declared as a fun interface so that a Kotlin lambda can stand for it.
 */
package app.profile

/** Called by the profile's edit dialogs once the server saved the change. */
fun interface RefreshCallback {
    fun onRefresh()
}
