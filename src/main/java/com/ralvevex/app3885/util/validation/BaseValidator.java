package com.ralvevex.app3885.util.validation;

/**
 * Checks one input (or a group of inputs) and shows its error message on the screen when the
 * check fails. Each call of isValid() checks again and refreshes the shown error.
 */
public abstract class BaseValidator {

    public abstract boolean isValid();
}
