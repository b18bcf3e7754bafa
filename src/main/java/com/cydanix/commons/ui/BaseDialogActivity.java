/*
 * Hosts a single fragment in a container laid over a full-screen background view, inside the
 * layout activity_base_dialog. onCreate makes a tap on the background act as back, makes the
 * container absorb its own taps, and pins the container to the bottom. After super.onCreate,
 * subclasses call addFragment and may move the container with setDialogContainerGravity.
 */
package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cydanix.commons.R;

/**
 * Screen that shows one fragment as a dialog over a dimmed background; tapping the background
 * counts as back. The dialog sits at the bottom unless moved with
 * {@link #setDialogContainerGravity(ContainerGravity)}.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    /**
     * Each constant carries the FrameLayout gravity flags it applies: BOTTOM also centres the
     * dialog horizontally, and CENTER_VERTICAL centres it on both axes.
     */
    public enum ContainerGravity {
        BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        CENTER_VERTICAL(Gravity.CENTER);

        private final int gravity;

        ContainerGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    private FrameLayout dialogContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_dialog);
        dialogContainer = (FrameLayout) findViewById(R.id.dialog_container);
        findViewById(R.id.dialog_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Taps on the dialog itself must not reach the background.
        dialogContainer.setClickable(true);
        // Runs last in onCreate, so a subclass that calls setDialogContainerGravity after
        // super.onCreate overrides this default.
        setDialogContainerGravity(ContainerGravity.BOTTOM);
    }

    /**
     * Needs onCreate to have run, because dialogContainer is null before then. The cast holds only
     * while the container's parent is a FrameLayout, and setting the params back makes the view
     * lay out again.
     */
    protected void setDialogContainerGravity(ContainerGravity containerGravity) {
        final FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) dialogContainer.getLayoutParams();
        layoutParams.gravity = containerGravity.gravity;
        dialogContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows the fragment as the dialog, in place of any earlier one.
     */
    protected void addFragment(Fragment fragment) {
        // replace removes whatever fragment the container held before adding the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dialog_container, fragment)
                .commit();
    }
}
