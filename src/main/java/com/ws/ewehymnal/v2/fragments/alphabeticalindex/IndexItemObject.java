/*
 * Holds one index row: a display label (number), a preview line (content), and the raw hymn number
 * and stanza that a tap sends to the Hymn screen.
 */
package com.ws.ewehymnal.v2.fragments.alphabeticalindex;

public class IndexItemObject {

    private String content, number, hymnValue, stanzaValue;

    /**
     * Argument order is number, content, hymnValue, stanzaValue; AlphabeticalIndexV2 passes the
     * label first and the raw hymn number third.
     */
    public IndexItemObject(String number, String content, String hymnValue, String stanzaValue) {
        this.number = number;
        this.content = content;
        this.hymnValue = hymnValue;
        this.stanzaValue = stanzaValue;
    }

    public String getStanzaValue() {
        return stanzaValue;
    }

    public void setStanzaValue(String stanzaValue) {
        this.stanzaValue = stanzaValue;
    }

    public String getHymnValue() {
        return hymnValue;
    }

    public void setHymnValue(String hymnValue) {
        this.hymnValue = hymnValue;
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

}
