/*
 * Map from fragment class to its component. A fragment checks has, then reuses the component from
 * get or builds one and stores it with add; remove drops the entry.
 */
package com.cydanix.commons.di;

import android.support.v4.app.Fragment;

import com.cydanix.commons.di.fragment.FragmentComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps fragment components alive across the re-creation of their fragment (rotation), so the
 * scoped presenter and its state are injected again instead of being built anew. A fragment
 * removes its entry when it is finished for good.
 */
public class ComponentStateManager {

    /**
     * One entry per class, so two live instances of one fragment class share a component, and a
     * later add replaces the earlier one.
     */
    private final Map<Class<? extends Fragment>, FragmentComponent<?>> components = new HashMap<>();

    public boolean has(Class<? extends Fragment> fragmentClass) {
        return components.containsKey(fragmentClass);
    }

    /**
     * The cast is unchecked; add's signature keeps each key paired with a component of its own
     * class, and a class never added yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> FragmentComponent<T> get(Class<T> fragmentClass) {
        return (FragmentComponent<T>) components.get(fragmentClass);
    }

    public <T extends Fragment> void add(Class<T> fragmentClass, FragmentComponent<T> component) {
        components.put(fragmentClass, component);
    }

    public void remove(Class<? extends Fragment> fragmentClass) {
        components.remove(fragmentClass);
    }
}
