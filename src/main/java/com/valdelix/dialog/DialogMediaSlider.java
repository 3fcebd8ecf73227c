/*
 * Shows a swipeable full-screen pager of media items with a page counter in the header and three
 * actions in the footer: share, info, and either select (picker mode) or delete. The caller passes
 * the list, the start index, the mode and a callback. The dialog keeps the index of the shown page
 * in position, which each page change updates and each footer action reads. Tapping a page toggles
 * the header and footer. In picker mode the third action reports the index and closes; otherwise
 * it confirms, deletes the file on a worker thread, removes the item from the shared list, reports
 * the old index and rebuilds the pager.
 */
package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.valdelix.R;
import com.valdelix.adapter.MediaSliderAdapter;
import com.valdelix.ads.AdmobAds;
import com.valdelix.callback.OnIntActionListener;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.view.popup.PopupView;
import com.valdelix.view.viewpager.ZoomOutPageTransformer;

import java.util.ArrayList;

public class DialogMediaSlider extends DialogFragment implements View.OnClickListener {
    /**
     * The caller's own list reference: deletions here remove items from it, and the callback
     * reports the removed index.
     */
    private final ArrayList<MediaInfo> listData;

    private Activity activity;
    private Dialog dialog;
    private RelativeLayout header;
    private ViewPager viewPager;
    private LinearLayout footer;
    private ImageView ivLeft, iv1, iv2, iv3;
    private TextView tvTitle, tv1, tv2, tv3;

    /**
     * Index of the page on screen; it starts at the constructor value and follows onPageSelected
     * and deletions.
     */
    private int position;

    private final boolean isPhotoPicker;
    private final OnIntActionListener onIntActionListener;

    /**
     * Event time of the last ACTION_DOWN, used to tell a tap from a swipe.
     */
    private long downTime = 0L;

    /**
     * Leaves the list and callback null; onCreate then closes such an instance at once.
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
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onIntActionListener == null) {
            // With setShowsDialog(false) the fragment does not build its dialog, so onCreateDialog
            // never runs with a null list.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();

        dialog = DialogUtils.getNewDialogPhotoVideoBrowser(activity);
        dialog.setContentView(R.layout.dialog_media_slider);
        dialog.show();
        AdmobAds.loadAdmobBanner(activity, dialog.findViewById(R.id.layout_ad), AdmobAds.getAdSize(activity), getString(R.string.ads_id_banner), true, null);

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

        header.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal_blur));
        ivLeft.setImageResource(R.drawable.ic_arrow_left);

        // The counter is one-based: position 0 in a list of 5 reads 1/5.
        tvTitle.setText((position + 1) + "/" + listData.size());
        if (isPhotoPicker) {
            iv1.setImageResource(R.drawable.ic_send);
            tv1.setText(getString(R.string.share));
            iv2.setImageResource(R.drawable.ic_info);
            tv2.setText(getString(R.string.info));
            iv3.setImageResource(R.drawable.ic_done);
            // In picker mode the third action's label shows whether the current item is already
            // selected.
            tv3.setText(getString(listData.get(position).isSelected() ? R.string.deselect : R.string.select));
        } else {
            iv1.setImageResource(R.drawable.ic_send);
            tv1.setText(getString(R.string.share));
            iv2.setImageResource(R.drawable.ic_info);
            tv2.setText(getString(R.string.info));
            iv3.setImageResource(R.drawable.ic_trash);
            tv3.setText(getString(R.string.delete));
        }
    }

    private void initData() {
        MediaSliderAdapter adapter = new MediaSliderAdapter(activity, listData, new View.OnClickListener() {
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
                        long upTime = event.getEventTime();
                        // A press released within 100 ms counts as a tap: a down at 5000 and an up
                        // at 5080 toggle the bars, an up at 5200 does not.
                        if (upTime - downTime <= 100) {
                            initPhotoTap();
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the page and the pager still
                // handle it.
                return false;
            }
        }, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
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
            public void onPageSelected(int position_) {
                // Stored so the footer actions act on the page now on screen.
                position = position_;
                tvTitle.setText((position + 1) + "/" + listData.size());
                // Only picker mode relabels the third action per page; the delete label never
                // changes.
                if (isPhotoPicker) {
                    iv3.setImageResource(R.drawable.ic_done);
                    tv3.setText(getString(listData.get(position).isSelected() ? R.string.deselect : R.string.select));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The header fades both in and out, while the footer fades only on the way out and reappears
     * without animation.
     */
    private void initPhotoTap() {
        if (header.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            header.startAnimation(animation);
            header.setVisibility(View.GONE);
            footer.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
            footer.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            header.startAnimation(animation);
            footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);
        if (v.getId() == R.id.iv_left) {
            dismiss();
        } else if (v.getId() == R.id.layout_1) {
            IntentHelper.shareFile(activity, listData.get(position).getFile());
        } else if (v.getId() == R.id.layout_2) {
            FileHelper.showFileInfo(activity, listData.get(position).getFile());
        } else if (v.getId() == R.id.layout_3) {
            if (isPhotoPicker) {
                // Reports the index of the shown item and closes; this dialog does not change the
                // item's selected state itself.
                onIntActionListener.onAction(position);
                dismiss();
            } else {
                MediaInfo info = listData.get(position);
                PopupView popupView = new PopupView(activity);
                popupView.show();
                // canWrite decides which popup appears: a delete confirmation, or a plain notice
                // that the file cannot be deleted.
                if (info.getFile().canWrite()) {
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();

                            // Deletion and the follow-up scan run on a worker thread; the list is
                            // updated at once on the UI thread without waiting for them.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(info.getFile());
                                    FileHelper.scanDeletedFile(activity, info.getFile());
                                }
                            }).start();

                            listData.remove(position);
                            // Called after the removal, so the index names the item just removed
                            // and now points at its successor in the shared list.
                            onIntActionListener.onAction(position);
                            if (listData.size() == 0) {
                                dismiss();
                            } else {
                                // With one item left, the only valid index is 0.
                                if (listData.size() == 1) position = 0;
                                // Deleting the last page moves back one: removing index 2 of 3
                                // leaves position 2 equal to size 2, so it becomes 1; removing the
                                // middle of 3 keeps 1, now the former last item.
                                if (position == listData.size()) position = position - 1;
                                // Rebuilds the adapter over the changed list and jumps to the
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
