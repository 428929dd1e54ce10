package app.callback

/** What a picker hands back: the item the user chose. */
typealias ResultCallback = (Any?) -> Unit
