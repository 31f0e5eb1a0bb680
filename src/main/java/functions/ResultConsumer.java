package functions;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Takes a stream's values (or its error) in a subscribe call.
 */
public interface ResultConsumer<T> extends Consumer<T> {
}
