/*
 * Dagger binding that both builds MatchFlashActivity and fills its injected fields. attach
 * resolves the bindings for MatchRepository and for BaseActivity's members, so it must run before
 * get or injectMembers, which read those fields. getDependencies reports both as member-injection
 * dependencies. get creates the activity with its no-argument constructor and then injects it;
 * injectMembers sets this class's field first and then hands the same object to the superclass
 * binding.
 */
package net.zenrabex.controller.tournament;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.model.MatchRepository;

public final class MatchFlashActivity$$InjectAdapter extends Binding<MatchFlashActivity> implements Provider<MatchFlashActivity>, MembersInjector<MatchFlashActivity> {
  private Binding<MatchRepository> matchRepository;
  private Binding<BaseActivity> supertype;

  public MatchFlashActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false for the singleton flag and the class as the
    // requirer.
    super("net.zenrabex.controller.tournament.MatchFlashActivity", "members/net.zenrabex.controller.tournament.MatchFlashActivity", false, MatchFlashActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    matchRepository = (Binding<MatchRepository>) linker.requestBinding("net.zenrabex.model.MatchRepository", MatchFlashActivity.class, getClass().getClassLoader());
    // The "members/" key asks for BaseActivity's field injection only, not for a way to construct
    // a BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.zenrabex.controller.base.BaseActivity", MatchFlashActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(matchRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MatchFlashActivity get() {
    MatchFlashActivity result = new MatchFlashActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MatchFlashActivity object) {
    object.matchRepository = matchRepository.get();
    // Superclass fields are filled after this class's own field, on the same instance.
    supertype.injectMembers(object);
  }

}
