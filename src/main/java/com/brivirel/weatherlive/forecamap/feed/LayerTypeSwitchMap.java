/*
 * Maps MapLayerType ordinals to case numbers: RADAR 1, OT_SAT 2, CLOUD 3, RAIN 4, any other
 * constant 0. The array is sized to the enum and filled once at class load, each store in its own
 * try so a constant missing at run time only raises a caught NoSuchFieldError and leaves its slot
 * at 0.
 */
package com.brivirel.weatherlive.forecamap.feed;

class LayerTypeSwitchMap
{

    static final int $SwitchMap$com$brivirel$weatherlive$forecamap$feed$MapLayerType[];

    static 
    {
        $SwitchMap$com$brivirel$weatherlive$forecamap$feed$MapLayerType = new int[MapLayerType.values().length];
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$feed$MapLayerType[MapLayerType.RADAR.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$feed$MapLayerType[MapLayerType.OT_SAT.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$feed$MapLayerType[MapLayerType.CLOUD.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$feed$MapLayerType[MapLayerType.RAIN.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
    }
}
