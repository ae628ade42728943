/*
 * Dagger binding adapter that builds HeadlineViewFragment instances and fills their injected
 * fields. The linker calls attach first to resolve the HeadlineRepository binding and the
 * BaseFragment members binding; get and injectMembers then read those two fields, so they need
 * attach to have run. Injection sets the fragment's own repository field, then hands the object to
 * the superclass binding.
 */
package net.zenrabex.controller.headline;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.model.HeadlineRepository;

public final class HeadlineViewFragment$$InjectAdapter extends Binding<HeadlineViewFragment> implements Provider<HeadlineViewFragment>, MembersInjector<HeadlineViewFragment> {
  private Binding<HeadlineRepository> headlineRepository;
  private Binding<BaseFragment> supertype;

  public HeadlineViewFragment$$InjectAdapter() {
    // Registers both the provide key and the members key for the fragment, with false as the
    // singleton flag, so each get builds a new instance.
    super("net.zenrabex.controller.headline.HeadlineViewFragment", "members/net.zenrabex.controller.headline.HeadlineViewFragment", false, HeadlineViewFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository", HeadlineViewFragment.class, getClass().getClassLoader());
    // Asks for the BaseFragment members key rather than a provide key, so only the superclass's
    // injected fields are filled on the existing object.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/net.zenrabex.controller.base.BaseFragment", HeadlineViewFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed as members-injection dependencies and none as get dependencies,
    // because the constructor takes no arguments.
    injectMembersBindings.add(headlineRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HeadlineViewFragment get() {
    HeadlineViewFragment result = new HeadlineViewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HeadlineViewFragment object) {
    object.headlineRepository = headlineRepository.get();
    // The subclass field is set first, and the superclass injection follows.
    supertype.injectMembers(object);
  }

}
