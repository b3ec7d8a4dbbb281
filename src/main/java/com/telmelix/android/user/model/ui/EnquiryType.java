package com.telmelix.android.user.model.ui;

/**
 * What an enquiry or a form is about. The id travels as the "typeId" extra.
 */
public enum EnquiryType {
    CATALOG(1), CATEGORY(2), PRODUCT(3);

    public int id;

    EnquiryType(int id) {
        this.id = id;
    }

    /**
     * Unknown ids give CATALOG.
     */
    public static EnquiryType getById(int id) {
        for (EnquiryType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return CATALOG;
    }
}
