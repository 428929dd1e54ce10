/*
 * Wraps a lambda as a LiveData Observer, and each onChanged call goes straight to that lambda.
 */
package ir.ixrevel.ixrevel.tours.make

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; equality follows the wrapped function
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, so a new
     * wrapper around the same lambda equals an earlier one.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes by the delegate so that equal wrappers hash alike, as equals requires.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
