/*
 * Per-language configuration record filled by Gson from keys such as "wikia_id", "url",
 * "language_code", "db_name" and "main_page", plus article and category namespace strings. Getters
 * return the raw values. equals and hashCode use the id, domain, language code, database name and
 * main page title, and leave out both namespace strings, so two configs that differ only in
 * namespaces count as equal.
 */
package com.cydanix.api.model.config;

import com.google.gson.annotations.SerializedName;

public class LanguageConfig {

    @SerializedName("wikia_id")
    private int id;
    @SerializedName("url")
    private String domain;
    @SerializedName("language_code")
    private String languageCode;
    @SerializedName("db_name")
    private String dbName;
    @SerializedName("main_page")
    private String mainPageTitle;
    @SerializedName("article_namespaces")
    private String articleNamespaces;
    @SerializedName("category_namespaces")
    private String categoryNamespaces;

    public int getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getLangCode() {
        return languageCode;
    }

    public String getDbName() {
        return dbName;
    }

    public String getMainPageTitle() {
        return mainPageTitle;
    }

    public String getArticleNamespaces() {
        return articleNamespaces;
    }

    public String getCategoryNamespaces() {
        return categoryNamespaces;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LanguageConfig)) return false;
        LanguageConfig that = (LanguageConfig) o;
        // Each string comparison is null-safe: two nulls count as equal, and null against a
        // non-null value does not.
        return id == that.id &&
                (domain != null ? domain.equals(that.domain) : that.domain == null) &&
                (languageCode != null ? languageCode.equals(that.languageCode) : that.languageCode == null) &&
                (dbName != null ? dbName.equals(that.dbName) : that.dbName == null) &&
                (mainPageTitle != null ? mainPageTitle.equals(that.mainPageTitle) : that.mainPageTitle == null);
    }

    @Override
    public int hashCode() {
        // Folds the same five fields with multiplier 31, a null adding 0. Example: id 5 with all
        // strings null gives 5, 155, 4805, 148955, then 4617605.
        int result = id;
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (dbName != null ? dbName.hashCode() : 0);
        result = 31 * result + (mainPageTitle != null ? mainPageTitle.hashCode() : 0);
        return result;
    }
}
