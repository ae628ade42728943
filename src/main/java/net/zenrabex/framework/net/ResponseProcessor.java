package net.zenrabex.framework.net;

import net.zenrabex.framework.exception.ApplicationException;

/**
 * Receives the outcome of one HttpRequestManager call.
 */
public interface ResponseProcessor<T> {

    void onSuccess(T result);

    void onError(ApplicationException exception);
}
