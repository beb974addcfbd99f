package com.dallatix.virtuallyyours.interfaces;

import com.dallatix.virtuallyyours.models.Relation;

/**
 * Receives the relation that Relation's dispatch selected, through the method of its output type
 * (GLR, SHT, VR, MAP, POI). Every method does nothing unless overridden, so a caller overrides only
 * the outputs it handles.
 */
public abstract class RelationListener
{
    public void activateGallery(Relation relation)
    {
    }

    public void activateSheet(Relation relation)
    {
    }

    public void activateVr(Relation relation)
    {
    }

    public void activateMap(Relation relation)
    {
    }

    public void activatePOI(Relation relation)
    {
    }
}
