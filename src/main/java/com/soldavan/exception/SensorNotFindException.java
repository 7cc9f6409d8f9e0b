/*
 * Checked exception type that declares no members of its own.
 */
package com.soldavan.exception;

public class SensorNotFindException extends Exception {
}
