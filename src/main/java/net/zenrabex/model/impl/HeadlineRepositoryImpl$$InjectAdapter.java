/*
 * Injects the HttpRequestManager dependency into HeadlineRepositoryImpl through Dagger. attach
 * looks up the manager's binding by its key and must run first. getDependencies then reports that
 * binding as a member dependency, and injectMembers copies its value into the repository's
 * requestManager field.
 */
package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

public final class HeadlineRepositoryImpl$$InjectAdapter extends Binding<HeadlineRepositoryImpl>
        implements MembersInjector<HeadlineRepositoryImpl> {
    private Binding<HttpRequestManager> requestManager;

    public HeadlineRepositoryImpl$$InjectAdapter() {
        // The provide key is null and only the members key is set, so this binding serves member
        // injection of an existing object rather than construction.
        super(null, "members/net.zenrabex.model.impl.HeadlineRepositoryImpl", false, HeadlineRepositoryImpl.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", HeadlineRepositoryImpl.class, getClass()
                .getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(requestManager);
    }

    @Override
    public void injectMembers(HeadlineRepositoryImpl object) {
        // The requestManager binding is null until attach has run.
        object.requestManager = requestManager.get();
    }
}
