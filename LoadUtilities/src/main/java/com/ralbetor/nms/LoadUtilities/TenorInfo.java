package com.ralbetor.nms.LoadUtilities;

/**
 * The Tenor values edited in TenorInfoDialog.
 */
public class TenorInfo {
    public String customerCode;
    public String ipAddress;
    public String productType;
    public String adminName;
    /**
     * Plain strings, copied into the dialog and back by TenorInfoDialog.showDialog.
     */
    public String adminPassword;
}
