/*
 * Stand-in for the exception a custom code action throws to fail the install.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {
}
