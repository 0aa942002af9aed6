/*
 * Minimal Optional holding at most one non-null value: of() rejects null, ofNullable() maps null
 * to the shared empty instance, and get() throws NoSuchElementException when empty.
 */
package com.brivirel.android.support;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class SimpleOptional<T> {
  private static final SimpleOptional<?> EMPTY = new SimpleOptional<>();

  private final T value;

  private SimpleOptional() {
    this.value = null;
  }

  public static<T> SimpleOptional<T> empty() {
    // One EMPTY instance serves every type; the cast is unchecked, but an empty instance never
    // hands out a value of T, since get() throws first.
    @SuppressWarnings("unchecked")
    SimpleOptional<T> t = (SimpleOptional<T>) EMPTY;
    return t;
  }

  private SimpleOptional(T value) {
    this.value = Objects.requireNonNull(value);
  }

  public static <T> SimpleOptional<T> of(T value) {
    return new SimpleOptional<>(value);
  }

  public static <T> SimpleOptional<T> ofNullable(T value) {
    return value == null ? empty() : of(value);
  }

  public T get() {
    if (value == null) {
      throw new NoSuchElementException("No value present");
    }
    return value;
  }

  public boolean isPresent() {
    return value != null;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof SimpleOptional)) {
      return false;
    }

    SimpleOptional<?> other = (SimpleOptional<?>)obj;
    // Compares contents, so two empty instances are equal, as are two instances wrapping equal
    // values.
    return Objects.equals(value, other.value);
  }

  @Override
  public String toString() {
    return value != null
        ? String.format("Optional[%s]", value)
        : "Optional.empty";
  }
}
