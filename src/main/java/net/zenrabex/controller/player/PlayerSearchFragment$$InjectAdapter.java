/*
 * Supplies PlayerSearchFragment instances for dependency injection and fills their fields. attach
 * resolves the PlayerRepository binding and the members binding of BaseFragment, and
 * getDependencies reports both. get builds a fragment with its no-argument constructor and then
 * runs injectMembers, which sets the repository field before passing the object to the superclass
 * injector. attach must have run before get or injectMembers, since both read the bindings it
 * stores.
 */
package net.zenrabex.controller.player;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.model.PlayerRepository;

/** A {@code Binder} of {@code PlayerSearchFragment}'s members. */
public final class PlayerSearchFragment$$InjectAdapter extends Binding<PlayerSearchFragment>
    implements Provider<PlayerSearchFragment>, MembersInjector<PlayerSearchFragment> {
  private Binding<PlayerRepository> playerRepository;
  private Binding<BaseFragment> supertype;

  public PlayerSearchFragment$$InjectAdapter() {
    // The two keys register this adapter both for providing a new fragment and for injecting the
    // members of an existing one.
    super("net.zenrabex.controller.player.PlayerSearchFragment", "members/net.zenrabex.controller.player.PlayerSearchFragment", false, PlayerSearchFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", PlayerSearchFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/net.zenrabex.controller.base.BaseFragment", PlayerSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Returns a set of all bindings requested by this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlayerSearchFragment get() {
    PlayerSearchFragment result = new PlayerSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayerSearchFragment object) {
    // The fragment's own field is set first, then the BaseFragment members are injected into the
    // same object.
    object.playerRepository = playerRepository.get();
    supertype.injectMembers(object);
  }

}
