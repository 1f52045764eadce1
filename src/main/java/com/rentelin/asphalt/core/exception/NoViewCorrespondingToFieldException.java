/*
 * A checked exception that carries no message or data of its own.
 */
package com.rentelin.asphalt.core.exception;

public class NoViewCorrespondingToFieldException extends Exception {
}
