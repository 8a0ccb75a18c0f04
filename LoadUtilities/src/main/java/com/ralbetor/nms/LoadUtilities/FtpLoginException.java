/*
 * Checked exception carrying only a message; its package-private constructor limits creation to
 * this package.
 */
package com.ralbetor.nms.LoadUtilities;

public class FtpLoginException extends Exception
{
    FtpLoginException(String message)
    {
      super(message);
    }
}
