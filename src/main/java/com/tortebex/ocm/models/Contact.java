/*
 * Holds a contact's name, number and type as plain strings, and has a copy constructor. The number
 * may contain HTML markup, which getContactNumberWithoutColor removes.
 */
package com.tortebex.ocm.models;

import android.text.Html;

public class Contact {

    private String contactName;
    private String contactNumber;
    private String type;

    public Contact(String contactName, String contactNumber, String type) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.type = type;
    }

    /**
     * Copies the three references. Strings are immutable, so the copy is independent of the
     * original.
     */
    public Contact(Contact c) {
        this.contactName = c.getContactName();
        this.contactNumber = c.getContactNumber();
        this.type = c.getType();
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Html.fromHtml parses the markup and toString keeps only the text, so "<font
     * color='red'>123</font>" becomes "123".
     */
    public String getContactNumberWithoutColor() {
        return Html.fromHtml(contactNumber).toString();
    }

    public String getType() {
        return type;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
