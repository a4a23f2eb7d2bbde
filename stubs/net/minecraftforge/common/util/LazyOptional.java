// Stand-in for Forge's LazyOptional: a capability value that may be absent or invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T get() {
        if (value == null && supplier != null) {
            value = supplier.get();
        }
        return supplier == null ? null : value;
    }

    public boolean isPresent() {
        // Forge checks only that a supplier remains; this stub resolves it here, and a null result
        // counts as absent rather than throwing.
        return get() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T present = get();
        if (present != null) {
            consumer.accept(present);
        }
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T present = get();
        return present == null ? empty() : LazyOptional.of(() -> mapper.apply(present));
    }

    public T orElse(T other) {
        T present = get();
        return present == null ? other : present;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(get());
    }

    public void invalidate() {
        supplier = null;
        value = null;
    }
}
