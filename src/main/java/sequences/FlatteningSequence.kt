/*
 * Nothing is transformed until iterator() is called, and each call starts a new pass over the
 * source.
 */
package sequences

/**
 * Transforms each element of the source sequence and yields every element of the iterator made
 * from each result, in order.
 */
class FlatteningSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {
    /**
     * For source 1, 2, transformer x → x*10 and iterator r → listOf(r, r+1).iterator(), this
     * yields 10, 11, 20, 21.
     */
    override fun iterator(): Iterator<E> = sequence.map(transformer).flatMap { iterator(it).asSequence() }.iterator()
}
