/*
 * Member injection binding for ArticleFragment in the Dagger 1 object graph. attach asks the
 * linker for the headline, topic and player repository bindings by key. getDependencies reports
 * those three as members-injection dependencies so the graph can link them. injectMembers copies
 * each binding's instance into the fragment's package-private fields. attach must run before the
 * other two methods, because until then the three binding fields are null.
 */
package net.zenrabex.controller.article;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.TopicRepository;

/**
 * Injectクラスのアダプター。
 */
public final class ArticleFragment$$InjectAdapter extends Binding<ArticleFragment> implements MembersInjector<ArticleFragment>
{
  private Binding<HeadlineRepository> headlineRepository;
  private Binding<TopicRepository> topicRepository;
  private Binding<PlayerRepository> playerRepository;

  /**
   * A null provide key with a "members/" key makes this a members-only binding: it fills fields of
   * an existing fragment and cannot construct one; false marks it as not a singleton.
   */
  public ArticleFragment$$InjectAdapter()
  {
    super(null, "members/net.zenrabex.controller.article.ArticleFragment", false, ArticleFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker)
  {
    headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository", ArticleFragment.class, getClass().getClassLoader());
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", ArticleFragment.class, getClass().getClassLoader());
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", ArticleFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(headlineRepository);
    injectMembersBindings.add(topicRepository);
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public void injectMembers(ArticleFragment object)
  {
    object.headlineRepository = headlineRepository.get();
    object.topicRepository = topicRepository.get();
    object.playerRepository = playerRepository.get();
  }
}
