package net.zenrabex.framework.model;

import java.util.List;

/**
 * Tells listeners which models a repository changed, under the event's name.
 */
public class ModelChangeEvent<T> {

    private String event;
    private ModelEventType type;
    private List<T> targets;

    public ModelChangeEvent(String event, ModelEventType type, List<T> targets) {
        this.event = event;
        this.type = type;
        this.targets = targets;
    }

    public String getEvent() {
        return event;
    }

    public ModelEventType getType() {
        return type;
    }

    public List<T> getTargets() {
        return targets;
    }
}
