/*
 * Pins down how ScopeUtils.combineScopes merges two collections and how filterScopes drops entries
 * that hold nothing.
 */
package app.scopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScopeImpl;

public class ScopeUtilsTest {
    @Test
    public void combinesWithoutDuplicatesAndFiltersEmptyScopes() {
        List<Object> second = Arrays.asList("b", "c");
        // A null first collection hands back the second collection itself, not a copy.
        assertSame(second, ScopeUtils.combineScopes(null, second));
        List<Object> first = Arrays.asList("a", "b");
        // An empty second collection hands back the first one itself.
        assertSame(first, ScopeUtils.combineScopes(first, List.of()));
        // First-seen order is kept and the shared "b" appears once, so [a, b] plus [b, c] gives
        // [a, b, c].
        assertEquals(Arrays.asList("a", "b", "c"), List.copyOf(ScopeUtils.combineScopes(first, second)));
        LinkedHashSet<Object> set = new LinkedHashSet<>(first);
        Collection<Object> combined = ScopeUtils.combineScopes(set, second);
        assertSame("a LinkedHashSet is extended in place", set, combined);
        assertEquals(3, set.size());

        // An empty anonymous MemberScopeImpl subclass stands for a real scope, so it has to
        // survive the filter.
        MemberScope scope = new MemberScopeImpl() { };
        // Both null and MemberScope.Empty.INSTANCE are removed, and only the real scope is left.
        assertEquals(List.of(scope), ScopeUtils.filterScopes(Arrays.asList(null, MemberScope.Empty.INSTANCE, scope)));
    }
}
