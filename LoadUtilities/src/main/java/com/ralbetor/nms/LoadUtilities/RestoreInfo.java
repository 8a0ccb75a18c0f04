package com.ralbetor.nms.LoadUtilities;

/** Restore option and Restore file name Information.
*
* This class is used to capture restore options.
*
**/
public class RestoreInfo {

  /**
   * These fields are static, so every instance shares them, and each constructor overwrites the
   * values for all instances.
   */
  public static int option;
  public static String directory;

  public RestoreInfo () {
    // -1 means no option has been chosen.
    option = -1;
    directory = null;
  }

  public RestoreInfo (int optn) {
    option = optn;
    directory = null;
  }

}  // RestoreInfo
