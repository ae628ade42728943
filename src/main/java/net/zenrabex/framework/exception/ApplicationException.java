package net.zenrabex.framework.exception;

/**
 * アプリケーション例外. Its message is what the screens show in their error dialogs.
 */
public class ApplicationException extends Exception {

    public ApplicationException(String message) {
        super(message);
    }
}
