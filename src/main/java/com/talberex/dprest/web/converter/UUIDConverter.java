/*
 * Singleton that converts non-empty strings to UUID; null or empty input yields null through the
 * base class.
 */
package com.talberex.dprest.web.converter;

import java.util.UUID;

public final class UUIDConverter extends NullSafeConverter<UUID> {

    private static final UUIDConverter INSTANCE = new UUIDConverter();

    private UUIDConverter() {

    }

    public static UUIDConverter getInstance() {
        return INSTANCE;
    }

    @Override
    protected UUID nullSafeFromString(String value) {
        // Malformed text makes UUID.fromString throw IllegalArgumentException.
        return UUID.fromString(value);
    }

}
