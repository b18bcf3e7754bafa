/*
 * Shows a paged list of discussion threads in a RecyclerView, mixing regular threads with extra
 * rows: a community-guidelines card, a sorting row, an empty-list placeholder and native ads. Each
 * extra row is a marker subclass of Thread stored in the same item list, and getItemViewType picks
 * the holder type from the runtime class. addAllItems adds the header rows on the first page and
 * interleaves ads into each incoming page. The ad start position and frequency come from
 * AdPreferences. Subclasses decide whether the guidelines and sorting rows appear and supply the
 * holder for the empty state.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.ads.AdPreferences;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.ads.AdsProviderFactory;
import com.cydanix.commons.ads.NativeAdUtil;
import com.cydanix.commons.recycler.loadmore.BaseLoadMoreRecyclerAdapter;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.utils.DiscussionsUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseThreadListAdapter extends BaseLoadMoreRecyclerAdapter<Thread> implements CommunityGuidelinesViewHolder.CommunityGuidelinesListener {

	/**
	 * View type ids; createItemViewHolder, bindItemViewHolder and getItemStableId all branch on
	 * these same four values.
	 */
	private static final int VIEW_TYPE_THREAD = 0;
	private static final int VIEW_TYPE_COMMUNITY_GUIDELINES = 1;
	private static final int VIEW_TYPE_AD = 2;
	private static final int VIEW_TYPE_EMPTY = 3;

	protected final Context context;
	protected final LayoutInflater inflater;
	protected final ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener;
	private final ThreadViewHolder.OnThreadClickedListener onThreadClickedListener;
	private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;

	private final ModerationStateProvider moderationStateProvider;
	private final CategoryManager categoryManager;

	private final String discussionDomain;
	/**
	 * Both ad values are read once in the constructor, so later preference changes only apply to a
	 * new adapter.
	 */
	private final int startAdPosition;
	private final int adFrequency;

	private AdsProvider adsProvider;
	/**
	 * Passed to every thread bind, so changing it needs a full rebind (see setLoggedIn).
	 */
	private boolean isLoggedIn;

	public BaseThreadListAdapter(
			Context context,
			@Nullable ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
			ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
			ThreadListEmptyViewHolder.OnNewThreadClickListener onNewThreadClickListener,
			String discussionDomain, boolean isLoggedIn, CategoryManager categoryManager, ModerationStateProvider moderationStateProvider) {
		super(context, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.onThreadClickedListener = onThreadClickedListener;
		this.onThreadOptionClickedListener = onThreadOptionClickedListener;
		this.onNewThreadClickListener = onNewThreadClickListener;
		this.adsProvider = AdsProviderFactory.getThreadsAdsProvider(context);
		this.discussionDomain = discussionDomain;
		this.isLoggedIn = isLoggedIn;
		this.categoryManager = categoryManager;
		this.moderationStateProvider = moderationStateProvider;
		AdPreferences adPreferences = new AdPreferences(context);
		this.startAdPosition = adPreferences.getThreadsAdStartPosition();
		this.adFrequency = adPreferences.getThreadsAdFrequency();
	}

	protected abstract boolean hasShowCommunityGuidelinesItem();

	protected abstract boolean hasSortingItem();

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		final RecyclerView.ViewHolder result;
		final View view;
		// An unknown type throws rather than returning null, so a new Thread marker class needs a
		// branch here too.
		if (viewType == VIEW_TYPE_COMMUNITY_GUIDELINES) {
			view = inflater.inflate(R.layout.community_guidelines_item_layout, parent, false);
			result = new CommunityGuidelinesViewHolder(view, this);
		} else if (viewType == VIEW_TYPE_THREAD) {
			view = inflater.inflate(R.layout.thread_item_layout, parent, false);
			result = new ThreadViewHolder(view, context, onThreadClickedListener, onThreadOptionClickedListener,
					"post list", categoryManager);
		} else if (viewType == VIEW_TYPE_AD) {
			view = inflater.inflate(R.layout.discussions_ad, parent, false);
			result = new DiscussionAdViewHolder(view, discussionDomain);
		} else if(viewType == VIEW_TYPE_EMPTY) {
			// The empty row's layout and holder come from the subclass, and bindItemViewHolder
			// never binds it.
			result = getEmptyListViewHolder(parent);
		} else {
			throw new IllegalStateException("Unknown item type: " + viewType);
		}
		return result;
	}

	@Override
	public int getItemViewType(int position) {
		// A base-class type other than Integer.MAX_VALUE is returned unchanged. Only
		// Integer.MAX_VALUE lets the item's runtime class choose the type.
		int superType = super.getItemViewType(position);
		if (superType != Integer.MAX_VALUE) {
			return superType;
		}
		Thread thread = getItem(position);
		if(thread instanceof CommunityGuidelineThread) {
			return VIEW_TYPE_COMMUNITY_GUIDELINES;
		} else if (thread instanceof AdThread) {
			return VIEW_TYPE_AD;
		} else if (thread instanceof EmptyThread) {
			return VIEW_TYPE_EMPTY;
		} else {
			return VIEW_TYPE_THREAD;
		}
	}

	protected abstract RecyclerView.ViewHolder getEmptyListViewHolder(ViewGroup parent);

	@Override
	protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemViewType, int position) {
		if (itemViewType == VIEW_TYPE_THREAD) {
			final Thread thread = getItem(position);
			((ThreadViewHolder) holder).bindThread(thread, moderationStateProvider, position, isLoggedIn, true, true);
		} else if (itemViewType == VIEW_TYPE_AD) {
			DiscussionAdViewHolder threadAdViewHolder = (DiscussionAdViewHolder) holder;
			final String adId = ((AdThread) getItem(position)).getAdId();
			threadAdViewHolder.bind(adsProvider, adId);
		} else if (itemViewType == VIEW_TYPE_COMMUNITY_GUIDELINES) {
			((CommunityGuidelinesViewHolder) holder).bind((CommunityGuidelineThread) getItem(position));
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// When RecyclerView reuses a holder, any holder implementing Recyclable gets its recycle
		// step run.
		if (holder instanceof Recyclable) {
			((Recyclable) holder).recycle();
		}
	}

	@Override
	public long getItemStableId(int position) {
		int itemType = getItemViewType(position);
		long itemId;
		// The guidelines and empty rows get fixed ids from constant string hashes, because at most
		// one of each is added.
		if (itemType == VIEW_TYPE_COMMUNITY_GUIDELINES) {
			itemId = "VIEW_TYPE_COMMUNITY_GUIDELINES".hashCode();
		} else if (itemType == VIEW_TYPE_EMPTY) {
			itemId = "VIEW_TYPE_EMPTY".hashCode();
		} else if (itemType == VIEW_TYPE_THREAD) {
			final String id = getItem(position).getThreadId();
			itemId = id.hashCode();
		} else if (itemType == VIEW_TYPE_AD) {
			final String adId = ((AdThread) getItem(position)).getAdId();
			// The position is part of the key, so one ad id shown twice gets two ids; for example
			// "a1-3" and "a1-9" hash differently.
			itemId = (adId + '-' + position).hashCode();
		} else {
			throw new IllegalStateException("Unknown item type: " + itemType);
		}
		return itemId;
	}

	public void onCommunityGuidelinesCloseClicked() {
		// The disabled state is saved before the row is removed.
		DiscussionsUtils.disableCommunityGuidelines(context);
		for(int position = 0; position < getItemCount(); position++) {
			if(getItemViewType(position) == VIEW_TYPE_COMMUNITY_GUIDELINES) {
				removeItem(position);
				// Only the first guidelines row is removed. Stopping here also avoids reading
				// positions that shifted after the removal.
				break;
			}
		}
	}

	@Override
	public void replaceItems(List<Thread> newItems) {
		// With no ads available, any AdThread rows in the new list are dropped so no ad row is
		// left without an ad.
		if(adsProvider.getAdsCount() == 0) {
			super.replaceItems(getFilteredItems(newItems));
		} else {
			super.replaceItems(newItems);
		}
	}

	public long getThreadResponseTime() {
		long responseTimestamp;

		// Returns the first positive response timestamp in list order, or 0 if none is positive or
		// the list is empty.
		for (Thread thread : getItems()) {
			responseTimestamp = thread.getResponseTimestamp();
			if (responseTimestamp > 0) {
				return responseTimestamp;
			}
		}

		return 0;
	}

	private List<Thread> getFilteredItems(List<Thread> oldItems) {
		List<Thread> newItems = new ArrayList<>();

		for (Thread thread : oldItems) {
			if (!(thread instanceof AdThread)) {
				newItems.add(thread);
			}
		}

		return newItems;
	}

	@Override
	public void addAllItems(List<Thread> itemList) {
		// Captured before any header rows are added, so ad positions and the notified range are
		// based on the size before this call.
		final int oldSize = mItems.size();
		final int startPosition = mItems.isEmpty() ? 0 : 1;

		final List<Thread> newItems = new ArrayList<>(itemList);

		int currentAdsCount = 0;

		if (oldSize == 0) {
			if (hasShowCommunityGuidelinesItem()) {
				// Header order on the first page: the guidelines row goes to index 0, and then the
				// sorting row is put in front of it. With both enabled the list starts [Sorting,
				// Guidelines, threads...]. With no threads it is [Guidelines, Empty].
				mItems.add(0, new CommunityGuidelineThread(discussionDomain));
			}
			if (itemList.isEmpty()) {
				mItems.add(new EmptyThread());
			}

			if (hasSortingItem() && !itemList.isEmpty()) {
				mItems.add(0, new SortingItemThread());
			}
		}

		// ads are interleaved at positions counted over the incoming threads only
		for (int i = 0; i < itemList.size(); i++) {
			if (isAdPosition(oldSize + i)) {
				String adId = adsProvider.getNextAd().getId();
				// The insert index is shifted by the ads already placed, so each ad lands just
				// before the thread it replaces. For example, with start 2, frequency 5 and ten
				// threads, ads go in at indexes 2 and 8. Each ad takes the provider's next ad.
				newItems.add(i + (currentAdsCount++), new AdThread(adId));
			}
		}

		mItems.addAll(newItems);
		// On the first page the whole list is reported from 0. For an append to 10 items the
		// reported range starts at 11 and covers the new threads plus their ads.
		notifyItemRangeInserted(startPosition + oldSize, mItems.size() - oldSize);
	}

	private boolean isAdPosition(int position) {
		boolean isAd = false;

		// No ad is placed unless the provider reports a loaded ad.
		if (adsProvider.isAdLoaded()) {
			if (position == startAdPosition) {
				isAd = true;
			} else if (position - startAdPosition > 0) {
				// Positions before the start are never ads. For start 3 and frequency 4, positions
				// 3, 7 and 11 are ads. adFrequency must be nonzero once a position passes the
				// start, or the modulo throws.
				isAd = (position - startAdPosition) % adFrequency == 0;
			}
		}

		return isAd;
	}

	public boolean hasOnlyEmptyThreadItem() {
		int position = mItems.size() - 1;
		// Only the last item is checked, so this is false for an empty list.
		return position >= 0 && mItems.get(position) instanceof EmptyThread;
	}

	/**
	 * Search for thread position in adapter by postId
	 *
	 * @param postId id of post that is inner to the thread
	 * @return -1 if there is no such thread or position in adapter
	 */
	public int getThreadPositionInAdapterByPostId(@NonNull String postId) {
		for (int position = 0; position < mItems.size(); position++) {
			// The view-type check skips ad, guidelines and empty rows, and the first matching
			// thread wins.
			if (getItemViewType(position) == VIEW_TYPE_THREAD && postId.equals(mItems.get(position).getPostId())) {
				return position;
			}
		}
		return -1;
	}

	/**
	 * Search for thread position in recycler view by postId.
	 *
	 * @param postId id of post that is inner to the thread
	 * @return -1 if there is no such thread or position in view
	 */
	public int getThreadPositionInViewByPostId(@NonNull String postId) {
		// Here the view position is taken to be the same as the adapter position.
		return getThreadPositionInAdapterByPostId(postId);
	}

	public int getThreadPositionInAdapterByThreadId(@NonNull String threadId) {
		for (int position = 0; position < mItems.size(); position++) {
			if (getItemViewType(position) == VIEW_TYPE_THREAD && threadId.equals(mItems.get(position).getThreadId())) {
				return position;
			}
		}
		return -1;
	}

	public void setLoggedIn(boolean isLoggedIn) {
		// The full rebind runs only when the state actually changes.
		if(this.isLoggedIn != isLoggedIn) {
			this.isLoggedIn = isLoggedIn;
			notifyDataSetChanged();
		}
	}


	public void unregisterNativeAds() {
		for (Thread thread: getItems()) {
			if (thread instanceof AdThread) {
				String adId = ((AdThread) thread).getAdId();
				// Each ad row's ad is looked up by its id and unregistered through NativeAdUtil.
				NativeAdUtil.unregister(adsProvider.getAdById(adId));
			}
		}
	}
}
