/*
 * Robolectric test of the category picker on the new-thread screen, with a fresh local services
 * server per test. It opens the picker, selects the third pill and recreates the activity,
 * expecting the selection to persist. It then cancels and expects a reopened picker to start with
 * nothing selected. The helpers wait for the picker fragment and for all three pills before
 * handing them back.
 */
package com.cydanix.commons.di;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.cydanix.discussions.DiscussionsHarness;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.singlewikia.Harness;
import com.cydanix.singlewikia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import services.ServicesServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The kept components of the category choice of a new thread: the choice survives the screen's
 * re-creation, and a cancelled choice is forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentStateManagerTest {

    private ServicesServer server;

    @Before
    public void startServices() {
        server = ServicesServer.start();
        Harness.pointAppAt(server);
    }

    @After
    public void stopServices() {
        server.stop();
    }

    @Test
    public void categoryChoiceSurvivesRotationAndIsForgottenOnCancel() {
        // getCreateThreadIntent opens the reply screen in its create-thread mode for the server's
        // wiki. setup then drives it through create, start and resume.
        final ActivityController<DiscussionsReplyActivity> controller = Robolectric.buildActivity(
                DiscussionsReplyActivity.class, DiscussionsReplyActivity.getCreateThreadIntent(
                        RuntimeEnvironment.getApplication(), server.wikiId(), DiscussionsHarness.DOMAIN, "post list"))
                .setup();
        controller.get().findViewById(R.id.reply_category_button).performClick();
        // Index 2 is the third of the three pills that pills waits for.
        pills(controller).getChildAt(2).performClick();
        assertTrue(pills(controller).getChildAt(2).isSelected());

        // recreate destroys and rebuilds the activity as a rotation does. pills looks the picker
        // up again on the new activity.
        controller.recreate();
        assertTrue(pills(controller).getChildAt(2).isSelected());

        selection(controller).getView().findViewById(R.id.cancel_button).performClick();
        // Waiting until the fragment is gone makes sure the cancel took effect. Otherwise the next
        // lookup could return the picker that is still closing.
        Harness.runUntil("the closed choice", () -> controller.get().getSupportFragmentManager()
                .findFragmentByTag(CategorySelectionFragment.TAG) == null);
        controller.get().findViewById(R.id.reply_category_button).performClick();
        assertFalse(pills(controller).getChildAt(2).isSelected());
    }

    private static DialogFragment selection(ActivityController<DiscussionsReplyActivity> controller) {
        // Polls until the picker is attached under its tag, since a click does not add it
        // immediately.
        Harness.runUntil("the category choice", () -> controller.get().getSupportFragmentManager()
                .findFragmentByTag(CategorySelectionFragment.TAG) != null);
        return (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(CategorySelectionFragment.TAG);
    }

    /**
     * The category pills of the open choice, once all are shown.
     */
    private static ViewGroup pills(ActivityController<DiscussionsReplyActivity> controller) {
        final DialogFragment selection = selection(controller);
        // Waiting for exactly three children keeps the index-2 clicks and checks from running
        // before the categories have appeared.
        Harness.runUntil("the categories", () -> selection.getView() != null
                && ((ViewGroup) selection.getView().findViewById(R.id.categories_view)).getChildCount() == 3);
        return (ViewGroup) selection.getView().findViewById(R.id.categories_view);
    }
}
