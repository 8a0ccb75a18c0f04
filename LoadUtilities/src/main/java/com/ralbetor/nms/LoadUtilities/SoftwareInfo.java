package com.ralbetor.nms.LoadUtilities;

/**
 * The software version and title chosen in DownloadTenorSWDialog.
 */
public class SoftwareInfo {
    /**
     * downloadSelectedSoftware reads both fields back only when the chooser dialog returns true.
     */
    public String version;
    public String title;

    public SoftwareInfo(String version, String title) {
	this.version = version;
	this.title = title;
    }
}
