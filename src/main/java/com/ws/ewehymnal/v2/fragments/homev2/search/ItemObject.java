/*
 * Mutable holder for one search result row with five strings (number, stanza, content, hymn value
 * and stanza value), each set by the constructor in that order and each with a getter and setter.
 * SearchAdapter copies all five into a row view and filters on content and hymn value.
 */
package com.ws.ewehymnal.v2.fragments.homev2.search;

public class ItemObject {
    private String number;
    private String stanza;
    private String content;
    private String hymnValue;
    private String stanzaValue;

    public ItemObject(String number, String stanza, String content, String hymnValue, String stanzaValue) {
        this.number = number;
        this.stanza = stanza;
        this.content = content;
        this.hymnValue = hymnValue;
        this.stanzaValue = stanzaValue;
    }

    public String getHymnValue() {
        return hymnValue;
    }

    public void setHymnValue(String hymnValue) {
        this.hymnValue = hymnValue;
    }

    public void setStanzaValue(String stanzaValue) {
        this.stanzaValue = stanzaValue;
    }

    public String getStanzaValue() {
        return stanzaValue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setStanza(String stanza) {
        this.stanza = stanza;
    }

    public String getStanza() {
        return stanza;
    }
}
