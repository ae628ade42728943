/*
 * Builds RankingFragment objects for the dagger object graph and fills in their injected
 * playerRepository field. attach must run first. It looks up the PlayerRepository binding and the
 * members-only binding of BaseFragment through the Linker. getDependencies then reports both
 * bindings as member-injection dependencies. get calls the no-argument constructor and then
 * injectMembers. injectMembers sets the field and passes the same object to BaseFragment's
 * binding, so the superclass fields get filled too.
 */
package net.zenrabex.controller.ranking;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.model.PlayerRepository;

public final class RankingFragment$$InjectAdapter extends Binding<RankingFragment> implements Provider<RankingFragment>, MembersInjector<RankingFragment> {
  private Binding<PlayerRepository> playerRepository;
  private Binding<BaseFragment> supertype;

  public RankingFragment$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for not a singleton, and the
    // class whose members are injected.
    super("net.zenrabex.controller.ranking.RankingFragment", "members/net.zenrabex.controller.ranking.RankingFragment", false, RankingFragment.class);
  }

  @Override @SuppressWarnings("unchecked") public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", RankingFragment.class, getClass().getClassLoader());
    // The "members/" key names only BaseFragment's field injection, not a way to construct a
    // BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/net.zenrabex.controller.base.BaseFragment", RankingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
    injectMembersBindings.add(supertype);
  }

  @Override public RankingFragment get() {
    RankingFragment result = new RankingFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RankingFragment object) {
    object.playerRepository = playerRepository.get();
    // Runs after the subclass field is set, so all of BaseFragment's injected fields are filled on
    // the same object.
    supertype.injectMembers(object);
  }

}
