/*
 * Pins the output of UrlBuilder. The first test covers the order and encoding of query parameters.
 * The second covers how a base URL that already has a query, or has a trailing slash, is
 * normalized. The third checks that malformed input raises IllegalArgumentException, through the
 * refused helper.
 */
package com.cydanix.api;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The building rules of request URLs.
 */
public class UrlBuilderTest {

    @Test
    public void controllerAndMethodComeFirstThenTheParamsEncodedInTheirOrder() {
        // The controller is set after three params and a repeated tag comes after it. Still, the
        // expected URL puts controller first, then method, then the rest in call order, keeping
        // both tag values. The false flag passes the already-encoded ids value through untouched.
        // The query's space and ampersand become + and %26.
        final String url = new UrlBuilder("https://taylorswift.cydanix.com", "/wikia.php")
                .param("query", "Red & 1989")
                .param("method", "getList")
                .param("tag", "a")
                .controller(Controller.SEARCH_SUGGESTIONS)
                .param("tag", "b")
                .param("ids", "1%2C2", false)
                .param("limit", 10)
                .build();

        assertEquals("https://taylorswift.cydanix.com/wikia.php?controller=SearchSuggestionsApi&method=getList"
                + "&query=Red+%26+1989&tag=a&tag=b&ids=1%2C2&limit=10", url);
    }

    @Test
    public void theBaseUrlsQueryIsTakenApart() {
        // The base URL's method, expand and controller are parsed out and rewritten with
        // controller first. Method and the other base params follow in their original order, then
        // the added limit.
        assertEquals("https://taylorswift.cydanix.com/wikia.php?controller=ArticlesApi&method=getTop&expand=1&limit=5",
                new UrlBuilder("https://taylorswift.cydanix.com/wikia.php?method=getTop&expand=1&controller=ArticlesApi")
                        .param("limit", 5)
                        .build());
        // a controller set later replaces the base URL's
        assertEquals("https://taylorswift.cydanix.com/wikia.php?controller=CuratedContentApi&section=Music",
                new UrlBuilder("https://taylorswift.cydanix.com/wikia.php?controller=ArticlesApi")
                        .controller(Controller.CURATED_CONTENT)
                        .param("section", "Music")
                        .build());
        // the trailing slash goes
        assertEquals("http://services.cydanix.com/geoip/country",
                new UrlBuilder("http://", "services.cydanix.com/geoip", "/country/").build());
    }

    @Test
    public void whatIsNotAUrlIsRefused() {
        refused(() -> new UrlBuilder(""));
        refused(() -> new UrlBuilder("not a url"));
        refused(() -> new UrlBuilder("https://taylorswift.cydanix.com", ""));
        refused(() -> new UrlBuilder("ftp://", "services.cydanix.com", "/geoip"));
    }

    /**
     * Passes only when the lambda throws IllegalArgumentException. Any other exception escapes and
     * fails the test, and a normal return reaches fail.
     */
    private static void refused(Runnable build) {
        try {
            build.run();
            fail("built");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
