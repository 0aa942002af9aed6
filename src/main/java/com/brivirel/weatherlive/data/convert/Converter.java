package com.brivirel.weatherlive.data.convert;

/**
 * Generic interface for converters.
 *
 * @param <S> Source object
 * @param <D> Destination object
 */
public interface Converter<S, D> {

    /**
     * Turns one source object into one destination object; convertAll relies on this being
     * callable per element.
     */
    D convert(S source);

}
