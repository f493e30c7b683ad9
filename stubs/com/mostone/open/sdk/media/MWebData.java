/*
 * Replacement for the share SDK's MWebData, which no registry here serves: a game or web link to
 * share.
 */
package com.mostone.open.sdk.media;

public class MWebData {
    public enum WebType {HTML5, APP, HTML5AndAPP}

    public String title;
    public String content;
    public MImageData thumbData;
    public String androidJumpParam;
    public String iOSJumpParam;
    public String webLink;
    public WebType webType;

    @Override
    public String toString() {
        return "web " + webType + " '" + title + "' " + webLink;
    }
}
