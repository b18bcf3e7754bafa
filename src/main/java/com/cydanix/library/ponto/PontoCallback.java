/*
 * Each method is one request the page's script can make: refresh the menu, hand over sections,
 * take or release scrolling, or open an article, a category, a discussion thread or a forum's
 * thread list. Since the calls do not arrive on the UI thread, implementations must move to it
 * before touching views.
 */
package com.cydanix.library.ponto;

import com.cydanix.api.model.Section;
import com.cydanix.api.request.discussion.ThreadListRequest;

import java.util.List;

/**
 * What the article page asks the app for through {@link PontoProtocol}. The calls come on the
 * web view's JavaScript thread, not the UI thread.
 */
public interface PontoCallback {

    /**
     * The page's data changed (its sections arrived), so the options menu should be built again.
     */
    void onMenuRefresh();

    /**
     * The page's table of contents, in page order.
     */
    void onData(List<Section> sections);

    /**
     * The page handles its own horizontal scrolling (a gallery) while ignore is true.
     */
    void onScrollIgnore(boolean ignore);

    void openArticle(String title);

    void openCategory(String category);

    void openIndividualPost(String threadId);

    /**
     * sortType sets the order of the forum's thread list.
     */
    void openPostList(String forumId, ThreadListRequest.SortType sortType);
}
