package ordering

/**
 * Compares two comparable objects in their natural order.
 *
 * The actual comparison is implemented by the [Comparable] implementation of objects being compared.
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
	
	/**
	 * Returns the shared reverse singleton, so reversing twice yields this same object.
	 */
	override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrderComparator
}
