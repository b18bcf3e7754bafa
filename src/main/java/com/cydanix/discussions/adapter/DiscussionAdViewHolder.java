/*
 * Fetches the native ad by id from the AdsProvider on each bind. It fills the title, body, call to
 * action, ad choices view and cover image, then registers the row with the ad. If the provider
 * returns no ad, the row collapses to zero height. recycle cancels the image load when the holder
 * is reused.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.discussions.R;

/**
 * Row of a thread list that shows a native ad. A slot whose ad is no longer held by the provider
 * collapses.
 */
public class DiscussionAdViewHolder extends RecyclerView.ViewHolder implements Recyclable {

	private final ImageView image;
	private final TextView title;
	private final TextView body;
	private final TextView callToAction;
	private final ViewGroup adChoicesContainer;

	/**
	 * @param discussionDomain the domain of the discussions the list belongs to; ads are the same
	 *                         for every domain
	 */
	public DiscussionAdViewHolder(View itemView, String discussionDomain) {
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.ad_image);
		title = (TextView) itemView.findViewById(R.id.ad_title);
		body = (TextView) itemView.findViewById(R.id.ad_body);
		callToAction = (TextView) itemView.findViewById(R.id.ad_call_to_action);
		adChoicesContainer = (ViewGroup) itemView.findViewById(R.id.ad_choices_container);
	}

	public void bind(AdsProvider adsProvider, String adId) {
		// Null when the provider no longer holds an ad with this id.
		NativeAd nativeAd = adsProvider.getAdById(adId);
		if (nativeAd == null) {
			// Hiding alone would leave the row's space in the list, so the height goes to zero.
			itemView.setVisibility(View.GONE);
			itemView.getLayoutParams().height = 0;
			return;
		}

		// Restores the row in case an earlier bind of this recycled holder collapsed it.
		itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		itemView.setVisibility(View.VISIBLE);

		title.setText(nativeAd.getAdTitle());
		body.setText(nativeAd.getAdBody());
		callToAction.setText(nativeAd.getAdCallToAction());
		// Cleared first so a recycled holder does not stack one ad choices view per bind.
		adChoicesContainer.removeAllViews();
		// A new AdChoicesView is built for the ad bound this time.
		adChoicesContainer.addView(new AdChoicesView(itemView.getContext(), nativeAd, true));
		if (nativeAd.getAdCoverImage() != null) {
			Glide.with(itemView.getContext()).load(nativeAd.getAdCoverImage().getUrl()).into(image);
		} else {
			// Clears the image a recycled holder may still show from the previous ad.
			image.setImageDrawable(null);
		}
		// Registers the whole row, not just the call-to-action text, with the ad.
		nativeAd.registerViewForInteraction(itemView);
	}

	@Override
	public void recycle() {
		// Cancels any pending Glide load, so an old ad's image cannot land on the holder after it
		// is reused.
		Glide.clear(image);
	}
}
