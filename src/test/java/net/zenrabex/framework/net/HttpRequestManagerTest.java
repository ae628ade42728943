/*
 * Runs HttpRequestManager against the stub server, and in one test against an in-process
 * HttpServer bound to the same port. Every request reports to one shared ResponseProcessor, which
 * appends to either answers or errors. waitForAnswer then runs the main looper until one of those
 * lists is non-empty. setUp builds and injects a fresh manager for each test. Tests that stop the
 * stub rely on the @After start to bring it back for the next test. The tests read and set
 * accessToken and tokenRequestCounter directly, which works because they share the manager's
 * package.
 */
package net.zenrabex.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.exception.NetworkException;
import net.zenrabex.framework.exception.NotFoundException;
import net.zenrabex.framework.exception.VersionUpdateAlertDialogActivity;

/**
 * The API client against stubs/api: the token handshake, its failures, 404, offline with and
 * without a cached answer, and a 426.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    /**
     * A path the stub answers with a body holding "checkedAt"; most tests use it.
     */
    private static final String VIEW = "/headlines/view";

    private ApplicationContext app;
    private HttpRequestManager manager;
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<ApplicationException> errors = new ArrayList<>();
    /**
     * Shared by all requests in a test; the order of entries in answers and errors is the order of
     * the callbacks.
     */
    private final ResponseProcessor<JSONObject> processor = new ResponseProcessor<JSONObject>() {
        @Override
        public void onSuccess(JSONObject result) {
            answers.add(result);
        }

        @Override
        public void onError(ApplicationException exception) {
            errors.add(exception);
        }
    };

    @Before
    public void setUp() {
        StubApi.start();
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // built and injected as the app's module does
        manager = new HttpRequestManager(app);
        app.inject(manager);
    }

    /**
     * start() returns at once while the stub is running, so this only matters after a test that
     * stopped it.
     */
    @After
    public void restart() {
        StubApi.start();
    }

    private void waitForAnswer() {
        // Returns on the first callback of either kind, so a test that expects an error checks
        // errors.get(0) and a test that expects success checks answers.
        StubApi.idleUntil(() -> answers.size() + errors.size() > 0);
    }

    @Test
    public void fetchesATokenFirstAndKeepsIt() {
        manager.asyncGetRequest(VIEW, processor);
        waitForAnswer();
        assertTrue(answers.get(0).has("checkedAt"));
        // The first request had no token, so a non-null value here shows the handshake ran before
        // the GET.
        String token = manager.accessToken;
        assertNotNull(token);

        answers.clear();
        manager.asyncGetRequest(VIEW, processor, false);
        waitForAnswer();
        // Exactly one answer: a single callback, with no replay or duplicate.
        assertEquals(1, answers.size());
        // The same token means the second request reused it and did not run a new handshake.
        assertEquals(token, manager.accessToken);
    }

    @Test
    public void aTokenTheServerDidNotIssueIsReplacedAndTheRequestReplayed() {
        // A token the stub never issued, so the first GET is refused and a new token must be
        // fetched.
        manager.accessToken = "stale";
        manager.asyncGetRequest(VIEW, processor, false);
        waitForAnswer();
        assertEquals(1, answers.size());
        assertNotEquals("stale", manager.accessToken);
    }

    @Test
    public void aRefusedTokenIsAskedForTenTimesThenReported() {
        // a device id the token path cannot carry: the server refuses every token request
        app.getSharedPreferences("device", 0).edit().putString("deviceId", "no/such").commit();
        manager.asyncGetRequest(VIEW, processor);
        waitForAnswer();
        assertEquals(app.getString(R.string.error_token), errors.get(0).getMessage());
        // The manager counts its own token requests and gives up when the count reaches ten.
        assertEquals(10, manager.tokenRequestCounter);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aServerThatRejectsEachFreshTokenIsReportedAfterTenTokensForGetPostAndPut() throws Exception {
        // in the stub's place: issues every token asked for, then answers 401 to it
        StubApi.stop();
        // Counts the tokens issued in the current round; each round resets it.
        final AtomicInteger tokens = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Uri.parse(app.getString(R.string.api_host)).getPort()), 0);
        server.createContext("/", exchange -> {
            // Any path under /token/ gets a token answer with 200; every other path gets 401, so
            // each fresh token fails at once.
            boolean token = exchange.getRequestURI().getPath().startsWith("/token/");
            // Tokens are numbered, for example "t1", then "t2", so no two tokens in a round are
            // the same.
            byte[] body = (token ? "{\"token\":\"t" + tokens.incrementAndGet() + "\"}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(token ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            for (int method = 0; method < 3; method++) {
                // A new manager in each round, so no token or counter carries over from the
                // previous method.
                HttpRequestManager fresh = new HttpRequestManager(app);
                app.inject(fresh);
                tokens.set(0);
                errors.clear();
                if (method == 0) {
                    fresh.asyncGetRequest("/notices", processor, false);
                } else if (method == 1) {
                    fresh.asyncPostRequest("/notices", new HashMap<String, String>(), processor);
                } else {
                    fresh.asyncPutRequest("/notices", new HashMap<String, String>(), processor);
                }
                waitForAnswer();
                assertEquals(app.getString(R.string.error_token), errors.get(0).getMessage());
                // Ten tokens per round shows that GET, POST and PUT each give up after the same
                // number of tries.
                assertEquals(10, tokens.get());
            }
        } finally {
            // Frees the port, so that the @After start can bind the stub to it again.
            server.stop(0);
        }
        assertTrue(answers.isEmpty());
    }

    @Test
    public void anUnknownIdIsNotFound() {
        // An id the stub does not know, so it answers 404.
        manager.asyncGetRequest("/headlines/999999", processor);
        waitForAnswer();
        assertTrue(errors.get(0) instanceof NotFoundException);
        assertEquals(app.getString(R.string.error_resource_not_found), errors.get(0).getMessage());
    }

    @Test
    public void offlineWithNothingCachedIsReported() {
        StubApi.stop();
        manager.asyncGetRequest(VIEW, processor);
        waitForAnswer();
        assertTrue(errors.get(0) instanceof NetworkException);
        assertEquals(app.getString(R.string.error_off_line), errors.get(0).getMessage());
    }

    @Test
    public void offlineTheCachedAnswerIsShown() {
        manager.asyncGetRequest(VIEW, processor);
        waitForAnswer();
        // Compared as a string, because JSONObject does not define value equality.
        String fresh = answers.get(0).toString();

        StubApi.stop();
        answers.clear();
        // With the stub down, the answer cached by the first request comes back through onSuccess
        // and no error is reported.
        manager.asyncGetRequest(VIEW, processor, false);
        waitForAnswer();
        assertEquals(fresh, answers.get(0).toString());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anOldVersionOpensTheUpdateDialogOnce() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        manager.asyncGetRequest(VIEW, processor);
        Intent intent = nextStarted();
        assertEquals(VersionUpdateAlertDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The 426 answer starts the dialog and calls neither onSuccess nor onError.
        assertTrue(answers.isEmpty() && errors.isEmpty());

        // a second 426 while the dialog is up opens nothing
        manager.asyncGetRequest(VIEW, processor);
        StubApi.idleUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent nextStarted() {
        final Intent[] started = new Intent[1];
        StubApi.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
