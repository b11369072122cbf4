package ordering

/**
 * Compares two comparable objects in reverse order to their natural order.
 *
 * The actual comparison is implemented by the [Comparable] implementation of objects being compared.
 */
internal object ReverseNaturalOrderComparator : Comparator<Comparable<Any>> {

    /**
     * The operands are swapped, so larger values sort first.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * Returns the shared natural singleton, so reversing twice yields this same object.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
