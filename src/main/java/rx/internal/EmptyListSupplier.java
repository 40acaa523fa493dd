/*
 * A single shared instance that returns a new, empty ArrayList on every call, whether it is used
 * as a Callable or through apply, which ignores its argument.
 */
package rx.internal;

import j9.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public enum EmptyListSupplier implements Callable<List<Object>>, e_2<Object, List<Object>> {
    INSTANCE;

    /**
     * The unchecked cast lets the one instance serve any element type; this holds because each
     * list it returns is new and empty.
     */
    public static <T> Callable<List<T>> emptyCallable() {
        return (Callable<List<T>>) (Callable) INSTANCE;
    }

    @Override
    public List<Object> apply(Object t) throws Exception {
        return new ArrayList<>();
    }

    @Override
    public List<Object> call() throws Exception {
        return new ArrayList<>();
    }
}
