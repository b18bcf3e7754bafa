/*
 * Builds the list adapter for discussions on the home screen by combining an ad holder manager and
 * a thread holder manager and passing them, with the ads provider, to the ads-aware adapter base.
 * The constructor only assembles the managers; the rest of the adapter's work is left to the base
 * class and the two managers.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.library.adapter.UniversalAdsAdapter;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeDiscussionsAdapter extends UniversalAdsAdapter {

    public HomeDiscussionsAdapter(@NotNull Context context,
                                  @NonNull AdsProvider adsProvider,
                                  @Nullable String discussionDomain,
                                  @NotNull ThreadViewHolder.OnThreadClickedListener threadListener,
                                  @NotNull ThreadViewHolder.OnThreadOptionClickedListener optionListener,
                                  @NonNull CategoryManager categoryManager,
                                  @NonNull ModerationStateProvider moderationStateProvider) {
        // The manager list is built by a static helper because it must exist before super is
        // called, when no instance members can be used.
        super(
                context,
                getManagers(context,
                adsProvider,
                discussionDomain,
                threadListener,
                optionListener,
                categoryManager,
                moderationStateProvider
        ),
                adsProvider);
    }

    private static List<ViewHolderManager> getManagers(@NotNull Context context,
                                                       @NonNull AdsProvider adsProvider,
                                                       @Nullable String discussionDomain,
                                                       @NotNull ThreadViewHolder.OnThreadClickedListener threadListener,
                                                       @NotNull ThreadViewHolder.OnThreadOptionClickedListener optionListener,
                                                       @NonNull CategoryManager categoryManager,
                                                       @NonNull ModerationStateProvider moderationStateProvider) {
        // Returns a fixed-size list of exactly two managers, ads first and threads second; the ads
        // provider is given both to the ad manager and, through the constructor, to the base
        // adapter, while the nullable discussion domain goes only to the ad manager.
        return Arrays.asList(
                new HomeDiscussionsAdHolderManager(adsProvider, discussionDomain),
                new HomeDiscussionsThreadAdapterManager(
                        context,
                        threadListener,
                        optionListener,
                        categoryManager,
                        moderationStateProvider
                )
        );
    }
}
