/*
 * Reads single metadata fields from a media file path with MediaMetadataRetriever. getInfo returns
 * the raw string for any METADATA_KEY code it is given. getBitRate and getDuration parse the
 * bitrate in bits per second and the duration in milliseconds, and return 0 when the field is
 * absent.
 */
package com.ixvovik.util.file;

import android.media.MediaMetadataRetriever;

public class MetadataUtils {

    /* main method */
    public static String getInfo(String path, int code){
        MediaMetadataRetriever metaRetriver;
        metaRetriver = new MediaMetadataRetriever();
        // A path that cannot be opened makes setDataSource throw before any field is read.
        metaRetriver.setDataSource(path);

        String info = metaRetriver.extractMetadata(code);
        try {
            // release comes after extractMetadata, because a released retriever can no longer be
            // queried.
            metaRetriver.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

    public static int getBitRate(String path) {
        MediaMetadataRetriever metaRetriver;
        metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(path);

        String bitRateStr = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (bitRateStr != null) {
            return Integer.parseInt(bitRateStr);
        }
        return 0;
    }

    public static String getBitRateKbps (String path) {
        // Integer division truncates, so 320500 bits per second gives 320kbps.
        return (getBitRate(path) / 1000) + "kbps";
    }

    public static long getDuration(String path) {
        MediaMetadataRetriever metaRetriver;
        metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(path);

        String bitRateStr = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (bitRateStr != null) {
            // The duration field is in milliseconds.
            return Long.parseLong(bitRateStr);
        }
        return 0;
    }
}
