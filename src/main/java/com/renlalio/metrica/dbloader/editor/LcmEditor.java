/*
 * Turns the lcm_admin command line into an exit status. The first argument picks a built-in help
 * or version answer or one of the command objects. A chosen command gets init with the full
 * argument array, its flag included, and then run. A business or system exception from either step
 * is printed to standard error and gives status 1. The version answer comes from a
 * version.properties resource read beside this class.
 */
package com.renlalio.metrica.dbloader.editor;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.commands.GenericCommand;
import com.renlalio.metrica.dbloader.editor.commands.ListloaderconfigsCommand;
import com.renlalio.metrica.dbloader.editor.commands.LoadCommand;
import com.renlalio.metrica.dbloader.editor.commands.LoadcustomCommand;
import com.renlalio.metrica.dbloader.editor.commands.MergeCommand;
import com.renlalio.metrica.dbloader.editor.commands.RereadCommand;
import com.renlalio.metrica.dbloader.editor.commands.UnloadCommand;
import com.renlalio.metrica.dbloader.editor.commands.UnloadcustomCommand;
import com.renlalio.metrica.dbloader.editor.utils.VersionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The start of lcm_admin: the first argument names the command, which gets the whole command line.
 */
public class LcmEditor {

    public static void main(final String[] args) {
        // Only main ends the JVM; execute just returns the status.
        System.exit(execute(args));
    }

    /**
     * Runs the command line and returns the exit status.
     */
    public static int execute(final String[] args) {
        // With no arguments the help path is taken, so a bare call prints the usage and returns 0.
        String flag = args.length == 0 ? "-h" : args[0];
        GenericCommand command;
        switch (flag) {
            case "-h": case "-help": case "--help":
                // Help goes to standard output with status 0, while an unknown flag at the default
                // case prints the same usage to standard error with status 1.
                System.out.println(new RereadCommand().getUsage());
                return 0;
            case "-v": case "-version": case "--version":
                // A MetricaSystemException from getVersionInfo is raised here, outside the try
                // below, so it leaves execute instead of becoming status 1.
                System.out.println(getVersionInfo());
                return 0;
            case "-load": command = new LoadCommand(); break;
            case "-loadcustom": command = new LoadcustomCommand(); break;
            case "-merge": command = new MergeCommand(); break;
            case "-unload": command = new UnloadCommand(); break;
            case "-unloadcustom": command = new UnloadcustomCommand(); break;
            case "-reread": command = new RereadCommand(); break;
            case "-listloaderconfigs": command = new ListloaderconfigsCommand(); break;
            default:
                System.err.println(new RereadCommand().getUsage());
                return 1;
        }
        try {
            command.init(args);
            command.run();
            return 0;
        } catch (MetricaBusinessException | MetricaSystemException e) {
            System.err.println(e.getMessage());
            return 1;
        }
    }

    /**
     * The version of this build, from version.properties, which the build fills in.
     */
    static VersionInfo getVersionInfo() {
        Properties build = new Properties();
        try (InputStream in = LcmEditor.class.getResourceAsStream("version.properties")) {
            build.load(in);
        } catch (IOException e) {
            throw new MetricaSystemException("Could not read the version of this build: " + e.getMessage());
        }
        String version = build.getProperty("version");
        // Cuts the version at its first character that is neither digit nor dot, then splits on
        // dots: 2.4.1-beta gives 2, 4 and 1, and 3.0 gives 3 and 0, with the third number filled
        // in by number.
        String[] numbers = version.replaceAll("[^0-9.].*", "").split("\\.");
        return new VersionInfo(version, build.getProperty("project"), "", "", "",
            number(numbers, 0), number(numbers, 1), number(numbers, 2));
    }

    private static int number(final String[] numbers, final int index) {
        // A missing or empty part counts as 0: 2..5 gives 2, 0 and 5, and a version with no
        // leading digit splits to a single empty part, so all three numbers are 0.
        return index < numbers.length && !numbers[index].isEmpty() ? Integer.parseInt(numbers[index]) : 0;
    }
}
