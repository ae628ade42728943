package net.zenrabex.framework.model;

/**
 * How much of a repository a change event covers.
 */
public enum ModelEventType {
    /** Some of the held models changed. */
    PARTIAL,
    /** The whole list was replaced. */
    ALL
}
