/*
 * Checks where FeedAdStrategy places ads by running them through FeedItemConverter, with no
 * Android runtime or server involved. Both providers are dynamic proxies and the feed is thirteen
 * plain article items, converted once with no ad loaded and once with one loaded.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.homefeed.BaseFeedItem;
import com.cydanix.api.model.homefeed.FeedWikiArticle;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.library.ui.homefeed.FeedItemConverter;
import com.cydanix.library.ui.homefeed.FeedVariablesProvider;
import com.cydanix.library.ui.homefeed.adapter.FeedAdItem;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Where the feed's ad slots go: none before an ad has loaded, then at the configured start and
 * every so many items of the feed as loaded.
 */
public class FeedAdStrategyTest {

    @Test
    public void adSlotsGoAtTheStartAndThenEverySoManyItems() {
        // only whether an ad has loaded is asked when the slots are placed; no module goes in
        final boolean[] loaded = {false};
        // Every call on this proxy answers the array element, so changing the element between the
        // two convert calls changes the answer without building a new converter.
        final AdsProvider ads = (AdsProvider) Proxy.newProxyInstance(AdsProvider.class.getClassLoader(),
                new Class<?>[] {AdsProvider.class}, (proxy, method, args) -> loaded[0]);
        // Answers -1 for any method returning int and null for every other method.
        final FeedVariablesProvider noModules = (FeedVariablesProvider) Proxy.newProxyInstance(
                FeedVariablesProvider.class.getClassLoader(), new Class<?>[] {FeedVariablesProvider.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? -1 : null);
        // The arguments 2 and 5 put the first slot at output index 2, then one slot after every
        // five feed items. Items 0 and 1 come first, then an ad at 2, items 2 to 6 at 3 to 7, an
        // ad at 8, items 7 to 11 at 9 to 13, and an ad at 14.
        final FeedItemConverter converter = new FeedItemConverter(new FeedAdStrategy(2, 5, ads), noModules);
        final List<BaseFeedItem> feed = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            feed.add(new FeedWikiArticle(String.valueOf(i), "https://taylorswift.cydanix.com/wiki/" + i, "Page " + i,
                    null, new Date(), null, null));
        }

        // Before any ad has loaded, the output equals the input item for item.
        assertEquals(new ArrayList<AdapterItem>(feed), converter.convert(feed));

        loaded[0] = true;
        final List<AdapterItem> withAds = converter.convert(feed);
        final List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < withAds.size(); i++) {
            if (withAds.get(i) instanceof FeedAdItem) {
                slots.add(i);
                // Each ad's position counts up from zero in the order the slots appear in the
                // list.
                assertEquals(slots.size() - 1, ((FeedAdItem) withAds.get(i)).getAdPosition());
            }
        }
        // before the items 2, 7 and 12 of the feed
        assertEquals(Arrays.asList(2, 8, 14), slots);
        // Three ads come before feed item 12, so it lands at 12 + 3 = 15.
        assertEquals(feed.get(12), withAds.get(15));
    }
}
