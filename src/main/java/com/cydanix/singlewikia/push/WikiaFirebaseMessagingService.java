/*
 * Turns incoming Firebase data messages into notification broadcasts. onMessageReceived builds a
 * PushPayload only when the data carries a non-empty action, and handleAction routes it. Article
 * actions are rewritten to a local article action after a wiki lookup. Payloads naming a causing
 * user get that user's avatar as a large icon. Following actions are shown only to a logged-in
 * user who follows at least one thread, and anything else is broadcast unchanged. The
 * network-backed paths run their requests on the io scheduler and broadcast from the main thread,
 * and every shown notification leaves this service as a broadcast built by
 * FirebasePushBroadcastReceiver.
 */
package com.cydanix.singlewikia.push;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cydanix.api.model.Wiki;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.request.discussion.FollowedThreadsListRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.commons.utils.CropCircleTransformation;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.ArticleActionHelper;
import com.cydanix.singlewikia.actions.FollowingTabAction;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.tracker.logger.CrashlyticsLogger;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WikiaFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "FirebaseMessage";

	/**
	 * Page size for the followed-threads request: a single thread is enough to learn whether the
	 * user follows anything.
	 */
	private static final int FOLLOWING_ITEM_COUNT = 1;

	/**
	 * Keys read from the message data map; any of them may be absent, which yields null.
	 */
	private static final String KEY_TEXT = "text";
	private static final String KEY_TITLE = "title";
	private static final String KEY_CAUSED_BY_USER_ID = "causedByUser";
	private static final String KEY_ACTION = "action";
	private static final String KEY_REQUEST_ID = "requestId";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "Message received: " + remoteMessage);
		super.onMessageReceived(remoteMessage);

		Map<String, String> data = remoteMessage.getData();
		String action = data.get(KEY_ACTION);
		// Messages without an action are dropped with no notification. An empty or missing title
		// falls back to the app name, so the title is never null or empty, while text,
		// causedByUser and requestId may be null.
		if (!Strings.isNullOrEmpty(action)) {
			String title = MoreObjects.firstNonNull(
					Strings.emptyToNull(data.get(KEY_TITLE)),
					getString(R.string.app_name)
			);
			String text = data.get(KEY_TEXT);
			String causedByUser = data.get(KEY_CAUSED_BY_USER_ID);
			String requestId = data.get(KEY_REQUEST_ID);
			PushPayload pushPayload = new PushPayload(title, text, action, causedByUser, requestId);
			handleAction(pushPayload);
		}
	}

	/**
	 * Order decides overlaps: an article action wins even when a causing user is set, and a
	 * causing user wins over a following action.
	 */
	private void handleAction(PushPayload notification) {
		if (ArticleActionHelper.isRemoteArticleAction(notification.getAction())) {
			handleArticlePush(notification);
		} else if (isDiscussionWithUserAction(notification)) {
			handleDiscussionUserAction(notification);
		} else if (FollowingTabAction.isFollowingAction(notification.getAction())) {
			handleFollowingAction(notification);
		} else {
			displayNotification(notification);
		}
	}

	/**
	 * Looks up the causing user's avatar and shows the notification with it as the large icon. The
	 * network call and the Glide load run on the io scheduler, and the broadcast is sent on the
	 * main thread. On an error the notification is shown without a large icon.
	 */
	private void handleDiscussionUserAction(@NonNull final PushPayload notification) {
		UserAttributesRequest request = new UserAttributesRequest(notification.getCausedByUserId());
		request
				.callObservable()
				.map(toAvatarUrl())
				.switchMap(toBitmap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Bitmap>() {
					@Override
					public void call(Bitmap bitmap) {
						displayDiscussionsNotificationWithLargeIcon(notification, bitmap);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						displayDiscussionsNotificationWithLargeIcon(notification, null);
					}
				});
	}

	/**
	 * Used with switchMap, so a load still pending is dropped if a newer avatar URL arrives.
	 */
	@NotNull
	private Func1<String, Observable<Bitmap>> toBitmap() {
		return new Func1<String, Observable<Bitmap>>() {
			@Override
			public Observable<Bitmap> call(final String url) {
				return createAsyncLoadCall(url);
			}
		};
	}

	/**
	 * defer postpones the blocking Glide call until subscription, so it runs on the io thread
	 * chosen by subscribeOn rather than on the caller's thread. A null bitmap is emitted as a
	 * value, not an error, and leads to a notification without a large icon.
	 */
	@NotNull
	private Observable<Bitmap> createAsyncLoadCall(final String url) {
		return Observable.defer(
				new Func0<Observable<Bitmap>>() {
					@Override
					public Observable<Bitmap> call() {
						return Observable.just(loadBitmap(url));
					}
				}
		);
	}

	/**
	 * Blocks until Glide delivers a 128 by 128 bitmap cropped to a circle, so it must not run on
	 * the main thread. Returns null for a null or empty URL, or after logging when the load fails
	 * or is interrupted.
	 */
	@Nullable
	protected Bitmap loadBitmap(String url) {
		if (!Strings.isNullOrEmpty(url)) {
			try {
				return Glide
						.with(getBaseContext())
						.load(url)
						.asBitmap()
						.transform(new CropCircleTransformation(getBaseContext()))
						.into(128, 128)
						.get();
			} catch (InterruptedException | ExecutionException e) {
				CrashlyticsLogger.log("Cannot load avatar url " + url, e);
			}
		}

		return null;
	}

	/**
	 * A null or unsuccessful response maps to a null URL, which loadBitmap turns into a null
	 * bitmap rather than an error.
	 */
	@NonNull
	private Func1<UserAttributesResponse, String> toAvatarUrl() {
		return new Func1<UserAttributesResponse, String>() {
			@Override
			public String call(UserAttributesResponse userAttributesResponse) {
				return userAttributesResponse != null && userAttributesResponse.isSuccess()
						? userAttributesResponse.getUserProfile().getAvatarUrl()
						: null;
			}
		};
	}

	/**
	 * Any non-empty causedByUser marks a discussion push, whatever the action says.
	 */
	private boolean isDiscussionWithUserAction(PushPayload pushPayload) {
		return !Strings.isNullOrEmpty(pushPayload.getCausedByUserId());
	}

	private void handleArticlePush(@NonNull final PushPayload payload) {
		// Both the wiki id and, below, the article title are parsed out of the same action string.
		final String wikiId = ArticleActionHelper.getWikiId(payload.getAction());
		ModulesHelper moduleHelper = new ModulesHelper(this);

		// Ids rejected by ModulesHelper get no notification at all.
		if (moduleHelper.isWikiIdCorrect(wikiId)) {
			final String articleTitle = ArticleActionHelper.getArticleTitle(payload.getAction());
			new WikiDetailsRequest()
					.id(wikiId)
					.callObservable()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.compose(RxFunctions.ignoreError())
					.map(new Func1<WikiResponse, Wiki>() {
						@Override
						public Wiki call(WikiResponse wikiResponse) {
							// The items map is keyed by the numeric wiki id, so the string id is
							// converted before lookup. A missing entry yields null, which the
							// filter then drops.
							return wikiResponse.getItems().get(Integer.valueOf(wikiId));
						}
					})
					.filter(new Func1<Wiki, Boolean>() {
						@Override
						public Boolean call(Wiki wiki) {
							return wiki != null && !Strings.isNullOrEmpty(wiki.getUrl());
						}
					})
					.map(new Func1<Wiki, String>() {
						@Override
						public String call(Wiki wiki) {
							// The broadcast carries the original payload with only its action
							// replaced by the local article action for this wiki.
							return ArticleActionHelper.getLocalArticleAction(articleTitle, wiki);
						}
					})
					.subscribe(new IgnoreOnErrorObserver<String>() {
						@Override
						public void onNext(String action) {
							displayNotification(PushPayload.withAction(payload, action));
						}
					});
		}
	}

	private void handleFollowingAction(@NonNull final PushPayload payload) {
		final WikiaAccountManager accountManager = WikiaAccountManager.get(this);

		// Without a logged-in user there is no user id to query followed threads for, so the push
		// is dropped.
		if (!accountManager.isLoggedIn()) {
			return;
		}

		final DiscussionsModule discussionsModule = new ConfigHelper(this).getDiscussionsModule();
		WikiPreferences wikiPreferences = new WikiPreferences(this);
		String languageCode = wikiPreferences.getWikiData().getLangCode();
		// The forum is picked by the language code stored for the current wiki. With no
		// discussions module, or no forum for that language, the push is dropped.
		WikiConfigurationResponse.ForumPayload forum = discussionsModule != null ? discussionsModule.getForumPayloadForLanguageCode(languageCode) : null;

		if (forum != null) {
			FollowedThreadsListRequest followedThreadsListRequest = new FollowedThreadsListRequest(
					forum.getSiteId(),
					accountManager.getLoggedInUserId(),
					FOLLOWING_ITEM_COUNT,
					0
			);

			// retry(3) resubscribes after each error, for four attempts in all, before any
			// remaining error is ignored. The notification is shown only when the response lists
			// at least one followed thread.
			followedThreadsListRequest.callObservable()
					.retry(3L)
					.compose(RxFunctions.ignoreError())
					.filter(new Func1<ThreadListResponse, Boolean>() {
						@Override
						public Boolean call(ThreadListResponse threadListResponse) {
							return threadListResponse.getThreadList().size() > 0;
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<ThreadListResponse>() {
						@Override
						public void call(ThreadListResponse response) {
							displayNotification(payload);
						}
					});
		}
	}

	/**
	 * This service never posts a notification itself; FirebasePushBroadcastReceiver builds the
	 * broadcast intent from the payload.
	 */
	private void displayNotification(PushPayload notification) {
		sendBroadcast(FirebasePushBroadcastReceiver.getDisplayNotificationAction(notification));
	}

	private void displayDiscussionsNotificationWithLargeIcon(PushPayload notification, Bitmap icon) {
		sendBroadcast(FirebasePushBroadcastReceiver.getDisplayNotificationActionWithLargeIcon(notification, icon));
	}
}
