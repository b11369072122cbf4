/*
 * Merges collections into ordered, de-duplicated sets, and gathers member scopes while dropping
 * nulls and MemberScope.a_2.b.
 */
package scopes

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.e_2

fun <T : Any> unionCollections(
  first: Collection<T>?, collection: Collection<T>
): Collection<T>? {
  if (collection.isEmpty()) return first
  if (first == null) return collection

  // A LinkedHashSet passed as first is mutated in place and returned. Any other type is copied,
  // e.g. [a,b] plus [b,c] gives [a,b,c].
  if (first is LinkedHashSet<*>) {
    (first as LinkedHashSet<T>).addAll(collection)
    return first
  }
  val result =
    LinkedHashSet(first)
  result.addAll(collection)
  return result
}

fun filterScopes(scopes: Iterable<MemberScope?>): e_2<MemberScope> {
  val result = e_2<MemberScope>()
  for (scope in scopes) {
    if (scope == null || scope === MemberScope.a_2.b) continue
    result.add(scope)
  }
  return result
}
