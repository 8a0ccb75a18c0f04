/*
 * Stand-in for the installer's proxy handed to a custom code action: it resolves the
 * installer's $VARIABLE$ names.
 */
package com.zerog.ia.api.pub;

public interface InstallerProxy {

    String substitute(String text);
}
