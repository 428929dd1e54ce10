/*
 * Pairs an integer error code with its message text.
 */
package app.dialog

class ValidationError(
    val code: Int,
    val message: String
)
