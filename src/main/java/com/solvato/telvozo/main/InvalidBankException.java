package com.solvato.telvozo.main;

/**
 * Thrown when a file is not a sample bank archive.
 */
public class InvalidBankException extends RuntimeException {

    public InvalidBankException(String message) {
        super(message);
    }
}
