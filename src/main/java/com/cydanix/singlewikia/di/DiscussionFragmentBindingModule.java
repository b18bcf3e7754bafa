/*
 * A Dagger module that declares six discussions fragment subcomponents and binds each one's
 * builder into a map keyed by fragment class. An injector looks up a fragment's class in that map,
 * gets a FragmentComponentBuilder, and builds the subcomponent for it. Listing a component under
 * subcomponents makes Dagger generate its builder in the parent graph. The @Binds methods then
 * expose that builder as the common FragmentComponentBuilder type.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentKey;
import com.cydanix.discussions.ui.postlist.PostListFragment;
import com.cydanix.discussions.ui.postlist.PostListFragmentComponent;
import com.cydanix.discussions.ui.reply.ReplyFragment;
import com.cydanix.discussions.ui.reply.ReplyFragmentComponent;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.discussions.ui.selection.SelectionFragmentComponent;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;
import com.cydanix.discussions.ui.tab.ThreadTabFragmentComponent;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragment;
import com.cydanix.discussions.ui.threadlist.FollowingThreadListFragmentComponent;
import com.cydanix.discussions.ui.threadlist.ThreadListFragment;
import com.cydanix.discussions.ui.threadlist.ThreadListFragmentComponent;

import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * The discussions screens' fragment subcomponents, bound into the same fragment-class map as the
 * app's own ones.
 */
@dagger.Module(subcomponents = {
        SelectionFragmentComponent.class,
        ReplyFragmentComponent.class,
        ThreadListFragmentComponent.class,
        FollowingThreadListFragmentComponent.class,
        ThreadTabFragmentComponent.class,
        PostListFragmentComponent.class
})
public abstract class DiscussionFragmentBindingModule {

    // The key is the class used for lookup, here CategorySelectionFragment, so only a fragment of
    // exactly that class finds this builder.
    @Binds
    @IntoMap
    @FragmentKey(CategorySelectionFragment.class)
    public abstract FragmentComponentBuilder selectionFragmentComponentBuilder(SelectionFragmentComponent.Builder builder);

    // Each key may appear once in the whole map, the app's own bindings included; Dagger rejects a
    // duplicate key when it builds the graph.
    @Binds
    @IntoMap
    @FragmentKey(ReplyFragment.class)
    public abstract FragmentComponentBuilder replyFragmentComponentBuilder(ReplyFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(ThreadListFragment.class)
    public abstract FragmentComponentBuilder threadListFragmentComponentBuilder(ThreadListFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(FollowingThreadListFragment.class)
    public abstract FragmentComponentBuilder followingThreadListFragmentComponentBuilder(FollowingThreadListFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(ThreadTabFragment.class)
    public abstract FragmentComponentBuilder threadTabFragmentComponentBuilder(ThreadTabFragmentComponent.Builder builder);

    // A @Binds method has no body: Dagger reads its parameter type as the implementation to put in
    // the map under this key.
    @Binds
    @IntoMap
    @FragmentKey(PostListFragment.class)
    public abstract FragmentComponentBuilder postListFragmentComponentBuilder(PostListFragmentComponent.Builder builder);
}
