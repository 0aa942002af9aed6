/*
 * Supplies convertAll, which runs each element of a list through the subclass's convert in order
 * and collects the results into a new list presized to the input.
 */
package com.brivirel.weatherlive.data.convert;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractConverter<S, D> implements Converter<S, D> {

    public List<D> convertAll(List<S> sourceList) {
        List<D> destList = new ArrayList<D>(sourceList.size());
        for (S source : sourceList) {
            D dest = convert(source);
            destList.add(dest);
        }
        return destList;
    }
}
