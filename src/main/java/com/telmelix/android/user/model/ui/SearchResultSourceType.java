/*
 * Resolves a search result's source string to PRODUCT, CATEGORY or DEFAULT.
 */
package com.telmelix.android.user.model.ui;

public enum SearchResultSourceType {
    PRODUCT("product"), CATEGORY("category"), DEFAULT("");

    public String source;

    SearchResultSourceType(String source) {
        this.source = source;
    }

    /**
     * The lookup is case-sensitive. A null source never matches, because each constant's source is
     * non-null, so it yields DEFAULT. An empty string also yields DEFAULT, since it matches
     * DEFAULT's own source.
     */
    public static SearchResultSourceType getSourceType(String source) {
        SearchResultSourceType sourceType = DEFAULT;
        SearchResultSourceType[] sourceTypes = SearchResultSourceType.values();
        if (sourceTypes != null && sourceTypes.length > 0) {
            for (SearchResultSourceType st : sourceTypes) {
                if (st.source.equals(source)) {
                    sourceType = st;
                    break;
                }
            }
        }
        return sourceType;
    }
}
