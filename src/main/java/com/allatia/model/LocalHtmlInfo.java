package com.allatia.model;

/**
 * One entry of computerlocalurls.json / commonlocalurls.json: a title and the page it opens.
 */
public class LocalHtmlInfo {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
