/*
 * Declares the Dagger subcomponent for PostListFragment: a caller gets its Builder from the
 * application, gives it a PostListFragmentModule that wraps the fragment, builds the component and
 * injects the fragment's fields with it.
 */
package com.cydanix.discussions.ui.postlist;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Subcomponent;

/**
 * Injects the thread screen; everything it takes is app-wide.
 */
@Subcomponent(modules = {PostListFragmentComponent.PostListFragmentModule.class})
public interface PostListFragmentComponent extends FragmentComponent<PostListFragment> {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<PostListFragmentModule, PostListFragmentComponent> {
    }

    @dagger.Module
    class PostListFragmentModule extends FragmentModule<PostListFragment> {

        public PostListFragmentModule(PostListFragment fragment) {
            super(fragment);
        }
    }
}
