/*
 * Opens profiles the way the discussions screen does, through DefaultDiscussionActionHandler, then
 * starts the resulting ProfileActivity with Harness.startNext. Row 0 of its RecyclerView is the
 * header with the name, post count and avatar button; the rows after it are posts or an empty
 * message. Every test first points the app at the shared local server. The own-profile test also
 * logs in, steps through the gallery pick and ImageCropActivity by hand, and waits for the avatar
 * upload and the stored profile to change.
 */
package com.cydanix.singlewikia.ui.profile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cydanix.commons.gallery.GalleryHarness;
import com.cydanix.library.ui.ImageCropActivity;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.util.DefaultDiscussionActionHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import services.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's profile opened from a post's author, with the user's posts; on the user's own
 * profile a picked photo is cropped and uploaded as the new avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The wiki domain handed to the action handler when a profile is opened.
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

    @Test
    public void ownProfileShowsThePostsAndUploadsACroppedPhoto() throws IOException {
        Harness.pointAppAt(server);
        Harness.logIn(server, "1001", "Ally");
        final WikiaAccountManager accounts = WikiaAccountManager.get(RuntimeEnvironment.getApplication());
        // The logged-in account's username is set to match the name of the profile opened below.
        accounts.getAccountForLoggedUser().setUsername("Ally");

        final ProfileActivity profile = openProfile("1001", "Ally");
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.recycler_view);
        // More than one child means the header and at least one post have been laid out.
        Harness.runUntil("the posts", () -> list.getChildCount() > 1);
        final View header = list.getChildAt(0);
        assertEquals("Ally", text(header, R.id.profile_user_name));
        assertEquals("3 posts", text(header, R.id.profile_post_count));
        // The newest first: her reply in the bridges thread.
        final List<String> newest = texts(list.getChildAt(1));
        // A reply row starts with the quoted title of the thread it answered and also contains the
        // reply's text.
        assertTrue(newest.toString(), newest.contains("Red, easily.") && newest.get(0).startsWith("You replied to \"Which album"));

        // The gallery is given one picture before the avatar button is clicked, and that first
        // picture is then picked.
        GalleryHarness.holdPictures("picked.png");
        header.findViewById(R.id.profile_change_avatar).performClick();
        GalleryHarness.pickFirstPicture(profile);

        final ImageCropActivity crop = Harness.startNext(ImageCropActivity.class);
        final ViewAnimator cropper = (ViewAnimator) crop.findViewById(R.id.image_crop_view_animator);
        // Waits until the animator shows its second child before OK is pressed.
        Harness.runUntil("the cropper", () -> cropper.getDisplayedChild() == 1);
        crop.findViewById(R.id.crop_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result is passed to the profile by hand through its shadow, using the crop's
        // own intent as the request.
        shadowOf(profile).receiveResult(crop.getIntent(), Activity.RESULT_OK, null);

        // The upload shows up in the server's request log as a PUT to the avatar service for user
        // 1001.
        Harness.runUntil("the upload", () -> server.requests().contains("PUT services.cydanix.com/user-avatar/user/1001/avatar"));
        // String.valueOf turns a null avatar URL into text, so the check keeps polling instead of
        // throwing while the upload is still pending.
        Harness.runUntil("the stored avatar", () -> String.valueOf(
                new ProfileStorage().getUserProfile(accounts.getAccountForLoggedUser()).getAvatarUrl()).contains("/images/avatar-1001-"));
    }

    @Test
    public void someoneElsesProfileWithoutPostsSaysSoAndOffersNoPhotoChange() {
        Harness.pointAppAt(server);
        final String userId = server.addUser("Ivy", "ivy-secret");

        final ProfileActivity profile = openProfile(userId, "Ivy");
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.recycler_view);
        // Exactly two rows are expected: the header and the no-posts message.
        Harness.runUntil("the profile", () -> list.getChildCount() == 2);

        final View header = list.getChildAt(0);
        assertEquals("Ivy", text(header, R.id.profile_user_name));
        assertEquals("0 posts", text(header, R.id.profile_post_count));
        // On someone else's profile the change-avatar button is gone.
        assertEquals(View.GONE, header.findViewById(R.id.profile_change_avatar).getVisibility());
        assertEquals(profile.getString(R.string.profile_no_posts), ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void manyPostsComeAPageAtATimeAsTheListScrolls() {
        Harness.pointAppAt(server);
        // The 21 replies added here plus two fixture posts make the 23 posts the header reports.
        for (int i = 1; i <= 21; i++) {
            server.addReply("3004", "Cleo", "Reply number " + i);
        }

        final ProfileActivity profile = openProfile("1003", "Cleo");
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.recycler_view);
        Harness.runUntil("the first page", () -> list.getAdapter().getItemCount() > 1);
        // The first page gives 1 header + 20 posts + 1 loading row = 22 rows.
        assertEquals("the header, twenty posts and the loading row", 22, list.getAdapter().getItemCount());
        assertEquals("23 posts", text(list.getChildAt(0), R.id.profile_post_count));

        // Index 21 is the last row, the loading row. Bringing it into view asks for the next page,
        // and the list then grows to 24 rows.
        list.scrollToPosition(21);
        Harness.runUntil("the second page", () -> list.getAdapter().getItemCount() == 24);
    }

    /**
     * The profile as a tap on a post's author opens it.
     */
    private static ProfileActivity openProfile(String userId, String userName) {
        // Passes nulls for the remaining arguments, with the domain and the server's wiki id, to
        // build the intent a tap would start. startNext then builds that activity.
        new DefaultDiscussionActionHandler().onUserProfileClicked(RuntimeEnvironment.getApplication(), userId, userName,
                null, DOMAIN, server.wikiId(), null);
        return Harness.startNext(ProfileActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        // Walks the view tree depth first, so texts come out in layout order. A view that is
        // neither a TextView nor a ViewGroup adds nothing.
        final List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
