/*
 * Holds the activity, the wiki and a copy of the related pages, and builds a new AlertDialog on
 * each show call with a list adapter over that copy. A tap maps the row index back to its page,
 * logs an article-view event with this dialog's context and source labels, and starts the article
 * screen for that title through the app's intent helper. Each row shows the title, shows the text
 * only when there is some, and shows a thumbnail or a placeholder.
 */
package com.cydanix.library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.R;
import com.cydanix.library.model.ArticlePage;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.List;

/**
 * The pages that the wiki relates to the article shown; choosing one opens it as an article.
 */
public class RelatedPagesDialog {

    private static final String TRACKING_CONTEXT = "RelatedPagesDialog";
    /**
     * Passed to articleViewed together with TRACKING_CONTEXT to mark where the article was opened
     * from.
     */
    private static final String TRACKING_SOURCE = "related pages";

    private final Activity activity;
    private final WikiData wikiData;
    private final List<ArticlePage.RelatedPage> relatedPages;

    public RelatedPagesDialog(Activity activity, WikiData wikiData, List<ArticlePage.RelatedPage> relatedPages) {
        this.activity = activity;
        this.wikiData = wikiData;
        // The copy stops later changes to the caller's list from shifting indices between the
        // adapter and the tap handler. Guava's copy throws on a null list or a null element.
        this.relatedPages = ImmutableList.copyOf(relatedPages);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.related_pages)
                .setAdapter(new RelatedPagesAdapter(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position, the same index the adapter used to draw that
                        // row.
                        openArticle(relatedPages.get(which).getTitle());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openArticle(String title) {
        TrackerUtil.articleViewed(wikiData.getDomain(), title, TRACKING_CONTEXT, TRACKING_SOURCE);
        activity.startActivity(IntentActions.getArticleIntent(activity, wikiData, title));
    }

    private class RelatedPagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return relatedPages.size();
        }

        @Override
        public ArticlePage.RelatedPage getItem(int position) {
            return relatedPages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since the immutable list never changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one. Every view below is set each time,
            // so nothing from the previous row is left behind.
            final View view = convertView != null
                    ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_page, parent, false);
            final ArticlePage.RelatedPage page = getItem(position);
            final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            final TextView title = (TextView) view.findViewById(R.id.title);
            final TextView text = (TextView) view.findViewById(R.id.text);

            title.setText(page.getTitle());
            text.setText(page.getText());
            // GONE rather than INVISIBLE, so a row without text takes no space for it.
            text.setVisibility(Strings.isNullOrEmpty(page.getText()) ? View.GONE : View.VISIBLE);
            if (Strings.isNullOrEmpty(page.getImageUrl())) {
                // Clearing cancels any load started for a reused row, which could otherwise put an
                // earlier page's image over the placeholder.
                Glide.clear(thumbnail);
                thumbnail.setImageResource(R.drawable.image_placeholder);
            } else {
                Glide.with(thumbnail.getContext())
                        .load(page.getImageUrl())
                        .placeholder(R.drawable.image_placeholder)
                        .centerCrop()
                        .into(thumbnail);
            }
            return view;
        }
    }
}
