package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;

/**
 * Shows the loader configurations that ListloaderconfigsCommand sets.
 */
public abstract class ListloaderconfigsDisplay {

    /** the loader configurations to show */
    protected LoaderConfiguration[] _loaderConfiguration;

    public ListloaderconfigsDisplay() {
    }

    public abstract void display() throws MetricaBusinessException;
}
