/*
 * Supplies the pages of a ViewPager media viewer, one inflated page per MediaInfo, with the
 * content chosen by MIME type. Image paths ending in ".gif" play in a GIFView, other images are
 * decoded on a background thread into a PinchImageView, and video or audio files show a thumbnail
 * plus a play button that opens DialogMediaPlayer. Each page's root view is itself the key object
 * returned by instantiateItem, which is why isViewFromObject compares identity and destroyItem
 * removes that object directly. The tap and touch listeners come from the caller and are attached
 * to every page.
 */
package com.ixvovik.adapter.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvovik.R;
import com.ixvovik.dialog.media.DialogMediaPlayer;
import com.ixvovik.helper.ThumbnailHelper;
import com.ixvovik.model.picker.MediaInfo;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.encrypt.Base64Utils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.GIFView;
import com.ixvovik.view.PinchImageView;

import java.util.ArrayList;

public class MediaSliderAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<MediaInfo> listData;
    private final View.OnClickListener onPhotoTapListener;
    /**
     * Attached to the GIFView on each page, while onPhotoTapListener goes to the PinchImageView.
     */
    private final View.OnTouchListener touchListener;
    private final LayoutInflater layoutInflater;
    /**
     * Used to show the player dialog from a page's play button.
     */
    private final FragmentManager fragmentManager;

    public MediaSliderAdapter(Activity activity, ArrayList<MediaInfo> listData, View.OnClickListener onPhotoTapListener, View.OnTouchListener touchListener, FragmentManager fragmentManager) {
        this.activity = activity;
        this.listData = listData;
        this.onPhotoTapListener = onPhotoTapListener;
        this.touchListener = touchListener;
        // Taken once from the activity's system service and reused for every page.
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the same inflated view it adds to the
        // container.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without attaching, because the page is added to the container explicitly before
        // being returned.
        View view = layoutInflater.inflate(R.layout.item_media_slider, container, false);
        PinchImageView ivPhoto = view.findViewById(R.id.iv);
        ImageView ivPlay = view.findViewById(R.id.iv_play);
        GIFView GIFView = view.findViewById(R.id.GIF_view);

        ivPhoto.setOnClickListener(onPhotoTapListener);
        GIFView.setOnTouchListener(touchListener);
        final MediaInfo mediaInfo = listData.get(position);

        // A type with none of the image, video or audio prefixes leaves all three views as the
        // layout inflated them.
        String mimeType = FileUtils.getFileMimeType(mediaInfo.file);
        if (mimeType.startsWith("image")) {
            // The GIF check is a case-sensitive path suffix, so a path ending in ".GIF" takes the
            // bitmap branch.
            if (mediaInfo.file.getPath().endsWith(".gif")) {
                ivPhoto.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                GIFView.setVisibility(View.VISIBLE);
                GIFView.loadGif(mediaInfo.file.getPath());
            } else {
                ivPhoto.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                GIFView.setVisibility(View.GONE);

                // A placeholder shows until the background decode finishes.
                ivPhoto.setImageResource(R.drawable.ic_100_clock_padding_20);
                // Decoding runs on a new thread per page so the main thread is not blocked, and
                // the result is posted back with runOnUiThread because views may only be changed
                // on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen width is passed as the size bound for the decode; a null
                        // result is treated below as an unreadable file.
                        Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(mediaInfo.file.getPath(), ScreenUtils.getScreenWidth(activity));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    ivPhoto.setImageBitmap(bitmap);
                                } else {
                                    ivPhoto.setImageResource(R.drawable.ic_100_file_corrupted_padding_20);
                                }
                            }
                        });
                    }
                }).start();
            }
        } else if (mimeType.startsWith("video")) {
            ivPhoto.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            GIFView.setVisibility(View.GONE);

            // The Base64-encoded path is passed where MediaAdapter passes fileId, and no size
            // argument is given.
            ThumbnailHelper.loadThumbnailVideo(activity, Base64Utils.encode(mediaInfo.file.getPath()), mediaInfo.file.getPath(), ivPhoto);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is shown only when DialogUtils.enableShowDialogFragment allows it
                    // for this tag, and the same tag is then used with show.
                    if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogMediaPlayer")) {
                        DialogMediaPlayer fragment = new DialogMediaPlayer(mediaInfo.file.getPath());
                        fragment.show(fragmentManager, "DialogMediaPlayer");
                    }
                }
            });
        } else if (mimeType.startsWith("audio")) {
            ivPhoto.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            GIFView.setVisibility(View.GONE);

            // Same flow as the video branch, but with the audio thumbnail loader.
            ThumbnailHelper.loadThumbnailAudio(activity, Base64Utils.encode(mediaInfo.file.getPath()), mediaInfo.file.getPath(), ivPhoto);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogMediaPlayer")) {
                        DialogMediaPlayer fragmentThumbnailPlayer = new DialogMediaPlayer(mediaInfo.file.getPath());
                        fragmentThumbnailPlayer.show(fragmentManager, "DialogMediaPlayer");
                    }
                }
            });
        }

        // ViewPager expects instantiateItem to add the page itself, so it is added here before
        // being returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of item_media_slider to be a RelativeLayout; any other root
        // type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
