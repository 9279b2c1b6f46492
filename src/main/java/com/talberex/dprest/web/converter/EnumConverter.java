package com.talberex.dprest.web.converter;

/**
 * Maps a numeric string to a constant by its position in the given array, e.g. "2" gives
 * values[2].
 */
public class EnumConverter<T extends Enum<?>> extends NullSafeConverter<T> {

    private final T[] values;

    /**
     * @param values enum constants, looked up by the numeric index given as string
     */
    public EnumConverter(T[] values) {
        this.values = values;
    }

    @Override
    protected T nullSafeFromString(String value) {
        Integer i = IntegerConverter.getInstance().fromString(value);
        // An index outside 0..values.length-1 throws ArrayIndexOutOfBoundsException.
        return values[i];
    }

}
