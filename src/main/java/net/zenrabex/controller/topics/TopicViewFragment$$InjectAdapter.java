/*
 * Supplies TopicViewFragment instances to the Dagger object graph and fills their injected fields.
 * The linker first calls attach to resolve two bindings: the TopicRepository binding and the
 * BaseFragment members binding. get and injectMembers then read through those two bindings, so
 * both stay null and unusable until attach has run.
 */
package net.zenrabex.controller.topics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.model.TopicRepository;

/**
 * {@link TopicViewFragment} のためにDIをおこなうアダプタ
 *
 */
public final class TopicViewFragment$$InjectAdapter extends Binding<TopicViewFragment>
		implements Provider<TopicViewFragment>, MembersInjector<TopicViewFragment> {
	private Binding<TopicRepository> topicRepository;
	private Binding<BaseFragment> supertype;

	public TopicViewFragment$$InjectAdapter() {
		// Registers under both the provider key and the members key. The false flag marks the
		// binding as not a singleton, so each call to get builds a new fragment.
		super("net.zenrabex.controller.topics.TopicViewFragment", "members/net.zenrabex.controller.topics.TopicViewFragment", false,
				TopicViewFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository",
				TopicViewFragment.class, getClass().getClassLoader());
		supertype = (Binding<BaseFragment>) linker.requestBinding("members/net.zenrabex.controller.base.BaseFragment",
				TopicViewFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(topicRepository);
		injectMembersBindings.add(supertype);
	}

	@Override
	public TopicViewFragment get() {
		TopicViewFragment result = new TopicViewFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(TopicViewFragment object) {
		object.topicRepository = topicRepository.get();
		// Superclass fields are filled after this class's own field, through the BaseFragment
		// members binding.
		supertype.injectMembers(object);
	}

}
