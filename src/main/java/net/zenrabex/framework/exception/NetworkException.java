package net.zenrabex.framework.exception;

/**
 * ネットワーク例外: offline, timeout, token or server failures of an API call.
 */
public class NetworkException extends ApplicationException {

    public NetworkException(String message) {
        super(message);
    }
}
