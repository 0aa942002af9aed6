/*
 * Registry from view type to CellFactory, filled in the constructor with twenty cells; callers
 * look up a factory by its type.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.util.SparseArray;

public abstract class CellList {

    private final SparseArray<CellFactory> cells = new SparseArray<>();

    public CellList() {
        // register cell builders here
        addCell(new ActionCell());
        addCell(new AppInfoCell());
        addCell(new AstronomyCell());
        addCell(new ForecastCell());
        addCell(new HeaderCell());
        addCell(new HeaderOptionCell());
        addCell(new HurricaneCell());
        addCell(new LabelCell());
        addCell(new MapCell());
        addCell(new PhotographyCell());
        addCell(new PrecipitationCell());
        addCell(new RateAndShareCell());
        addCell(new UvCell());
        addCell(new VisibilityCell());
        addCell(new WeatherPagerCell());
        addCell(new WindCell());
        addCell(new ReportCell());
        addCell(new ShortReportCell());
        addCell(new SeaFullCell());
        addCell(new SeaShortCell());
    }

    public void addCell(CellFactory cellFactory) {
        // SparseArray.put replaces any factory already stored under the same type, so a later
        // registration with an equal layout id wins; a subclass can use this after super() to
        // override a cell.
        this.cells.put(cellFactory.getType(), cellFactory);
    }

    public CellFactory getCell(int type) {
        // Returns null for a type that was never registered.
        return cells.get(type);
    }

}
