/*
 * Stand-in for the uninstaller's proxy handed to a custom code action.
 */
package com.zerog.ia.api.pub;

public interface UninstallerProxy {
}
