/*
 * Maps TileNode.TileRelation ordinals to case numbers, TR_CHILD 1 and TR_PARENT 2, any other
 * relation 0. The table is filled once at class load; each store is guarded, so a relation
 * constant missing at run time raises a caught NoSuchFieldError and leaves its slot at 0.
 */
package com.brivirel.weatherlive.forecamap.overlay;

/**
 * Same case table as TransitionSwitchMap, kept for a second switch on TileNode.TileRelation.
 */
class TransitionSwitchMapCopy
{

    static final int $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition[];

    static 
    {
        $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition = new int[TileNode.TileRelation.values().length];
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition[TileNode.TileRelation.TR_CHILD.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
        try
        {
            $SwitchMap$com$brivirel$weatherlive$forecamap$overlay$TileNode$Transition[TileNode.TileRelation.TR_PARENT.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
            // do nothing
        }
    }
}
