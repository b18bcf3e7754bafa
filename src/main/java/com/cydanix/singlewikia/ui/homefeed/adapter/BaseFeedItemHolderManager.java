/*
 * Shared base for feed item view holder managers. The constructor rejects null arguments and keeps
 * the click observer, module data provider and variables provider as protected fields that
 * subclasses pass to their view holders. Every subclass inherits the same home_feed_item layout.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import com.google.common.base.Preconditions;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public abstract class BaseFeedItemHolderManager implements ViewHolderManager {

    @NotNull
    protected final Observer<FeedItemClickInfo> itemClickObserver;

    @NotNull
    protected final ModuleDataProvider moduleDataProvider;

    @NotNull
    protected final FeedItemVariablesProvider feedItemVariablesProvider;

    public BaseFeedItemHolderManager(
        @NotNull Observer<FeedItemClickInfo> observer,
        @NotNull ModuleDataProvider moduleDataProvider,
        @NotNull FeedItemVariablesProvider feedItemVariablesProvider
    ) {
        // Preconditions.checkNotNull throws a NullPointerException here, so a missing dependency
        // fails when the manager is built rather than later during binding.
        this.itemClickObserver = Preconditions.checkNotNull(observer);
        this.moduleDataProvider = Preconditions.checkNotNull(moduleDataProvider);
        this.feedItemVariablesProvider = Preconditions.checkNotNull(feedItemVariablesProvider);
    }

    @Override
    public int getLayout() {
        return R.layout.home_feed_item;
    }
}
