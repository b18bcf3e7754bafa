/*
 * Immutable, serializable value type for an article entry. Gson maps the JSON key "thumbnail" to
 * the image URL and "ns" to the namespace. Equality and hashing use all five fields, so instances
 * work as keys in sets and maps.
 */
package com.cydanix.api.model;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Article implements Serializable {

    private final int id;
    private final String title;
    private final String label;
    @SerializedName("thumbnail")
    private final String imageUrl;
    @SerializedName("ns")
    private final int namespace;

    public Article(final int id, final String title, final String label, final String imageUrl, final int namespace) {
        this.id = id;
        this.title = title;
        this.label = label;
        this.imageUrl = imageUrl;
        this.namespace = namespace;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNamespace() {
        return namespace;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else {
            if (o instanceof Article) {
                final Article a = (Article) o;
                // Guava's Objects.equal treats two nulls as equal, so articles with a missing
                // title, label or image still compare on their other fields.
                result = id == a.id &&
                        namespace == a.namespace &&
                        Objects.equal(title, a.title) &&
                        Objects.equal(label, a.label) &&
                        Objects.equal(imageUrl, a.imageUrl);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps equal articles at equal
        // hash codes.
        return Objects.hashCode(id, title, label, imageUrl, namespace);
    }
}
