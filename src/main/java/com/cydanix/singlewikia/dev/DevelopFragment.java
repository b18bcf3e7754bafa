package com.cydanix.singlewikia.dev;

import android.support.v4.app.Fragment;

/**
 * Base of the developer screens (version and environment, tracking). They are tools for the app's
 * makers, not for its users, so they share no wiki data and no injection.
 */
public abstract class DevelopFragment extends Fragment {
}
