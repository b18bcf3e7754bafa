/*
 * Static helpers that name discussion analytics events and build their parameter maps, all sent
 * through EventTracker.get(). Each public method fixes one event name and, where needed, a
 * context, type, action or position. The private helpers turn nullable strings into empty ones
 * before building the immutable map.
 */
package com.cydanix.discussions.tracker;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.tracker.EventTracker;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Discussion events. Contexts and types come from the screens and may be missing, so they are
 * sent as empty strings rather than null (ImmutableMap rejects nulls).
 */
public final class DiscussionsTrackerUtil {

    /**
     * Parameter keys shared by the events; changing one changes what every event reports under
     * that key.
     */
    private static final String CONTEXT = "context";
    private static final String TYPE = "type";
    private static final String POSITION = "position";
    private static final String ACTION = "action";

    private DiscussionsTrackerUtil() {
    }

    /**
     * The four post-category events share context and type parameters and differ only in their
     * event name.
     */
    public static void addPostCategory(@Nullable String context, @Nullable String type) {
        onEvent("PostCategoryOpened", contextAndType(context, type));
    }

    public static void postCategorySelect(@Nullable String context, @Nullable String type) {
        onEvent("PostCategorySelected", contextAndType(context, type));
    }

    public static void postCategoryDone(@Nullable String context, @Nullable String type) {
        onEvent("PostCategoryDone", contextAndType(context, type));
    }

    public static void postCategoryCancel(@Nullable String context, @Nullable String type) {
        onEvent("PostCategoryCancelled", contextAndType(context, type));
    }

    /**
     * Select and deselect report the same event name and are told apart only by the action value.
     */
    public static void filterCategorySelect() {
        onEvent("FilterCategory", ImmutableMap.of(ACTION, "select"));
    }

    public static void filterCategoryDeselect() {
        onEvent("FilterCategory", ImmutableMap.of(ACTION, "deselect"));
    }

    public static void cardCategoryTapped(@Nullable String context) {
        onEvent("CardCategoryTapped", context(context));
    }

    public static void repliesTapped(@Nullable String context) {
        onEvent("RepliesTapped", context(context));
    }

    public static void postCardTapped(@Nullable String context) {
        onEvent("PostCardTapped", context(context));
    }

    public static void pullToRefresh(@Nullable String context) {
        onEvent("PullToRefresh", context(context));
    }

    /**
     * Sent with no parameter map at all, through the one-argument onEvent.
     */
    public static void postMore() {
        onEvent("PostMore");
    }

    public static void postShare(@Nullable String context) {
        onEvent("PostShare", context(context));
    }

    public static void morePostActions(@Nullable String context) {
        onEvent("MorePostActions", context(context));
    }

    public static void postReport(@Nullable String context, @Nullable String type) {
        onEvent("PostReport", contextAndType(context, type));
    }

    public static void postApprove(@Nullable String context, @Nullable String type) {
        onEvent("PostApprove", contextAndType(context, type));
    }

    /**
     * The moderation type is sent in lower case, e.g. "delete" or "unlock".
     */
    public static void postModeration(@Nullable String context, ModerationType moderationType) {
        onEvent("PostModeration", ImmutableMap.of(CONTEXT, Strings.nullToEmpty(context),
                                                  ACTION, moderationType.name().toLowerCase(Locale.US)));
    }

    public static void follow(@Nullable String context) {
        onEvent("Follow", context(context));
    }

    public static void unfollow(@Nullable String context) {
        onEvent("Unfollow", context(context));
    }

    public static void landingModalOpened(@Nullable String context) {
        onEvent("LandingModalOpened", context(context));
    }

    public static void upvotePost(@Nullable String context, @Nullable String type) {
        onEvent("UpvotePost", contextAndType(context, type));
    }

    /**
     * Unlike upvotePost, this reports only the type, with no context.
     */
    public static void upvoteReply(@Nullable String type) {
        onEvent("UpvoteReply", ImmutableMap.of(TYPE, Strings.nullToEmpty(type)));
    }

    public static void undoUpvotePost(@Nullable String context) {
        onEvent("UndoUpvotePost", context(context));
    }

    public static void undoUpvoteReply() {
        onEvent("UndoUpvoteReply");
    }

    public static void anonUpvotePost(@Nullable String context) {
        onEvent("AnonUpvotePost", context(context));
    }

    public static void anonUpvoteReply() {
        onEvent("AnonUpvoteReply");
    }

    public static void userTapped(@Nullable String context) {
        onEvent("DiscussionUserTapped", context(context));
    }

    public static void discussionProfileTapped() {
        onEvent("DiscussionProfileTapped");
    }

    public static void avatarOverflow() {
        onEvent("AvatarOverflow");
    }

    public static void openGraphTapped(@Nullable String context, @Nullable String type) {
        onEvent("OpenGraphTapped", contextAndType(context, type));
    }

    /**
     * The position is sent as text, so position 3 is reported as "3".
     */
    public static void homeCardTapped(int position) {
        onEvent("HomeCardTapped", ImmutableMap.of(POSITION, String.valueOf(position)));
    }

    public static void homeCardViewMoreTapped() {
        onEvent("HomeCardViewMoreTapped");
    }

    public static void homeTileTapped() {
        onEvent("HomeDiscussionTileTapped");
    }

    /**
     * nullToEmpty is needed because ImmutableMap.of throws NullPointerException on a null value;
     * context(null) gives a map of context to "".
     */
    private static Map<String, String> context(@Nullable String context) {
        return ImmutableMap.of(CONTEXT, Strings.nullToEmpty(context));
    }

    /**
     * Builds a two-entry map; for example, contextAndType("feed", null) gives context "feed" and
     * type "".
     */
    private static Map<String, String> contextAndType(@Nullable String context, @Nullable String type) {
        return ImmutableMap.of(CONTEXT, Strings.nullToEmpty(context), TYPE, Strings.nullToEmpty(type));
    }

    /**
     * Every event passes through these two overloads, so the tracker is looked up at each call
     * rather than held.
     */
    private static void onEvent(String event, Map<String, String> params) {
        EventTracker.get().onEvent(event, params);
    }

    private static void onEvent(String event) {
        EventTracker.get().onEvent(event);
    }
}
