package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.lcm.LCMInterface;

import java.util.ServiceLoader;

/**
 * The base of every lcm_admin command: it keeps the command line and connects to the LCM.
 */
public abstract class GenericCommand {

    /** the whole command line, the command flag first */
    protected String[] commandArgs;

    /** the LCM the command works on */
    protected LCMInterface lcm;

    /**
     * Keeps the arguments and connects to the LCM, the implementation of LCMInterface that
     * java.util.ServiceLoader finds on the classpath.
     */
    public void init(final String[] commandArgs) throws MetricaBusinessException, MetricaSystemException {
        this.commandArgs = commandArgs;
        lcm = ServiceLoader.load(LCMInterface.class).findFirst()
            .orElseThrow(() -> new MetricaSystemException("No LCM is reachable"));
    }

    public abstract void run() throws MetricaBusinessException, MetricaSystemException;
}
