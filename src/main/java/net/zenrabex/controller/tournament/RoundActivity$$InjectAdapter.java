/*
 * Supplies RoundActivity instances to Dagger's object graph and fills their injected fields.
 * attach asks the Linker for the RoundRepository binding and for the members binding of
 * BaseActivity. getDependencies reports both as members-injection dependencies. get builds a new
 * activity and hands it to injectMembers, which sets roundRepository and then lets the
 * BaseActivity binding fill the inherited fields. attach must run before get or injectMembers,
 * because both binding fields start out null.
 */
package net.zenrabex.controller.tournament;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.model.RoundRepository;

/**
 * A binding for {@link RoundActivity}.
 */
public final class RoundActivity$$InjectAdapter
    extends Binding<RoundActivity>
    implements Provider<RoundActivity>, MembersInjector<RoundActivity> {
  private Binding<RoundRepository> roundRepository;
  private Binding<BaseActivity> supertype;

  public RoundActivity$$InjectAdapter() {
    // NOT_SINGLETON makes every get call construct a fresh RoundActivity rather than reuse one.
    super("net.zenrabex.controller.tournament.RoundActivity", "members/net.zenrabex.controller.tournament.RoundActivity", NOT_SINGLETON, RoundActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    roundRepository = (Binding<RoundRepository>) linker.requestBinding("net.zenrabex.model.RoundRepository", RoundActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/net.zenrabex.controller.base.BaseActivity", RoundActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(roundRepository);
    injectMembersBindings.add(supertype);
  }

  @Override public RoundActivity get() {
    RoundActivity result = new RoundActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RoundActivity object) {
    object.roundRepository = roundRepository.get();
    supertype.injectMembers(object);
  }

}
