/*
 * Template base for converters: fromString returns null for null or empty input, and otherwise
 * delegates to the subclass's nullSafeFromString.
 */
package com.talberex.dprest.web.converter;

public abstract class NullSafeConverter<T> implements Converter<T> {

    protected abstract T nullSafeFromString(String value);

    private boolean isEmptyOrNull(String value) {
        // Only the exactly empty string counts; whitespace such as " " still reaches the subclass.
        return value == null || "".equals(value);
    }

    @Override
    public T fromString(String value) {
        if (isEmptyOrNull(value)) {
            return null;
        }
        return nullSafeFromString(value);
    }

}
