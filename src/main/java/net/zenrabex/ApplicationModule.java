/*
 * Dagger module from which ApplicationContext builds its ObjectGraph. The injects list names each
 * class whose @Inject fields the graph fills when that object is passed to
 * ApplicationContext.inject, and a class missing from it fails at that call. Each @Singleton
 * provider runs at most once per graph, the first time its type is asked for, and the same
 * instance then goes to every later injectee. HttpRequestManager is the one provided object that
 * is also injected from this graph before it is cached.
 */
package net.zenrabex;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.article.ImageArticleFragment;
import net.zenrabex.controller.article.SimpleArticleActivity;
import net.zenrabex.controller.article.TextArticleFragment;
import net.zenrabex.controller.article.WebViewArticleActivity;
import net.zenrabex.controller.headline.HeadlineViewAdapter;
import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.controller.livescore.LiveScoreFragment;
import net.zenrabex.controller.menus.HelpActivity;
import net.zenrabex.controller.menus.NotificationActivity;
import net.zenrabex.controller.menus.PushSettingsActivity;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.controller.player.PlayerDetailFragment;
import net.zenrabex.controller.player.PlayerSearchAdapter;
import net.zenrabex.controller.player.PlayerSearchFragment;
import net.zenrabex.controller.ranking.RankingAdapter;
import net.zenrabex.controller.ranking.RankingFragment;
import net.zenrabex.controller.ranking.RankingPlayerActivity;
import net.zenrabex.controller.schedule.ScheduleFragment;
import net.zenrabex.controller.topics.TopicViewAdapter;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.controller.tournament.DoublesMatchFlashAdapter;
import net.zenrabex.controller.tournament.DoublesMatchResultAdapter;
import net.zenrabex.controller.tournament.MatchFlashActivity;
import net.zenrabex.controller.tournament.MatchResultActivity;
import net.zenrabex.controller.tournament.RoundActivity;
import net.zenrabex.controller.tournament.RoundAdapter;
import net.zenrabex.controller.tournament.SinglesMatchFlashAdapter;
import net.zenrabex.controller.tournament.SinglesMatchResultAdapter;
import net.zenrabex.controller.tournament.TournamentActivity;
import net.zenrabex.controller.tournament.TournamentAdapter;
import net.zenrabex.framework.exception.VersionUpdateAlertDialogActivity;
import net.zenrabex.framework.model.DatabaseManager;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.HelpRepository;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RoundRepository;
import net.zenrabex.model.TopicRepository;
import net.zenrabex.model.TournamentRepository;
import net.zenrabex.model.impl.HeadlineRepositoryImpl;
import net.zenrabex.model.impl.HelpRepositoryImpl;
import net.zenrabex.model.impl.MatchRepositoryImpl;
import net.zenrabex.model.impl.PlayerRepositoryImpl;
import net.zenrabex.model.impl.RoundRepositoryImpl;
import net.zenrabex.model.impl.TopicRepositoryImpl;
import net.zenrabex.model.impl.TournamentRepositoryImpl;

/**
 * The app's object graph: one API client, one request queue, one database and one repository of
 * each kind, injected into every class that calls ApplicationContext.inject(this).
 */
@Module(injects = {
        MainActivity.class,
        ArticleActivity.class,
        SimpleArticleActivity.class,
        WebViewArticleActivity.class,
        ImageArticleFragment.class,
        TextArticleFragment.class,
        HeadlineViewFragment.class,
        HeadlineViewAdapter.class,
        TopicViewFragment.class,
        TopicViewAdapter.class,
        LiveScoreFragment.class,
        ScheduleFragment.class,
        RankingFragment.class,
        RankingAdapter.class,
        RankingPlayerActivity.class,
        PlayerSearchFragment.class,
        PlayerSearchAdapter.class,
        PlayerDetailFragment.class,
        PlayerDetailActivity.class,
        TournamentActivity.class,
        TournamentAdapter.class,
        RoundActivity.class,
        RoundAdapter.class,
        MatchFlashActivity.class,
        SinglesMatchFlashAdapter.class,
        DoublesMatchFlashAdapter.class,
        MatchResultActivity.class,
        SinglesMatchResultAdapter.class,
        DoublesMatchResultAdapter.class,
        HelpActivity.class,
        NotificationActivity.class,
        PushSettingsActivity.class,
        VersionUpdateAlertDialogActivity.class,
        HttpRequestManager.class,
        HeadlineRepositoryImpl.class,
        TopicRepositoryImpl.class,
        PlayerRepositoryImpl.class,
        TournamentRepositoryImpl.class,
        RoundRepositoryImpl.class,
        MatchRepositoryImpl.class,
        HelpRepositoryImpl.class
})
public class ApplicationModule {

    // The application itself, not an activity, so every singleton built from it holds a context
    // that lives as long as the process.
    private final ApplicationContext context;

    // Created once in ApplicationContext.onCreate, so there is one module and one set of
    // singletons per process.
    public ApplicationModule(ApplicationContext context) {
        this.context = context;
    }

    @Provides
    @Singleton
    RequestQueue provideRequestQueue() {
        // Volley.newRequestQueue creates and starts the queue's worker threads, so caching it as a
        // singleton keeps one set of threads for every request in the app.
        return Volley.newRequestQueue(context);
    }

    @Provides
    @Singleton
    SQLiteDatabase provideDatabase() {
        // Opens the database through DatabaseManager the first time any injectee asks for
        // SQLiteDatabase; every later injectee gets that same writable handle.
        return new DatabaseManager(context).getWritableDatabase();
    }

    @Provides
    @Singleton
    HttpRequestManager provideHttpRequestManager() {
        // Constructed with new, so Dagger fills none of its @Inject fields here.
        HttpRequestManager requestManager = new HttpRequestManager(context);
        // Fills those fields from this same graph before the instance is returned and cached; this
        // needs HttpRequestManager in the injects list, and objectGraph is already set because
        // providers only run during an inject call on it.
        context.inject(requestManager);
        return requestManager;
    }

    @Provides
    @Singleton
    HeadlineRepository provideHeadlineRepository() {
        // Each repository gets the application context and is created once, for the first injectee
        // that needs its interface; the impl classes also sit in the injects list so they can be
        // passed to inject.
        return new HeadlineRepositoryImpl(context);
    }

    @Provides
    @Singleton
    TopicRepository provideTopicRepository() {
        return new TopicRepositoryImpl(context);
    }

    @Provides
    @Singleton
    PlayerRepository providePlayerRepository() {
        return new PlayerRepositoryImpl(context);
    }

    @Provides
    @Singleton
    TournamentRepository provideTournamentRepository() {
        return new TournamentRepositoryImpl(context);
    }

    @Provides
    @Singleton
    RoundRepository provideRoundRepository() {
        return new RoundRepositoryImpl(context);
    }

    @Provides
    @Singleton
    MatchRepository provideMatchRepository() {
        return new MatchRepositoryImpl(context);
    }

    @Provides
    @Singleton
    HelpRepository provideHelpRepository() {
        return new HelpRepositoryImpl(context);
    }
}
