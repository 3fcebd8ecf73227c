/*
 * Mutable holder for one language entry: an int flag, a language id and whether it is selected.
 * All fields are public, and each setter returns void, so calls cannot be chained.
 */
package com.ixvovik.model;

public class LanguageInfo {
    public int flag;
    public String languageId;
    public boolean selected;

    public LanguageInfo(int flag, String languageId, boolean selected){
        this.flag = flag;
        this.languageId = languageId;
        this.selected = selected;
    }

    public void flag(int flag){
        this.flag = flag;
    }

    public void languageId(String languageId){
        this.languageId = languageId;
    }

    public void selected(boolean selected){
        this.selected = selected;
    }
}
