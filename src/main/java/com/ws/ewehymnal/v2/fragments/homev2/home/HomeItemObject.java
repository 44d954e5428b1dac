/*
 * Holds the four display strings of one hymn entry on the home list: its number, name, stanza text
 * and preview. The number stays a string, so HomeRVAdapter can search for typed text inside it.
 */
package com.ws.ewehymnal.v2.fragments.homev2.home;

public class HomeItemObject {

    private String number;
    private String hymnName;
    private String stanzas;
    private String preview;

    public HomeItemObject(String number, String hymnName, String stanzas, String preview) {
        this.number = number;
        this.hymnName = hymnName;
        this.stanzas = stanzas;
        this.preview = preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getPreview() {
        return preview;
    }

    public String getStanzas() {
        return stanzas;
    }

    public void setStanzas(String stanzas) {
        this.stanzas = stanzas;
    }

    public String getHymnName() {
        return hymnName;
    }

    public void setHymnName(String hymnName) {
        this.hymnName = hymnName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
