package mc.monacotelecom.inventory.common;

import java.util.Spliterator;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Common functions on streams.
 *
 */
public final class CommonFunctions {

    /**
     * Private constructor to avoid instantiation.
     */
    private CommonFunctions() {
    }

    /**
     * Checks that a stream has an element without collecting it.
     *
     * @param stream            the stream to check; it is consumed, use the returned one instead
     * @param exceptionSupplier builds the exception thrown for an empty stream
     * @param <T>               the element type
     * @param <X>               the exception type
     * @return a stream of all the elements, the first included
     */
    public static <T, X extends RuntimeException> Stream<T> isStreamEmpty(final Stream<T> stream,
                                                                          final Supplier<X> exceptionSupplier) {
        Spliterator<T> spliterator = stream.spliterator();
        Stream.Builder<T> first = Stream.builder();
        if (!spliterator.tryAdvance(first)) {
            throw exceptionSupplier.get();
        }
        return Stream.concat(first.build(), StreamSupport.stream(spliterator, false));
    }
}
