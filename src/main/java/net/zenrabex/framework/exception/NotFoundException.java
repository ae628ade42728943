package net.zenrabex.framework.exception;

/**
 * The API answered 404: the requested resource does not exist.
 */
public class NotFoundException extends ApplicationException {

    public NotFoundException(String message) {
        super(message);
    }
}
