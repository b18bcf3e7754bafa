/*
 * Creates and selects view holders for FeedVideo items. On top of the common card, the holder
 * shows a play icon and an optional shortened duration. It sets the date view to an upload label
 * built from the relative modification time.
 */
package com.cydanix.singlewikia.ui.homefeed.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydanix.api.model.homefeed.FeedVideo;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.homefeed.FeedItemClickInfo;
import com.cydanix.library.ui.homefeed.FeedItemType;
import com.cydanix.library.ui.homefeed.ModuleDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ab.FeedItemVariablesProvider;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class FeedVideoHolderManager extends BaseFeedItemHolderManager {
	public FeedVideoHolderManager(@NotNull Observer<FeedItemClickInfo> itemClickObserver,
			@NotNull ModuleDataProvider moduleDataProvider,
			@NotNull FeedItemVariablesProvider feedItemVariablesProvider) {
		super(itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
	}

	@Override
	public boolean handles(Object item) {
		// Every FeedVideo matches, with no further condition.
		return item instanceof FeedVideo;
	}

	@Override
	public BaseViewHolder createViewHolder(View root) {
		return new FeedVideoViewViewHolder(root);
	}

	private class FeedVideoViewViewHolder extends FeedItemViewHolder<FeedVideo> {
		private final View playIcon;
		private final TextView durationView;

		private FeedVideoViewViewHolder(@Nonnull View itemView) {
			super(itemView, itemClickObserver, moduleDataProvider, feedItemVariablesProvider);
			playIcon = itemView.findViewById(R.id.play_video_icon);
			durationView = (TextView) itemView.findViewById(R.id.video_duration);
			// Set once here; bind never hides the play icon.
			playIcon.setVisibility(View.VISIBLE);
		}

		@Override
		public void bind(@Nonnull FeedVideo feedItem) {
			super.bind(feedItem);

			// A null or empty duration hides the duration view; otherwise it shows the value after
			// StringUtils.shortenVideoDuration.
			if (!TextUtils.isEmpty(feedItem.getDuration())) {
				durationView.setVisibility(View.VISIBLE);
				String duration = StringUtils.shortenVideoDuration(feedItem.getDuration());
				durationView.setText(duration);
			} else {
				durationView.setVisibility(View.GONE);
			}

			// The relative time span is put into the uploaded_date format string. The text is set
			// even when bind has hidden the date view because profile data is missing.
			String uploadFormatString = itemView.getContext().getString(R.string.uploaded_date);
			CharSequence date = StringUtils.getRelativeTimeSpanString(itemView.getContext(),
					feedItem.getModificationDate());
			creationDate.setText(String.format(uploadFormatString, date));
		}

		@Override
		public FeedItemType getFeedItemType() {
			return FeedItemType.WIKI_VIDEO;
		}
	}
}
