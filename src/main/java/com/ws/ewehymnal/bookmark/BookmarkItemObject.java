package com.ws.ewehymnal.bookmark;

/**
 * One bookmark row. number is the display label ("Hymn 12"); hymnValue and stanzaValue are the raw
 * values sent to the Hymn screen.
 */
public class BookmarkItemObject {

    private String number, content, date, hymnValue, stanzaValue;

    public BookmarkItemObject(String number, String content, String date, String hymnValue, String stanzaValue) {
        this.number = number;
        this.content = content;
        this.date = date;
        this.hymnValue = hymnValue;
        this.stanzaValue = stanzaValue;
    }

    public String getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getHymnValue() {
        return hymnValue;
    }

    public String getStanzaValue() {
        return stanzaValue;
    }
}
