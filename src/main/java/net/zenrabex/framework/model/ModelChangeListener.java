package net.zenrabex.framework.model;

import net.zenrabex.framework.exception.ApplicationException;

/**
 * Registered on a repository to hear of its changes and of the errors of its requests.
 */
public interface ModelChangeListener<T> {

    void modelChanged(ModelChangeEvent<T> modelChangeEvent);

    void errorOccurred(ApplicationException exception);
}
