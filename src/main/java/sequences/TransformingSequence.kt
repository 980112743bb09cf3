/*
 * A lazy sequence that applies the transformer to each source element only as the iterator reaches
 * it.
 */
package sequences

class TransformingSequence<T, R>(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {

    /**
     * Passes the source sequence and transformer on, not this sequence.
     */
    fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> = FlatteningSequence(sequence, transformer, iterator)

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator()
            override fun hasNext() = iterator.hasNext()
            override fun next() = transformer(iterator.next())
        }
    }
}
