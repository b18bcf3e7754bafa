/*
 * Empty-state row whose create-post button forwards each click to OnNewThreadClickListener. The
 * click subscription is made once in the constructor, so the listener is fixed for the holder's
 * lifetime.
 */
package com.cydanix.discussions.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.discussions.R;

import rx.functions.Action1;

public class ThreadListEmptyViewHolder extends RecyclerView.ViewHolder {

    public ThreadListEmptyViewHolder(View itemView, final OnNewThreadClickListener listener) {
        super(itemView);
        View createPostButton = itemView.findViewById(R.id.create_post_button);
        RxUiUtil.clicks(createPostButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onNewThreadClick();
            }
        });
    }

    public interface OnNewThreadClickListener {
        void onNewThreadClick();
    }
}
