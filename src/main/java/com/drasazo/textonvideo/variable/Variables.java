package com.drasazo.textonvideo.variable;

public class Variables {
    // background colour of the text on colour editor
    public static int color;
}
