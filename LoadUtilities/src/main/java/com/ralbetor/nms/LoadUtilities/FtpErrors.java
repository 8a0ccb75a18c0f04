/*
 * Maps FTP reply codes to short descriptions, filling a Hashtable from two parallel arrays in the
 * constructor.
 */
package com.ralbetor.nms.LoadUtilities;

import java.util.Hashtable;

/**
 * This class contains error codes translations
 */

class FtpErrors {

   Hashtable errTable = new Hashtable();

   public FtpErrors() {
      for (int i=0; i < errs.length; i++)
          errTable.put(new Integer(errs[i]), errstr[i]);
   }

   public String getError( int errorkey ) {
       // Returns null for any code not listed in errs.
       return (String)errTable.get(new Integer(errorkey));
   }

   /**
    * errs[i] pairs with errstr[i], so both arrays must keep the same order and length.
    */
   public static final int errs[] = {  500,501,502,503,504,530,532,550 ,551 ,552 ,553};

   public static final String errstr[] = {"Syntax error, command unrecognized",
   "Syntax error in parameters or arguments",
   "Command not implemented",
   "Bad sequence of commands",
   "Command not implemented for that parameter",
   "Not logged in",
   "Need account for storing files",
   "Requested action not taken",
   "Requested action aborted: page type unknown",
   "Requested file action aborted",
   "Requested action not taken"};

}
