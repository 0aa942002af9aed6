package com.brivirel.weatherlive.activity.fragment.items;

/**
 * Базовый интерфейс для данных элементов списка на экране погоды.
 */
public interface SectionItem {
}
