package com.brivirel.weatherlive.forecamap.overlay;

/**
 * Same case table as TransitionSwitchMap, kept for a second switch on Transition.
 */
class TransitionSwitchMapCopy
{

    static final int $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition[];

    static 
    {
        $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition = new int[TileNode.Transition.values().length];
        // A missing constant leaves its slot at 0 rather than stopping class initialization.
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition[TileNode.Transition.TR_CHILD.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition[TileNode.Transition.TR_PARENT.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
    }
}
