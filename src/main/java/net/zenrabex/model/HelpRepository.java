/*
 * Declares how screens read the help entries, ask for them again, and register listeners that hear
 * of each change.
 */
package net.zenrabex.model;

import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

/**
 * ヘルプリポジトリ.
 */
public interface HelpRepository {

    List<Help> getHelps();

    void refreshHelps();

    void addModelChangedListener(ModelChangeListener modelChangeListener);

    void removeModelChangedListener(ModelChangeListener modelChangeListener);
}
