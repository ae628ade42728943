/*
 * Dagger binding that builds and injects MainActivity. attach asks the Linker for the
 * TopicRepository binding, and getDependencies reports it as a members-injection dependency. get
 * creates the activity and fills its field through injectMembers. attach must run before get or
 * injectMembers, because the binding field is null until then.
 */
package net.zenrabex.main;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.TopicRepository;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
    implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<TopicRepository> topicRepository;

  public MainActivity$$InjectAdapter() {
    super("net.zenrabex.main.MainActivity", "members/net.zenrabex.main.MainActivity", NOT_SINGLETON, MainActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", MainActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(topicRepository);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each call asks the TopicRepository binding for its value, so that binding decides whether
    // instances are shared.
    object.topicRepository = topicRepository.get();
  }

}
