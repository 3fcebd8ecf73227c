/*
 * Mutable pair of a text string and an int image resource, exposed as public fields with void
 * setters.
 */
package com.ixvovik.model;

public class TextPhotoInfo {

    public String text;
    public int imageResource;

    public TextPhotoInfo(String text, int imageResource){
        this.text = text;
        this.imageResource = imageResource;
    }

    public void text(String text){
        this.text = text;
    }

    public void imageResource(int imageResource){
        this.imageResource = imageResource;
    }
}
