/*
 * Immutable value describing a wiki. The constructor copies both namespace sets, and the getters
 * hand out read-only views of them. Equality and hash use only id, domain, language, database name
 * and main page title, so two instances that differ only in their namespaces are equal and count
 * as one key in maps and sets.
 */
package com.cydanix.commons.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One wiki the app can show: its id, domain, main page, language, database name and the
 * namespaces whose pages are articles or categories. Serializable, since screens pass it to each
 * other in intents and arguments under "wikiData".
 */
public class WikiData implements Serializable {

    /**
     * Fixed, so instances serialized into intents or saved state still read back after compatible
     * edits to this class.
     */
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String domain;
    private final String mainPageTitle;
    private final String langCode;
    private final String dbName;
    /**
     * Declared as LinkedHashSet, not Set, so the field's type is itself Serializable and keeps
     * insertion order.
     */
    private final LinkedHashSet<Integer> articleNamespaces;
    private final LinkedHashSet<Integer> categoryNamespaces;

    /**
     * The string fields may be null, which equals and hashCode handle; the namespace sets may not,
     * since copying a null set throws a NullPointerException. The copies also keep later edits to
     * the caller's sets out of this object.
     */
    public WikiData(int id,
                    String domain,
                    String mainPageTitle,
                    String langCode,
                    String dbName,
                    Set<Integer> articleNamespaces,
                    Set<Integer> categoryNamespaces) {
        this.id = id;
        this.domain = domain;
        this.mainPageTitle = mainPageTitle;
        this.langCode = langCode;
        this.dbName = dbName;
        // Copied into serializable sets that keep the given order.
        this.articleNamespaces = new LinkedHashSet<>(articleNamespaces);
        this.categoryNamespaces = new LinkedHashSet<>(categoryNamespaces);
    }

    public int getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getMainPageTitle() {
        return mainPageTitle;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * A read-only view over the internal set: callers cannot change it, and it iterates in the
     * order given to the constructor.
     */
    public Set<Integer> getArticleNamespaces() {
        return Collections.unmodifiableSet(articleNamespaces);
    }

    public Set<Integer> getCategoryNamespaces() {
        return Collections.unmodifiableSet(categoryNamespaces);
    }

    /**
     * The namespaces are left out, as in the language config the wikis come from: a wiki whose
     * namespace lists changed in a new config is still the same wiki.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WikiData)) return false;
        WikiData that = (WikiData) o;
        // Each string field is compared null-safely: two nulls are equal, while null and a value
        // are not.
        return id == that.id &&
                (domain != null ? domain.equals(that.domain) : that.domain == null) &&
                (langCode != null ? langCode.equals(that.langCode) : that.langCode == null) &&
                (dbName != null ? dbName.equals(that.dbName) : that.dbName == null) &&
                (mainPageTitle != null ? mainPageTitle.equals(that.mainPageTitle) : that.mainPageTitle == null);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, in the usual 31-multiplier form, so equal
        // instances hash alike; e.g. id 7 with all strings null gives 7 * 31^4 = 6464647.
        int result = id;
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (langCode != null ? langCode.hashCode() : 0);
        result = 31 * result + (dbName != null ? dbName.hashCode() : 0);
        result = 31 * result + (mainPageTitle != null ? mainPageTitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only id, domain and language, so two unequal instances can print the same, e.g.
        // ones that differ only in dbName.
        return "WikiData{id=" + id + ", domain='" + domain + "', langCode='" + langCode + "'}";
    }
}
