/*
 * Base activity that injects a SearchIntentProvider in onCreate and adds a search item to the
 * options menu. When that item is picked, it records a tracking event if wiki data is available,
 * then starts the provided intent.
 */
package com.cydanix.library.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

import javax.inject.Inject;

/**
 * Toolbar screen with a search item in its menu that opens the app's search screen, and an arrow
 * that goes back.
 */
public abstract class SearchMenuActivity extends BaseToolbarActivity {

    /**
     * Null until injectSearchMenuMembers runs in onCreate.
     */
    @Inject
    SearchIntentProvider searchIntentProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any menu is built, so the provider is already set
        // by the time search can be tapped.
        injectSearchMenuMembers();
        showNavigationButton();
    }

    /**
     * Screens with a component of their own inject the provider again there.
     */
    private void injectSearchMenuMembers() {
        ((SearchMenuActivityComponent.Builder) ((SubcomponentBuilders) getApplicationContext())
                .getActivityComponentBuilder(SearchMenuActivity.class))
                .module(new SearchMenuActivityComponent.SearchMenuActivityModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id given here is the one onOptionsItemSelected checks; the icon is masked to the
        // action bar style and the item is always shown.
        final MenuItem search = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, R.string.search)
                .setIcon(R.drawable.ic_search);
        StyleUtils.setActionButtonDrawableMask(this, search.getIcon());
        MenuItemCompat.setShowAsAction(search, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        // The menu is shown only if this returns true, so super's answer decides.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            final WikiData wikiData = getWikiData();
            // Tracking needs the domain, so it is skipped when there is no wiki data, but the
            // search screen still opens.
            if (wikiData != null) {
                TrackerUtil.articleSearchViewed(wikiData.getDomain(), getTrackingName());
            }
            startActivity(searchIntentProvider.getSearchIntent());
            // Returning true marks the item as handled; every other item goes to super.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
