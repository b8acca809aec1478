/*
 * Lists the LCM's loader configurations. init connects through GenericCommand and then accepts
 * only the bare flag. run fetches every configuration, hands the array to a text display and shows
 * it. LCM errors become the editor's own exceptions, which LcmEditor.execute turns into status 1.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;

/**
 * Implementation of the listloaderconfigs command: it shows every loader configuration of the LCM
 * as a table.
 */
public class ListloaderconfigsCommand extends GenericCommand {

    public String getUsage() {
        return "lcm_admin -listloaderconfigs";
    }

    public void init(final String[] commandArgs) throws MetricaBusinessException, MetricaSystemException {
        // These entry and exit messages are DEBUG, so LcmEditorLog.logger, whose threshold is
        // WARNING, drops them.
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_INIT, new LogMessageParameters(this.toString()));
        // The LCM connection is made before the count check, so with extra arguments and no LCM
        // found the user sees the connection failure rather than the usage.
        super.init(commandArgs);
        // The command takes no argument but its own flag.
        if (1 != commandArgs.length) {
            throw new MetricaBusinessException(getUsage());
        }
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_INIT, new LogMessageParameters(this.toString()));
    }

    public void run() throws MetricaBusinessException, MetricaSystemException {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_RUN, new LogMessageParameters(this.toString()));
        ListloaderconfigsDisplay display = new ListloaderconfigsTextDisplay();
        try {
            // The display's field is protected, which this class can set because both share a
            // package; display runs only after this fetch succeeds.
            display._loaderConfiguration = lcm.getAllLoaderConfigurations();
        } catch (MetricaCorbaBusinessException ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
            // The reason is logged at ERROR on standard error and then printed again by execute.
            throw new MetricaBusinessException(ex.reason);
        } catch (MetricaCorbaSystemException ex) {
            // System failures are not logged here; only their reason is carried on.
            throw new MetricaSystemException(ex.reason);
        }
        display.display();
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_RUN, new LogMessageParameters(this.toString()));
    }
}
