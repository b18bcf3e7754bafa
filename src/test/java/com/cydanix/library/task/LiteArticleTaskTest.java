/*
 * Runs LiteArticleTask directly through call() on a fresh ArticlePage, aimed at the local server
 * through Harness.pointAppAt, which runs before every test. The first test reads a full article
 * and one without a lead image. The second checks that a missing article costs exactly one request
 * and leaves no text and no related pages. It also checks that a null or empty title costs none.
 * wikiRequests counts wiki API calls by the method and host prefix of each logged request line, so
 * the counts stay relative to whatever earlier tests sent.
 */
package com.cydanix.library.task;

import com.cydanix.library.model.ArticlePage;
import com.cydanix.singlewikia.Harness;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The lite article's page: the wiki's parsed text, its lead image's file name and the pages related
 * to it, or no text at all when the article cannot be had.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteArticleTaskTest {

    /**
     * The domain the task is given; the wiki API calls it causes are logged under this host, which
     * wikiRequests matches.
     */
    private static final String DOMAIN = "https://taylorswift.cydanix.com";

    private static ServicesServer server;

    @BeforeClass
    public static void startServices() {
        server = ServicesServer.start();
    }

    @AfterClass
    public static void stopServices() {
        server.stop();
    }

    @Before
    public void pointAppAtServices() {
        Harness.pointAppAt(server);
    }

    @Test
    public void articleBecomesItsTextLeadImageAndRelatedPages() {
        // call() runs on the test thread, so the page is filled when it returns and no wait is
        // needed.
        final ArticlePage page = new LiteArticleTask(new ArticlePage(), "Red (album)", DOMAIN).call();

        assertTrue(page.getHtml(), page.getHtml().contains("<h2 id=\"Background\">Background</h2>"));
        assertEquals("red.png", page.getImageFileName());
        assertEquals(3, page.getRelatedPages().size());
        final ArticlePage.RelatedPage first = page.getRelatedPages().get(0);
        assertEquals("1989 (album)", first.getTitle());
        // Only the suffix is checked because the scheme and host of the image URL depend on where
        // the server answers.
        assertTrue(first.getImageUrl(), first.getImageUrl().endsWith("/images/1989.png"));
        assertFalse(first.getText().isEmpty());

        final ArticlePage imageless = new LiteArticleTask(new ArticlePage(), "Fearless Tour", DOMAIN).call();
        assertTrue(imageless.hasHtml());
        // An article with no lead image leaves the file name null, not empty.
        assertNull(imageless.getImageFileName());
        assertEquals("The Eras Tour", imageless.getRelatedPages().get(0).getTitle());
    }

    @Test
    public void missingOrUnnamedArticleGivesAPageWithoutText() {
        // A baseline, because the request log is shared with the other test of the class.
        final int before = wikiRequests();
        final ArticlePage missing = new LiteArticleTask(new ArticlePage(), "Midnights (album)", DOMAIN).call();
        assertFalse(missing.hasHtml());
        assertFalse(missing.hasRelatedPages());
        // One request for the text; with no text returned, the related pages are never asked for.
        assertEquals("the text only, no related pages", before + 1, wikiRequests());

        // Both a null and an empty title give a page without HTML, and the count check below shows
        // that neither reached the server.
        assertFalse(new LiteArticleTask(new ArticlePage(), null, DOMAIN).call().hasHtml());
        assertFalse(new LiteArticleTask(new ArticlePage(), "", DOMAIN).call().hasHtml());
        assertEquals("nothing is asked without a title", before + 1, wikiRequests());
    }

    private static int wikiRequests() {
        int count = 0;
        for (String request : server.requests()) {
            // The prefix includes the method, so only GETs to the wiki's API path count; calls to
            // other hosts or paths are ignored.
            count += request.startsWith("GET taylorswift.cydanix.com/api") ? 1 : 0;
        }
        return count;
    }
}
