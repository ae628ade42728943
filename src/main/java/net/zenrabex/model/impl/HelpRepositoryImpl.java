package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.model.*;

/**
 * SKELETON.
 */
public class HelpRepositoryImpl implements HelpRepository {

    private ApplicationContext context;

    public HelpRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    public List<Help> getHelps() { return new ArrayList<Help>(); }
    public void refreshHelps() { }
    public void addModelChangedListener(ModelChangeListener l) { }
    public void removeModelChangedListener(ModelChangeListener l) { }
}
