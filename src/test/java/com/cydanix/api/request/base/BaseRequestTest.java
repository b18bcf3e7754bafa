/*
 * Runs a full HomeFeedRequest against a MockWebServer. Before each test an OkHttp client is
 * installed whose ServicesRedirect interceptor sends services traffic to the loopback port,
 * putting the replaced host in a header. The first test checks the path, host and cookie that were
 * sent, and how the JSON feed maps to typed items. The second checks that a failed status is kept
 * on the response and that a non-JSON body raises ParseResponseException.
 */
package com.cydanix.api.request.base;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.api.OkHttpClientSingleton;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.homefeed.FeedDiscussionThread;
import com.cydanix.api.model.homefeed.FeedItem;
import com.cydanix.api.model.homefeed.FeedWikiArticle;
import com.cydanix.api.request.HomeFeedRequest;
import com.cydanix.api.response.feed.HomeFeedResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import services.ServicesRedirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A request's way: its URL and token go to the server (a loopback one here, in the services'
 * place), and the answer is parsed and transformed into what the app reads.
 */
public class BaseRequestTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // The client singleton is replaced before every test, so requests made through it reach
        // this test's server port.
        OkHttpClientSingleton.init(new OkHttpClient.Builder().addInterceptor(new ServicesRedirect(server.getPort())).build());
    }

    @After
    public void stopServer() throws Exception {
        // The token provider is static state, so it is cleared after each test. The second test
        // depends on that when it expects no Cookie header.
        AccessTokenFactory.setProvider(null);
        server.shutdown();
    }

    @Test
    public void theAnswerBecomesTheFeedItems() throws Exception {
        AccessTokenFactory.setProvider(() -> "token-of-ally");
        // Three items: a discussion thread, a wiki article with two related pages of which one
        // lacks an id, and an item whose contentType the parser has no type for.
        server.enqueue(new MockResponse().setBody("{\"content\": ["
                + "{\"content\": {\"id\": \"3001\", \"url\": \"https://taylorswift.cydanix.com/d/p/3001\","
                + " \"title\": \"Welcome\", \"contentType\": \"Discussion Thread\", \"modified\": \"2024-05-01T10:00:00\","
                + " \"authors\": [{\"username\": \"Ally\", \"externalUserId\": \"1001\"}],"
                + " \"contentMetadata\": {\"abstract\": \"Say hello\", \"category\": \"General\"}}},"
                + "{\"content\": {\"id\": \"4\", \"url\": \"https://taylorswift.cydanix.com/wiki/Red\", \"title\": \"Red\","
                + " \"contentType\": \"Wiki Article\", \"modified\": \"2024-05-02T10:00:00\","
                + " \"contentMetadata\": {\"abstract\": \"The fourth album\", \"lastEditorUsername\": \"Ben\"}},"
                + " \"relatedContent\": {\"wikiArticles\": [{\"content\": {\"id\": \"5\", \"url\": \"https://taylorswift.cydanix.com/wiki/1989\", \"title\": \"1989\"}},"
                + " {\"content\": {\"title\": \"no id\"}}]}},"
                + "{\"content\": {\"id\": \"x\", \"url\": \"https://example.org\", \"title\": \"Poll\", \"contentType\": \"Poll\"}}"
                + "]}"));

        final HomeFeedResponse response = new HomeFeedRequest("147").call();

        final RecordedRequest request = server.takeRequest();
        // The wiki id passed to the request ends the path of the GET.
        assertEquals("GET /content-entity-service/feed/wiki/147", request.getMethod() + " " + request.getPath());
        assertEquals("services.cydanix.com", request.getHeader(ServicesRedirect.ORIGINAL_HOST));
        assertEquals("access_token=token-of-ally", request.getHeader("Cookie"));
        assertTrue(response.isSuccess());
        final List<FeedItem> items = response.getFeedItems();
        // the item of an unknown type is left out
        assertEquals(2, items.size());
        // Items keep the server's order, so index 0 is the thread and index 1 the article.
        final FeedDiscussionThread thread = (FeedDiscussionThread) items.get(0);
        assertEquals("Welcome", thread.getTitle());
        assertEquals("Say hello", thread.getDescription());
        assertEquals("Ally", thread.getProfileData().getUsername());
        assertEquals("General", thread.getCategory());
        final FeedWikiArticle article = (FeedWikiArticle) items.get(1);
        // For the article, the profile name comes from lastEditorUsername in its metadata, since
        // it has no authors list.
        assertEquals("Ben", article.getProfileData().getUsername());
        // the related page without an id is left out
        assertEquals(1, article.getRelatedWikiArticles().size());
        assertEquals("1989", article.getRelatedWikiArticles().get(0).getTitle());
    }

    @Test
    public void failuresKeepTheirStatusAndBrokenBodiesAreRefused() throws Exception {
        // Two answers are queued in order: the first call gets the 404 and the second gets the
        // HTML body.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("<html>Service unavailable</html>"));

        final HomeFeedResponse notFound = new HomeFeedRequest("999").call();
        assertFalse(notFound.isSuccess());
        assertEquals(404, notFound.getStatusCode());
        // A failed response still yields an empty item list rather than null.
        assertTrue(notFound.getFeedItems().isEmpty());
        // No provider is set in this test, so the request is sent without a Cookie header.
        assertNull(server.takeRequest().getHeader("Cookie"));

        try {
            new HomeFeedRequest("147").call();
            fail("parsed");
        } catch (ParseResponseException expected) {
            // refused
        }
    }
}
