package com.renlalio.metrica.dbloader.editor.utils;

/**
 * The Class VersionInfo
 */
public class VersionInfo {

    /** The Constant SOURCE_VERSION_INFO. */
    public static final String SOURCE_VERSION_INFO = "%Z% %M% %I% %G% %Z%";

    /** The full version. */
    public String version;

    /** The project. */
    public String project;

    /** The branch. */
    public String branch;

    /** The state. */
    public String state;
    
    /** The checkpoint. */
    public String checkpoint;    

    /** The major version number. */
    public int major;

    /** The minor version number. */
    public int minor;

    /** The patch version number. */
    public int patch;

    /**
     * Instantiates a new version info.
     * 
     * @param versionString
     *            the version string
     * @param project
     *            the project name
     * @param branch
     *            the branch
     * @param state
     *            the state
     * @param checkpoint
     *            the checkpoint
     * @param majorVersion
     *            the major version
     * @param minorVersion
     *            the minor version
     * @param patchVersion
     *            the patch version
     */
    public VersionInfo(final String versionString, final String project, final String branch, final String state, 
            final String checkpoint, final int majorVersion, final int minorVersion, final int patchVersion) {
        // Fields are stored exactly as given. The version string is not checked against the three
        // numbers, and any string field may be null.
        this.version = versionString;
        this.project = project;
        this.branch = branch;
        this.state = state;
        this.checkpoint = checkpoint;
        this.major   = majorVersion;
        this.minor   = minorVersion;
        this.patch   = patchVersion;
    }

    /**
     * To string. 
     * 
     * @return String
     */
    @Override
    public String toString() {
        // Builds a multi-line dump with one tab-indented line per field. A null field prints as
        // "null". For example, major 2 gives the line "major          = 2".
        final StringBuffer buff = new StringBuffer("Class : VersionInfo");
        buff.append("\n\tVersion string = " + this.version);
        buff.append("\n\tproject        = " + this.project);
        buff.append("\n\tbranch         = " + this.branch);
        buff.append("\n\tstate          = " + this.state);
        buff.append("\n\tcheckpoint     = " + this.checkpoint);
        buff.append("\n\tmajor          = " + this.major);
        buff.append("\n\tminor          = " + this.minor);
        buff.append("\n\tpatch          = " + this.patch);
        return buff.toString();
    }
}
