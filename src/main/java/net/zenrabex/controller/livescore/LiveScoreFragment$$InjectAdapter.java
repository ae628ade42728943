/*
 * Supplies LiveScoreFragment instances to Dagger and fills their injected fields. attach looks up
 * the repository binding and the BaseFragment members binding through the linker, and
 * getDependencies reports both as member-injection dependencies. get builds a fragment with the
 * no-argument constructor and passes it to injectMembers, which sets tournamentRepository and then
 * lets the superclass binding inject the inherited fields. attach must run before get or
 * injectMembers, because both read the bindings it stores.
 */
package net.zenrabex.controller.livescore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.model.TournamentRepository;

public final class LiveScoreFragment$$InjectAdapter extends Binding<LiveScoreFragment> implements Provider<LiveScoreFragment>, MembersInjector<LiveScoreFragment> {
  private Binding<TournamentRepository> tournamentRepository;
  private Binding<BaseFragment> supertype;

  public LiveScoreFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; the false
    // argument means it is not a singleton.
    super("net.zenrabex.controller.livescore.LiveScoreFragment", "members/net.zenrabex.controller.livescore.LiveScoreFragment", false, LiveScoreFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    tournamentRepository = (Binding<TournamentRepository>) linker.requestBinding("net.zenrabex.model.TournamentRepository", LiveScoreFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/net.zenrabex.controller.base.BaseFragment", LiveScoreFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(tournamentRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LiveScoreFragment get() {
    LiveScoreFragment result = new LiveScoreFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LiveScoreFragment object) {
    object.tournamentRepository = tournamentRepository.get();
    supertype.injectMembers(object);
  }
}
