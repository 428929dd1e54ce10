package app.scopes

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

object ScopeUtils {
    // Combines two collections without duplicates; a LinkedHashSet as first collection is extended in place
    @JvmStatic
    fun combineScopes(firstScopes: Collection<Any?>?, collection: Collection<Any?>): Collection<Any?>? {
        if (collection.isEmpty()) {
            return firstScopes
        }
        if (firstScopes == null) {
            // The argument itself is returned without a copy.
            return collection
        }

        val combinedScopes: MutableCollection<Any?>
        if (firstScopes is LinkedHashSet) {
            // A caller's LinkedHashSet is mutated and returned, so the caller sees the added
            // elements.
            combinedScopes = firstScopes
        } else {
            combinedScopes = LinkedHashSet<Any?>(firstScopes)
        }
        // Order is kept: elements of firstScopes come first, and duplicates from collection are
        // dropped.
        combinedScopes.addAll(collection)

        return combinedScopes
    }

    // Collects the non-null scopes that are not the empty sentinel
    @JvmStatic
    fun filterScopes(scopes: Iterable<Any?>): SmartList<Any?> {
        val resultSet = SmartList<Any?>()
        for (element in scopes) {
            // An element that is not a MemberScope throws ClassCastException here.
            val scope = element as MemberScope?
            if (scope != null && scope !== MemberScope.Empty.INSTANCE) {
                resultSet.add(element)
            }
        }
        return resultSet
    }

}
