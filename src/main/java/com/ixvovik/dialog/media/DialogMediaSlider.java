/*
 * Pages full screen through a list of media items, starting at a given index, with a header
 * showing "current/total" and a footer of share, info and a third action. In picker mode the third
 * action reports the current index to the listener and closes; otherwise it deletes the file after
 * confirmation and removes it from the list. The list and listener come from the constructor, so
 * removals change the caller's list too. position follows the visible page through onPageSelected,
 * and every footer action reads it. Tapping a page fades the header and footer in or out.
 */
package com.ixvovik.dialog.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.media.MediaSliderAdapter;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.model.picker.MediaInfo;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.popup.PopupView;
import com.ixvovik.view.viewpager.ZoomOutPageTransformer;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class DialogMediaSlider extends DialogFragment implements View.OnClickListener {

    /**
     * Chooses the third footer action: select/deselect when true, delete when false.
     */
    private final boolean isPhotoPicker;

    /**
     * Receives an index: the tapped item in picker mode, or the removed item after a delete.
     */
    private final OnIntActionListener onIntActionListener;

    /**
     * Same list object the caller passed in; remove() in the delete path shrinks it for the caller
     * as well.
     */
    private final ArrayList<MediaInfo> listData;
    /**
     * Index of the visible page; onPageSelected keeps it current and the delete path adjusts it
     * after a removal.
     */
    private int position;

    private Activity activity;
    private Dialog dialog;

    private ViewPager viewPager;

    private RelativeLayout header;
    private LinearLayout footer;

    private ImageView ivLeft, iv1, iv2, iv3;
    private TextView tvTitle, tv1, tv2, tv3;

    /**
     * Time of the last ACTION_DOWN, compared with ACTION_UP to detect a short tap.
     */
    private long downTime = 0;

    /**
     * Leaves the list and listener null; onCreate checks for the null listener this produces.
     */
    public DialogMediaSlider() {
        this(null, 0, false, null);
    }

    public DialogMediaSlider(ArrayList<MediaInfo> listData, int position, boolean isPhotoPicker, OnIntActionListener onIntActionListener) {
        this.listData = listData;
        this.position = position;
        this.isPhotoPicker = isPhotoPicker;
        this.onIntActionListener = onIntActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is null only on the no-argument path, and then the list that initUI reads
        // is null too.
        if (onIntActionListener == null) DialogUtils.dismissRecreated(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();

        dialog = DialogUtils.getNewDialogPhotoVideoBrowser(activity);
        dialog.setContentView(R.layout.dialog_media_slider);
        dialog.show();

        // ads
        AdmobAd.loadAdmobBanner(activity, dialog.findViewById(R.id.layout_ad), AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner), true, null);

        // Order matters: initData and initListener use views and fields that initUI sets.
        initUI();
        initData();
        initListener();

        return dialog;
    }

    private void initUI() {
        viewPager = dialog.findViewById(R.id.view_pager);

        header = dialog.findViewById(R.id.header);
        footer = dialog.findViewById(R.id.footer);

        ivLeft = dialog.findViewById(R.id.iv_left);
        iv1 = dialog.findViewById(R.id.iv_1);
        iv2 = dialog.findViewById(R.id.iv_2);
        iv3 = dialog.findViewById(R.id.iv_3);

        tvTitle = dialog.findViewById(R.id.tv_title);
        tv1 = dialog.findViewById(R.id.tv_1);
        tv2 = dialog.findViewById(R.id.tv_2);
        tv3 = dialog.findViewById(R.id.tv_3);

        // theme
        header.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
        ivLeft.setImageResource(R.drawable.ic_arrow_left);
        // One-based for display: index 2 in a list of 5 shows "3/5".
        tvTitle.setText((position + 1) + "/" + listData.size());

        if (isPhotoPicker) {
            iv1.setImageResource(R.drawable.ic_share);
            tv1.setText(getString(R.string.share));

            iv2.setImageResource(R.drawable.ic_info);
            tv2.setText(getString(R.string.info));

            iv3.setImageResource(R.drawable.ic_done);
            // The label follows the item's selected flag, showing deselect for items already
            // picked.
            tv3.setText(getString(listData.get(position).selected ? R.string.deselect : R.string.select));

        } else {
            iv1.setImageResource(R.drawable.ic_share);
            tv1.setText(getString(R.string.share));

            iv2.setImageResource(R.drawable.ic_info);
            tv2.setText(getString(R.string.info));

            iv3.setImageResource(R.drawable.ic_trash);
            tv3.setText(getString(R.string.delete));
        }
    }

    private void initData() {
        // Both the click listener and the touch listener passed to the adapter end in
        // initPhotoTap.
        MediaSliderAdapter mediaSliderAdapter = new MediaSliderAdapter(activity, listData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPhotoTap();
            }
        }, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downTime = event.getEventTime();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // An up within 100 ms of its down counts as a tap: down at 5 000 and up at
                        // 5 080 toggles the bars; 150 ms does not.
                        if (event.getEventTime() - downTime <= 100) {
                            initPhotoTap();
                        }
                        break;
                    }
                }
                // Returns false so the page still receives the event.
                return false;
            }
        }, getChildFragmentManager());
        ZoomOutPageTransformer zoomOutPageTransformer = new ZoomOutPageTransformer();

        viewPager.setAdapter(mediaSliderAdapter);
        viewPager.setCurrentItem(position);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageTransformer(true, zoomOutPageTransformer);
    }

    private void initListener() {
        dialog.findViewById(R.id.iv_left).setOnClickListener(this);
        dialog.findViewById(R.id.layout_1).setOnClickListener(this);
        dialog.findViewById(R.id.layout_2).setOnClickListener(this);
        dialog.findViewById(R.id.layout_3).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Qualified because the parameter shadows the field of the same name.
                DialogMediaSlider.this.position = position;
                tvTitle.setText((DialogMediaSlider.this.position + 1) + "/" + listData.size());

                // Only picker mode changes the third action per page; the delete label stays the
                // same.
                if (isPhotoPicker) {
                    iv3.setImageResource(R.drawable.ic_done);
                    tv3.setText(getString(listData.get(DialogMediaSlider.this.position).selected ? R.string.deselect : R.string.select));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fades both bars out together; on the way back only the header fades in and the footer
     * appears at once.
     */
    private void initPhotoTap() {
        if (header.getVisibility() == View.VISIBLE) {
            header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
            header.setVisibility(View.GONE);

            footer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
            footer.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));

            footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);

        if (v.getId() == R.id.iv_left) {
            dismiss();
        }

        else if (v.getId() == R.id.layout_1) {
            IntentHelper.shareFile(activity, listData.get(position).file);
        }

        else if (v.getId() == R.id.layout_2) {
            FileHelper.showFileInfo(activity, listData.get(position).file);
        }

        else if (v.getId() == R.id.layout_3) {
            if (isPhotoPicker) {
                // The listener decides what selecting means; the slider only reports the index and
                // closes.
                onIntActionListener.onAction(position);
                dismiss();

            } else {
                final MediaInfo info = listData.get(position);

                final PopupView popupView = new PopupView(activity);
                popupView.show();

                // Files that cannot be written get a notice instead of a delete confirmation.
                if (info.file.canWrite()) {
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();

                            // Deletion and the media scan run on a background thread, and the list
                            // updates at once without waiting for them.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(info.file);
                                    FileHelper.scanDeletedFile(activity, info.file);
                                }
                            }).start();

                            // Removed before the listener runs, so the listener sees the list
                            // already shortened and the index of the item that left it.
                            listData.remove(position);
                            onIntActionListener.onAction(position);

                            if (listData.size() == 0) {
                                dismiss();
                            } else {
                                // With one item left, the only valid index is 0.
                                if (listData.size() == 1) {
                                    position = 0;
                                }

                                // Deleting the last item steps back: with 3 items, deleting index
                                // 2 leaves 2 items and position 2 becomes 1. Deleting index 0
                                // keeps position 0, which now shows the next item.
                                if (position == listData.size()) {
                                    position--;
                                }
                                // Builds a new adapter over the shortened list and moves to the
                                // adjusted position.
                                initData();
                            }
                        }
                    });

                } else {
                    popupView.setDone(getString(R.string.cannot_delete_this_file), getString(R.string.ok));
                }
            }
        }
    }

}
