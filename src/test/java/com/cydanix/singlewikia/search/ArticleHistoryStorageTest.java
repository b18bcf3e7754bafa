/*
 * Exercises ArticleHistoryStorage with a SchedulerProvider whose schedulers all run work at once
 * on the calling thread. Every addArticle has therefore finished, and every first emission is
 * ready, when history() blocks for it. Persistence across restarts is checked by a second storage
 * on the same context reading what the first wrote. The second test plants unreadable text under
 * the storage's preference key before building the storage.
 */
package com.cydanix.singlewikia.search;

import android.content.Context;

import com.google.gson.Gson;
import com.cydanix.commons.scheduler.SchedulerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * The search history's rules: newest first, each title once, at most five, kept across restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleHistoryStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Immediate on main, io and computation alike, so no looper or background thread has to be
     * advanced.
     */
    private final SchedulerProvider immediate = new SchedulerProvider() {
        @Override
        public Scheduler main() {
            return Schedulers.immediate();
        }

        @Override
        public Scheduler io() {
            return Schedulers.immediate();
        }

        @Override
        public Scheduler computation() {
            return Schedulers.immediate();
        }
    };

    @Test
    public void newestFirstEachTitleOnceAtMostFiveAndKeptForTheNextStart() {
        final ArticleHistoryStorage storage = new ArticleHistoryStorage(context, immediate, new Gson());
        // Empty and null titles are dropped, and the repeated title moves to the front instead of
        // showing twice. Nine inputs, less two blanks and one repeat, leave six titles; the
        // oldest, Love Story, falls off at the limit of five.
        for (String title : Arrays.asList("Love Story", "Red (album)", "", null, "Shake It Off", "1989 (album)",
                "Fearless Tour", "Red (album)", "The Eras Tour")) {
            storage.addArticle(title);
        }

        final List<String> expected = Arrays.asList("The Eras Tour", "Red (album)", "Fearless Tour", "1989 (album)",
                "Shake It Off");
        assertEquals(expected, history(storage));
        assertEquals(expected, history(new ArticleHistoryStorage(context, immediate, new Gson())));
    }

    @Test
    public void unreadableHistoryStartsEmpty() {
        context.getSharedPreferences("search_article_history", Context.MODE_PRIVATE).edit()
                .putString("history", "{not a list").commit();
        final ArticleHistoryStorage storage = new ArticleHistoryStorage(context, immediate, new Gson());
        assertEquals(Collections.emptyList(), history(storage));

        storage.addArticle("Love Story");
        assertEquals(Collections.singletonList("Love Story"), history(storage));
    }

    private static List<String> history(ArticleHistoryStorage storage) {
        // first() takes the current history emission and toBlocking().single() waits for it, so
        // the observable must emit on subscription.
        return storage.historyObservable().first().toBlocking().single();
    }
}
