package com.drasazo.textonvideo.ffmpeg.util;

import java.util.List;
import java.util.Locale;

public class FFmpegUtils {
    public static String[] cutVideo(String videoPath, int startSecond, int durationSecond, String outPath) {
        String command = String.format(Locale.getDefault(),"ffmpeg -ss %d -accurate_seek -t %d -i %s -acodec copy -vcodec copy -avoid_negative_ts 1 %s",startSecond, durationSecond, videoPath, outPath);
        return command.split(" ");
    }

    public static String[] cutAudio(String audioPath, int startSecond, int durationSecond, String outPath) {
        String command = String.format("ffmpeg -i %s -acodec copy -ss %d -t %d %s",audioPath, startSecond, durationSecond, outPath);
        return command.split(" ");
    }


    public static String[] convert2Mp4(String rawPath, String outPath) {
        String command = String.format("ffmpeg -i %s"
                +" -c:v libx264 -crf 17 -profile:v baseline -level 3.0 -pix_fmt yuv420p -c:a aac -ac 2 -b:a 128k -movflags faststart -preset ultrafast "
                + "%s", rawPath, outPath);
        return command.split(" ");
    }

    public static String[] encodeToMP3(String rawPath, String outPath){
        String command = String.format("ffmpeg -i %s -acodec libmp3lame -preset ultrafast %s", rawPath, outPath);
        return command.split(" ");
    }


    public static String[] addWaterMark(String videoPath, String watermarkText, String outPath, String filterText)
    {
        String command = String.format("ffmpeg -i %s %s -filter_complex %s -preset ultrafast %s", videoPath, watermarkText, filterText,  outPath);
        return command.split(" ");
    }

    public static String[] addAudioToVideo(String videoPath, String audioPath, String outPath, float audioVideVolume, float fileAudioVolume){
        String command = String.format("ffmpeg -i %s -filter_complex amovie=%s:loop=0,asetpts=N/SR/TB,volume=%s[aud];[0:a]volume=%s[sa];[sa][aud]amix[a] -map 0:v -map [a] -c:v copy -c:a aac -b:a 500k -preset medium -shortest %s",
                videoPath, audioPath, audioVideVolume, fileAudioVolume, outPath);
        return command.split(" ");
    }


    public static String[] insertMusicToVideoNoAudio(String videoPath, String audioPath, String output){

        String command = String.format("ffmpeg -i %s -i %s -c:v copy -map 0:v:0 -map 1:a:0 -shortest %s",
                videoPath, audioPath, output);

        return command.split(" ");
    }


    public static String[] concatAudio(List<String> audioPaths, String output){

        if(audioPaths==null || audioPaths.size()==0) return null;
        StringBuilder builder=new StringBuilder();
        builder.append("concat:");
        for(String f: audioPaths)
            builder.append(f).append("|");
        String command = String.format("ffmpeg -i %s -acodec copy %s",builder.substring(0, builder.length()-1), output);
        return command.split(" ");
    }




    public static String getResourceText(String resourcePath)
    {
        return "-i "+resourcePath;
    }
    public static String getWaterMask(float startSecond, float endSecond)
    {
        return String.format("overlay=0:0:enable=\'between(t,%s,%s)\'",startSecond,endSecond);
    }
}
