/*
 * Builds ffmpeg argument arrays, one per editing task: cutting, re-encoding to MP4 or MP3,
 * overlaying, and mixing or appending audio. Nothing here runs a process; callers execute the
 * returned array. getResourceText and getWaterMark produce the pieces addWaterMark expects: extra
 * input arguments, and an overlay filter that shows an input only between two times.
 */
package com.drasazo.textonvideo.ffmpeg.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegUtils {
    public static String[] cutVideo(String videoPath, int startSecond, int durationSecond, String outPath) {
        // With -ss before -i the seek happens on the input, and both streams are stream-copied
        // without re-encoding.
        return new String[]{"ffmpeg", "-ss", String.valueOf(startSecond), "-accurate_seek", "-t", String.valueOf(durationSecond), "-i", videoPath,
                "-acodec", "copy", "-vcodec", "copy", "-avoid_negative_ts", "1", outPath};
    }

    public static String[] cutAudio(String audioPath, int startSecond, int durationSecond, String outPath) {
        // Here -ss follows -i, so it acts as an output option on the copied audio rather than an
        // input seek.
        return new String[]{"ffmpeg", "-i", audioPath, "-acodec", "copy", "-ss", String.valueOf(startSecond), "-t", String.valueOf(durationSecond), outPath};
    }


    public static String[] convert2Mp4(String rawPath, String outPath) {
        // The baseline profile at level 3.0 with yuv420p targets wide player support, and
        // faststart moves the index to the file start so playback can begin before the download
        // finishes.
        return new String[]{"ffmpeg", "-i", rawPath,
                "-c:v", "libx264", "-crf", "17", "-profile:v", "baseline", "-level", "3.0", "-pix_fmt", "yuv420p", "-c:a", "aac", "-ac", "2", "-b:a", "128k", "-movflags", "faststart", "-preset", "ultrafast",
                outPath};
    }

    public static String[] encodeToMP3(String rawPath, String outPath){
        return new String[]{"ffmpeg", "-i", rawPath, "-acodec", "libmp3lame", "-preset", "ultrafast", outPath};
    }


    public static String[] addWaterMark(String videoPath, List<String> watermarkText, String outPath, String filterText)
    {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-i", videoPath));
        // Each extra "-i", path pair adds an input, numbered from 1, which filterText can
        // reference.
        command.addAll(watermarkText);
        command.addAll(Arrays.asList("-filter_complex", filterText, "-preset", "ultrafast", outPath));
        return command.toArray(new String[0]);
    }

    public static String[] addAudioToVideo(String videoPath, String audioPath, String outPath, float audioVideoVolume, float fileAudioVolume){
        // amovie loops the file endlessly and -shortest ends the output with the video;
        // audioVideoVolume scales the file track, fileAudioVolume scales the video's own [0:a]
        // stream.
        String filter = String.format("amovie=%s:loop=0,asetpts=N/SR/TB,volume=%s[aud];[0:a]volume=%s[sa];[sa][aud]amix[a]",
                audioPath, audioVideoVolume, fileAudioVolume);
        return new String[]{"ffmpeg", "-i", videoPath, "-filter_complex", filter, "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-b:a", "500k", "-preset", "medium", "-shortest", outPath};
    }


    public static String[] insertMusicToVideoNoAudio(String videoPath, String audioPath, String output){

        return new String[]{"ffmpeg", "-i", videoPath, "-i", audioPath, "-c:v", "copy", "-map", "0:v:0", "-map", "1:a:0", "-shortest", output};
    }


    public static String[] concatAudio(List<String> audioPaths, String output){

        // Returns null rather than an array when there is nothing to join.
        if(audioPaths==null || audioPaths.size()==0) return null;
        StringBuilder builder=new StringBuilder();
        builder.append("concat:");
        for(String f: audioPaths)
            builder.append(f).append("|");
        // Dropping the trailing pipe turns "a.mp3|b.mp3|" into "concat:a.mp3|b.mp3".
        return new String[]{"ffmpeg", "-i", builder.substring(0, builder.length()-1), "-acodec", "copy", output};
    }




    public static List<String> getResourceText(String resourcePath)
    {
        return Arrays.asList("-i", resourcePath);
    }
    public static String getWaterMark(float startSecond, float endSecond)
    {
        // getWaterMark(1.5f, 4f) gives "overlay=0:0:enable='between(t,1.5,4.0)'".
        return String.format("overlay=0:0:enable=\'between(t,%s,%s)\'",startSecond,endSecond);
    }
}
