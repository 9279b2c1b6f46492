/*
 * Singleton that converts non-empty strings to Boolean; null or empty input yields null through
 * the base class.
 */
package com.talberex.dprest.web.converter;

public final class BooleanConverter extends NullSafeConverter<Boolean> {

    private static final BooleanConverter INSTANCE = new BooleanConverter();

    private BooleanConverter() {

    }

    public static BooleanConverter getInstance() {
        return INSTANCE;
    }

    @Override
    protected Boolean nullSafeFromString(String value) {
        // Only "true", in any letter case, gives true; any other text, such as "yes", gives false
        // rather than failing.
        return Boolean.valueOf(value);
    }

}
