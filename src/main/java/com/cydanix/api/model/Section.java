/*
 * An immutable pair of strings set once. Nothing checks that the id matches an anchor in the page.
 */
package com.cydanix.api.model;

/**
 * One entry of an article's table of contents: the anchor id to jump to and the heading shown.
 */
public class Section {

    private final String id;
    private final String name;

    public Section(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
