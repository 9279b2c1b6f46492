/*
 * Converts request text to Integer values through one shared instance; the private constructor
 * keeps INSTANCE as the only object, and getInstance hands it out.
 */
package com.talberex.dprest.web.converter;

public final class IntegerConverter extends NullSafeConverter<Integer> {

    private static final IntegerConverter INSTANCE = new IntegerConverter();

    private IntegerConverter() {

    }

    public static IntegerConverter getInstance() {
        return INSTANCE;
    }

    @Override
    protected Integer nullSafeFromString(String value) {
        // Malformed text throws NumberFormatException instead of returning null.
        return Integer.valueOf(value);
    }

}
