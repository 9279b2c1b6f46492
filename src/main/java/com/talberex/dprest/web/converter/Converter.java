/*
 * Contract for turning a request string into a typed value.
 */
package com.talberex.dprest.web.converter;

public interface Converter<T> {

    T fromString(String value);

}
