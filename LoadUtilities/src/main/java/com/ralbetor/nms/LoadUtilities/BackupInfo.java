package com.ralbetor.nms.LoadUtilities;

/**
 * Both fields are static, so every BackupInfo shares one option and one directory, and
 * constructing a new instance resets them for all holders.
 */
public class BackupInfo {
    public static int option;
    public static String directory;

    public BackupInfo() {
	option=-1;	// unknown option
	directory=null; // default directory
    }

    public BackupInfo(int optn) {
	option=optn;
	directory=null; // default directory
    }

}

// eof
