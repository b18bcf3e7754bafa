/*
 * Two independent parts share one screen. The community list is fetched once on a background
 * thread, then filtered to the wiki's language code. A ViewAnimator then shows one of four states:
 * progress, list, empty or no connection. Each item's installed state is worked out from the
 * package manager. It is worked out again on every resume, so labels and taps stay right after a
 * visit to the store. The city field takes suggestions from a Places-backed adapter. Picking one
 * sends a full profile update, and this screen learns the outcome as a profile listener, but only
 * while resumed. On failure the field goes back to the stored city.
 */
package com.cydanix.singlewikia.community;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.cydanix.api.model.CommunityItem;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.api.request.CommunityRequest;
import com.cydanix.api.response.CommunityResponse;
import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.profile.OnProfileUpdatedListener;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.LocationAdapter;
import com.cydanix.singlewikia.app.SingleWikiaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The communities screen: the fan communities that have an app in the wiki's language (the
 * "langCode" extra), each opened in its app or, when not installed, in the store; and the user's
 * city, looked up with Places as it is typed and kept in the user's profile, where fans see it.
 */
public class CommunityActivity extends BaseToolbarActivity implements GoogleApiClient.OnConnectionFailedListener,
        OnProfileUpdatedListener {

    private static final String KEY_LANG_CODE = "langCode";
    private static final String TRACKING_TYPE = "communities";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Child indices of the ViewAnimator; they must follow the order of its children in the layout.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_LIST = 1;
    private static final int VIEW_EMPTY = 2;
    private static final int VIEW_NO_CONNECTION = 3;

    private ViewAnimator viewAnimator;
    private AutoCompleteTextView locationView;
    private CommunityAdapter adapter;
    private WikiaAccountManager accountManager;
    private ProfileManager profileManager;
    /**
     * Kept so onDestroy can cancel a load still running, and the result does not touch views that
     * are gone.
     */
    @Nullable
    private Subscription communitiesSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.communities_title);
        showNavigationButton();

        accountManager = WikiaAccountManager.get(this);
        profileManager = SingleWikiaApplication.get(this).appComponent().profileManager();

        // Auto-managed, so the client connects and disconnects with this activity's lifecycle, and
        // failures come to onConnectionFailed.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Places.GEO_DATA_API)
                .build();
        locationView = (AutoCompleteTextView) findViewById(R.id.location_search);
        locationView.setAdapter(new LocationAdapter(this, googleApiClient));
        locationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a city picked from the suggestions is saved; free text typed into the field
                // is never sent.
                saveLocation((String) parent.getItemAtPosition(position));
            }
        });
        // Fills the field from the stored profile before any suggestion is picked.
        showStoredLocation();

        viewAnimator = (ViewAnimator) findViewById(R.id.communities_view_animator);
        // A tap on the no-connection view retries the whole load.
        findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCommunities();
            }
        });

        adapter = new CommunityAdapter();
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.communities_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The adapter and animator must exist by now, since the load's callbacks use both.
        loadCommunities();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_community;
    }

    @Override
    protected void initAdLoad() {
        // no ads
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While paused this screen is not a listener, so a profile update that ends meanwhile
        // shows no toast.
        profileManager.registerAccountUpdateListener(this);
        // Whether each app is installed may have changed while the user was in the store.
        adapter.updateInstalledState();
    }

    @Override
    protected void onPause() {
        profileManager.unregisterAccountUpdateListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (communitiesSubscription != null && !communitiesSubscription.isUnsubscribed()) {
            communitiesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public String getTrackingName() {
        return "CommunityActivity";
    }

    private void loadCommunities() {
        // Offline is shown at once, without trying the request.
        if (!NetworkUtils.isNetworkConnected(this)) {
            viewAnimator.setDisplayedChild(VIEW_NO_CONNECTION);
            return;
        }
        viewAnimator.setDisplayedChild(VIEW_PROGRESS);
        // Read once per load. An item is kept only when hasLanguage accepts this code.
        final String langCode = getIntent().getStringExtra(KEY_LANG_CODE);
        communitiesSubscription = Observable.fromCallable(new Callable<CommunityResponse>() {
            @Override
            public CommunityResponse call() throws Exception {
                // The request is blocking and runs on the io scheduler; the result is handled on
                // the main thread.
                return new CommunityRequest().call();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommunityResponse>() {
                    @Override
                    public void call(CommunityResponse response) {
                        if (!response.isSuccess()) {
                            // A failed response looks the same as a list with no communities.
                            viewAnimator.setDisplayedChild(VIEW_EMPTY);
                            return;
                        }
                        final List<CommunityItem> communities = new ArrayList<>();
                        for (CommunityItem item : response.getItems()) {
                            if (item.hasLanguage(langCode)) {
                                communities.add(item);
                            }
                        }
                        adapter.replaceItems(communities);
                        // Sets the installed flags of the new items before they are first shown.
                        adapter.updateInstalledState();
                        viewAnimator.setDisplayedChild(communities.isEmpty() ? VIEW_EMPTY : VIEW_LIST);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Whether an error means no connection or just no data is judged by
                        // connectivity at the time of failure.
                        viewAnimator.setDisplayedChild(NetworkUtils.isNetworkConnected(CommunityActivity.this)
                                ? VIEW_EMPTY : VIEW_NO_CONNECTION);
                    }
                });
    }

    private void openCommunity(CommunityItem item) {
        if (item.isInstalled()) {
            TrackerUtil.openCommunityApp(TRACKING_TYPE, item.getName());
            // Reached only for items marked installed, which means a launch intent was found the
            // last time the flags were worked out.
            startActivity(getPackageManager().getLaunchIntentForPackage(item.getPackageName()));
        } else {
            TrackerUtil.downloadCommunityApp(TRACKING_TYPE, item.getName());
            try {
                // The store url plus the package name opens the app's store page in any app that
                // handles the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + item.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // No app can handle the store link, so the user gets a short message instead of a
                // crash.
                Toast.makeText(this, R.string.community_store_missing, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showStoredLocation() {
        // A logged-out user keeps whatever the field already shows.
        if (accountManager.isLoggedIn()) {
            final UserProfile profile = getStoredProfile(accountManager.getAccountForLoggedUser());
            // False turns off filtering, so setting the text does not pop up the suggestion list.
            locationView.setText(profile.getLocation(), false);
        }
    }

    /**
     * The chosen city goes in the profile of the logged-in user; the rest of the profile is sent
     * as it is stored.
     */
    private void saveLocation(String location) {
        // Logged-out users only get a prompt; nothing is sent.
        if (!accountManager.isLoggedIn()) {
            Toast.makeText(this, R.string.community_location_sign_in, Toast.LENGTH_SHORT).show();
            return;
        }
        final WikiaAccount account = accountManager.getAccountForLoggedUser();
        final UserProfile profile = getStoredProfile(account);
        // The service takes bio and location together, so a missing bio is sent empty.
        final UserProfile newProfile = new UserProfile(profile.getUsername(), profile.getAvatarUrl(), location,
                TextUtils.isEmpty(profile.getBio()) ? "" : profile.getBio());
        // Passes no callback of its own; this screen hears the outcome as the profile listener
        // registered in onResume.
        profileManager.updateProfile(account.getUserId(), newProfile, null);
    }

    private static UserProfile getStoredProfile(WikiaAccount account) {
        // Reads the profile stored with the account, so no network call is made.
        return new ProfileStorage().getUserProfile(account);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Without Places the city field offers no suggestions; the list still works.
    }

    @Override
    public void onDataUpdated() {
        // Tells the user the city was saved.
        Toast.makeText(this, R.string.community_location_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataUpdateError() {
        Toast.makeText(this, R.string.community_location_error, Toast.LENGTH_SHORT).show();
        // Puts back the stored city, so the field does not show a value that was not saved.
        showStoredLocation();
    }

    @Override
    public void onAuthorizationError() {
        Toast.makeText(this, R.string.community_location_error, Toast.LENGTH_SHORT).show();
        // An authorisation failure is handled like any other failed save: an error message, then
        // the stored city again.
        showStoredLocation();
    }

    /**
     * The communities, each with its image, its name and its installs; a tap opens it.
     */
    private class CommunityAdapter extends BaseRecyclerAdapter<CommunityItem, CommunityViewHolder> {

        /**
         * The base class uses this context for the inflater that onCreateViewHolder uses.
         */
        CommunityAdapter() {
            super(CommunityActivity.this);
        }

        @Override
        public CommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityViewHolder(mInflater.inflate(R.layout.item_community, parent, false));
        }

        @Override
        public void onBindViewHolder(CommunityViewHolder holder, int position) {
            // Binding depends on the item only, so a recycled holder is fully reset.
            holder.bind(getItem(position));
        }

        void updateInstalledState() {
            for (CommunityItem item : mItems) {
                // An unreleased app never counts as installed, even if a package of that name is
                // present.
                item.setInstalled(item.isReleased()
                        && getPackageManager().getLaunchIntentForPackage(item.getPackageName()) != null);
            }
            // Rebinds every row, so the open and download labels follow the new flags.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views, looked up once, and fills them from an item.
     */
    private class CommunityViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView installs;
        private final TextView action;

        CommunityViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.community_image);
            name = (TextView) itemView.findViewById(R.id.community_name);
            installs = (TextView) itemView.findViewById(R.id.community_installs);
            action = (TextView) itemView.findViewById(R.id.community_action);
        }

        void bind(final CommunityItem item) {
            name.setText(item.getName());
            // The count both picks the plural form and fills the number; for 1 the singular form
            // is used with "1".
            installs.setText(getResources().getQuantityString(R.plurals.community_installs,
                    item.getInstalls(), item.getInstalls()));
            if (item.hasImage()) {
                // The same fallback image is used while loading and when loading fails.
                Glide.with(CommunityActivity.this).load(item.getImageUrl())
                        .placeholder(R.drawable.ic_communities_nophoto)
                        .error(R.drawable.ic_communities_nophoto)
                        .into(image);
            } else {
                image.setImageResource(R.drawable.ic_communities_nophoto);
            }

            // An app that is not released yet can be neither opened nor downloaded.
            if (item.isReleased()) {
                action.setText(item.isInstalled() ? R.string.community_open : R.string.community_download);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommunity(item);
                    }
                });
            } else {
                action.setText(R.string.community_coming_soon);
                // Clears a listener that a recycled holder may still carry from an earlier,
                // released item.
                itemView.setOnClickListener(null);
            }
        }
    }
}
