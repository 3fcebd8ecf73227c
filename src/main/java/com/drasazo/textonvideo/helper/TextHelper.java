/*
 * Creates, edits and removes TextViews laid over a RelativeLayout, sized from the video width when
 * a MediaPlayer is given and from an image width otherwise. A text enters through the input sheet,
 * or as a copy of an existing one, and is given a touch listener. Dragging shows the centre guide
 * views, and a click opens a popup menu of edit actions. Each text keeps its extra state in spare
 * TextView properties: start time in the hint text colour, end time in the highlight colour, the
 * font resource id as a string in the content description, and the background colour in the view
 * id. Most edit actions hide the popup and bring it back with showAfterHide when their sheet or
 * dialog is dismissed.
 */
package com.drasazo.textonvideo.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.callback.OnClickTextTimeListener;
import com.drasazo.textonvideo.controller.TextController;
import com.drasazo.textonvideo.dialog.setting.DialogSetTextColor;
import com.drasazo.textonvideo.dialog.setting.DialogSetTextShadow;
import com.drasazo.textonvideo.multitouch.MultiTouchListener;
import com.drasazo.textonvideo.multitouch.callback.OnActionListener;
import com.drasazo.textonvideo.timepicker.callback.OnTimePickerListener;
import com.drasazo.textonvideo.timepicker.dialog.DialogTimePicker;
import com.drasazo.textonvideo.variable.FilePathVariables;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.view.ViewHelper;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheetGrid;
import com.ixvovik.view.actionsheet.ActionSheetInput;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnInputActionListener;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupView;

/**
 * Stateless helper; every method is static and every piece of per-text state lives on the TextView
 * itself, so callers pass the same layout, guide views, player and sizes into each entry point.
 */
public class TextHelper {
    /**
     * Asks for text in an input sheet and, on OK, hands it to insertTextToView with every argument
     * passed through unchanged.
     */
    public static void addTextFromKeyboard(final Activity activity,
                                           final FragmentManager fragmentManager,
                                           final RelativeLayout layoutAddView,
                                           final View viewCenterHorizontal,
                                           final View viewCenterVertical,
                                           final MediaPlayer mediaPlayer,
                                           final int imageWidth,
                                           final int paddingBottom,
                                           final OnClickTextTimeListener onClickTextTimeListener) {
        ActionSheetInput input = new ActionSheetInput(activity);
        input.setTitle(activity.getString(R.string.content));
        input.setHint(activity.getString(R.string.enter_text));
        // Allows up to ten lines of input; TextView keeps the line breaks and centres each line,
        // because insertTextToView sets centre gravity.
        input.setMaxLines(10);
        input.setOnInputActionListener(new OnInputActionListener() {
            @Override
            public void onOk(String textContent) {
                insertTextToView(activity,
                        fragmentManager,
                        textContent,
                        layoutAddView,
                        viewCenterHorizontal,
                        viewCenterVertical,
                        mediaPlayer,
                        imageWidth,
                        paddingBottom,
                        onClickTextTimeListener);
            }

            // Cancelling only closes the sheet; no view is added.
            @Override
            public void onCancel() {

            }
        });
        input.show();
    }

    /**
     * Builds a new text view with default size, colour, shadow, time range, font and a transparent
     * background, attaches the drag and click handling, then adds it to layoutAddView.
     */
    public static void insertTextToView(final Activity activity,
                                        final FragmentManager fragmentManager,
                                        String text,
                                        final RelativeLayout layoutAddView,
                                        final View viewCenterHorizontal,
                                        final View viewCenterVertical,
                                        final MediaPlayer mediaPlayer,
                                        final int imageWidth,
                                        final int paddingBottom,
                                        final OnClickTextTimeListener onClickTextTimeListener) {
        //New text
        final TextView tv = new TextView(activity);
        // Wrap-content size keeps the view only as large as its text, so the drag, rotate and
        // scale applied later act on the text box rather than on the whole layout.
        RelativeLayout.LayoutParams lParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The start position is a RelativeLayout rule read from TextController;
        // duplicateTextToView uses the same rule, so translations are measured from the same
        // anchor for both.
        lParams.addRule(TextController.getDefaultTextPosition(activity));
        tv.setLayoutParams(lParams);
        tv.setText(text);
        // Text size is a tenth of the base width in pixels, e.g. a 1920-pixel-wide video gives 192
        // px, and with no player a 1080-pixel image gives 108 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidth(mediaPlayer, imageWidth)/10.f);
        tv.setTextColor(TextController.getDefaultTextColor(activity));
        // Shadow radius 2 with zero x and y offsets, so the shadow spreads evenly around the
        // glyphs.
        tv.setShadowLayer(2, 0, 0, 0xFF0A0020);
        tv.setGravity(Gravity.CENTER);
        //Set time
        tv.setHintTextColor(0);
        // The end time is set to the full video duration only when a player exists; with an image
        // the highlight colour keeps its default, and the start time, held in the hint colour,
        // stays 0.
        if (mediaPlayer != null) {
            tv.setHighlightColor(mediaPlayer.getDuration());
        }

        //Set font
        tv.setContentDescription(String.valueOf(R.font.public_sans_regular));

        //background color
        setBackgroundColor(activity, tv, 0);

        // MultiTouchListener handles the gestures on the text inside layoutAddView and reports
        // back through these three callbacks.
        tv.setOnTouchListener(new MultiTouchListener(layoutAddView, new OnActionListener() {
            @Override
            public void onClick() {
                // A tap opens the edit menu for this very view; the captured arguments are passed
                // on so that duplicates made from the menu get the same setup.
                onClickText(activity,
                        fragmentManager,
                        tv,
                        layoutAddView,
                        viewCenterHorizontal,
                        viewCenterVertical,
                        mediaPlayer,
                        imageWidth,
                        paddingBottom,
                        onClickTextTimeListener);
            }

            @Override
            public void onActionUp() {
                // On release both guides are hidden, so they are only visible while a drag is in
                // progress.
                if(viewCenterHorizontal.getVisibility() == View.VISIBLE)
                    viewCenterHorizontal.setVisibility(View.GONE);
                if(viewCenterVertical.getVisibility() == View.VISIBLE)
                    viewCenterVertical.setVisibility(View.GONE);
            }

            @Override
            public void onActionMove(boolean isShowViewHorizontalCenter, boolean isShowViewVerticalCenter) {
                // While moving, each guide view is shown only when MultiTouchListener reports that
                // the text is on that centre line.
                viewCenterHorizontal.setVisibility(
                        isShowViewHorizontalCenter ? View.VISIBLE : View.GONE);
                viewCenterVertical.setVisibility(
                        isShowViewVerticalCenter ? View.VISIBLE : View.GONE);
            }
        }));
        // Adding the view last means it is fully set up before it is first laid out and drawn.
        layoutAddView.addView(tv);
    }

    /**
     * Copies every stored property of textTmp, both visible and hidden (time range, font id,
     * background colour), into a new view that is offset from the original, then wires it up like
     * insertTextToView.
     */
    public static void duplicateTextToView(final Activity activity,
                                        final FragmentManager fragmentManager,
                                        final RelativeLayout layoutAddView,
                                        final View viewCenterHorizontal,
                                        final View viewCenterVertical,
                                        TextView textTmp,
                                        final MediaPlayer mediaPlayer,
                                        final int imageWidth,
                                        final int paddingBottom,
                                        final OnClickTextTimeListener onClickTextTimeListener) {
        //New text
        final TextView tv = new TextView(activity);
        // Uses the default position rule again rather than copying textTmp's params, so copying
        // translationX and translationY below puts the copy at the original's place plus the
        // offset.
        RelativeLayout.LayoutParams lParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(TextController.getDefaultTextPosition(activity));
        tv.setLayoutParams(lParams);
        // The text is copied as a plain String, which drops any spans the original may hold.
        tv.setText(textTmp.getText().toString());
        // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX to keep it the
        // same regardless of screen density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTmp.getTextSize());
        tv.setTextColor(textTmp.getCurrentTextColor());
        // The shadow radius and colour are copied, but the offsets are written as zero, as in
        // insertTextToView.
        tv.setShadowLayer(textTmp.getShadowRadius(), 0, 0, textTmp.getShadowColor());
        tv.setGravity(textTmp.getGravity());
        // The hint and highlight colours carry the start and end times, so copying them keeps the
        // copy's time range.
        tv.setHintTextColor(textTmp.getCurrentHintTextColor());
        tv.setHighlightColor(textTmp.getHighlightColor());
        // Parses the font id out of the content description, so the original must have had it set
        // by insertTextToView or applyTextFont; applyTextFont then writes the same id to the copy
        // and loads that typeface.
        applyTextFont(activity, tv, Integer.parseInt(textTmp.getContentDescription().toString()));
        // The original's view id holds its background colour, which setBackgroundColor stores back
        // into both the new drawable and the copy's id.
        setBackgroundColor(activity, tv, textTmp.getId());
        tv.setAlpha(textTmp.getAlpha());
        // Offset is a twenty-fourth of the base width, e.g. 80 px for a 1920-pixel video, added to
        // both axes so the copy sits diagonally below and to the right of the original.
        int padding = getWidth(mediaPlayer, imageWidth)/24;
        tv.setTranslationX(textTmp.getTranslationX()+padding);
        tv.setTranslationY(textTmp.getTranslationY()+padding);
        // Rotation and scale are copied unchanged, so the copy keeps any angle, resize or flip
        // applied to the original.
        tv.setRotation(textTmp.getRotation());
        tv.setScaleX(textTmp.getScaleX());
        tv.setScaleY(textTmp.getScaleY());

        // Same listener setup as insertTextToView, so a copy can itself be dragged, edited and
        // copied again.
        tv.setOnTouchListener(new MultiTouchListener(layoutAddView, new OnActionListener() {
            @Override
            public void onClick() {
                onClickText(activity,
                        fragmentManager,
                        tv,
                        layoutAddView,
                        viewCenterHorizontal,
                        viewCenterVertical,
                        mediaPlayer,
                        imageWidth,
                        paddingBottom,
                        onClickTextTimeListener);
            }

            @Override
            public void onActionUp() {
                if(viewCenterHorizontal.getVisibility() == View.VISIBLE)
                    viewCenterHorizontal.setVisibility(View.GONE);
                if(viewCenterVertical.getVisibility() == View.VISIBLE)
                    viewCenterVertical.setVisibility(View.GONE);
            }

            @Override
            public void onActionMove(boolean isShowViewHorizontalCenter, boolean isShowViewVerticalCenter) {
                viewCenterHorizontal.setVisibility(
                        isShowViewHorizontalCenter ? View.VISIBLE : View.GONE);
                viewCenterVertical.setVisibility(
                        isShowViewVerticalCenter ? View.VISIBLE : View.GONE);
            }
        }));
        // The copy is added last, so it is drawn above the original and the other texts.
        layoutAddView.addView(tv);
    }

    /**
     * Builds and shows the popup menu for one text view; each action changes that view's
     * properties directly, so nothing needs saving afterwards.
     */
    private static void onClickText(final Activity activity,
                                    final FragmentManager fragmentManager,
                                    final TextView tv,
                                    final RelativeLayout layoutAddView,
                                    final View viewCenterHorizontal,
                                    final View viewCenterVertical,
                                    final MediaPlayer mediaPlayer,
                                    final int imageWidth,
                                    final int paddingBottom,
                                    final OnClickTextTimeListener onClickTextTimeListener) {
        // A new menu is built on every tap, so its actions always capture the current view and
        // arguments.
        final PopupMenu popupMenu = new PopupMenu(activity);
        // The bottom padding passed in from the caller is forwarded to the menu.
        popupMenu.setPaddingBottom(paddingBottom);
        popupMenu.setTransparent();
        popupMenu.addAction(R.drawable.ic_copy,
                activity.getString(R.string.duplicate),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Duplicate runs without hiding the menu, so several copies can be made in
                        // a row, each offset from this view.
                        duplicateTextToView(activity,
                                fragmentManager,
                                layoutAddView,
                                viewCenterHorizontal,
                                viewCenterVertical,
                                tv,
                                mediaPlayer,
                                imageWidth,
                                paddingBottom,
                                onClickTextTimeListener);
                    }
                });
        // Opens an input sheet prefilled with the current text; OK writes the new text and closes
        // the menu, while Cancel brings the menu back.
        popupMenu.addAction(R.drawable.ic_edit,
                activity.getString(R.string.content),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hide keeps the menu so that showAfterHide can restore it, whereas
                        // dismiss on OK closes it for good.
                        popupMenu.hide();
                        ActionSheetInput input = new ActionSheetInput(activity);
                        input.setTitle(activity.getString(R.string.content));
                        input.setHint(activity.getString(R.string.enter_text));
                        input.setDefaultText(tv.getText().toString());
                        // Selecting all on focus lets the user replace the whole text by just
                        // typing.
                        input.setSelectAllOnFocus();
                        input.setMaxLines(10);
                        input.setOnInputActionListener(new OnInputActionListener() {
                            @Override
                            public void onOk(String textContent) {
                                tv.setText(textContent);
                                popupMenu.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                popupMenu.showAfterHide();
                            }
                        });
                        input.show();
                    }
                });
        // The time action is offered only when a time listener is given, which allows a caller to
        // leave out time editing.
        if(onClickTextTimeListener != null) {
            popupMenu.addAction(R.drawable.ic_clock,
                    activity.getString(R.string.time),
                    true,
                    false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is notified before the picker opens, and the current
                            // range is read from the hint and highlight colours that
                            // insertTextToView set.
                            onClickTextTimeListener.onClickTextTime();
                            //Set time video
                            int startTime = tv.getCurrentHintTextColor();
                            int endTime = tv.getHighlightColor();
                            // The path, limits and current start and end times go through the
                            // static instant call, which is made before a new picker is created
                            // with no arguments and shown under the tag DialogTimePicker.
                            DialogTimePicker.instant(FilePathVariables.videoPath,
                                    Integer.MAX_VALUE,
                                    true,
                                    startTime,
                                    endTime,
                                    new OnTimePickerListener() {
                                        @Override
                                        public void onSuccessful(String videoPath, int startTime, int endTime) {
                                            // The chosen range is written back into the same two
                                            // colour properties, where a later picker or
                                            // duplicateTextToView will read it.
                                            tv.setHintTextColor(startTime);
                                            tv.setHighlightColor(endTime);
                                        }

                                        @Override
                                        public void onDismissDialog() {

                                        }
                                    });
                            new DialogTimePicker().show(fragmentManager, "DialogTimePicker");
                        }
                    });
        }
        // Opens a seek bar that resizes the text live, with a range tied to the base width.
        popupMenu.addAction( R.drawable.ic_text_scale,
                activity.getString(R.string.size),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupMenu.hide();
                        ActionSheetSeekBar bar = new ActionSheetSeekBar(activity);
                        // For a 1920-pixel width the range runs from 48 px to 960 px, and the bar
                        // starts at the current size cut to an int.
                        bar.setMinProgress(getWidth(mediaPlayer, imageWidth)/40);
                        bar.setMaxProgress(getWidth(mediaPlayer, imageWidth)/2);
                        bar.setDefaultProgress((int) tv.getTextSize());
                        bar.setTransparent();
                        bar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
                            @Override
                            public void onProgressChanged(int progress) {
                                // Each change is applied right away in pixels, so the text updates
                                // while the user drags.
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                            }

                            @Override
                            public void onStopTrackingTouch(int progress) {
                            }

                            // When the pick is cancelled, the size is set to whatever progress the
                            // seek bar reports.
                            @Override
                            public void onPickCancel(int progress) {
                                //Set text size here
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                            }

                            @Override
                            public void onPickSuccess(int progress) {
                            }
                        });
                        // When the sheet is dismissed the menu comes back, so several edits can
                        // follow one tap.
                        bar.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                popupMenu.showAfterHide();
                            }

                            @Override
                            public void onAction() {

                            }
                        });
                        bar.show();
                    }
                });
        // Opens the font grid; changeFont hides the menu itself.
        popupMenu.addAction(R.drawable.ic_font,
                activity.getString(R.string.font),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeFont(activity, popupMenu, tv);
                    }
                });
        popupMenu.addAction(R.drawable.ic_color,
                activity.getString(R.string.color),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu is hidden first and reappears when the colour dialog is
                        // dismissed.
                        popupMenu.hide();
                        // The dialog is shown only when DialogUtils allows it for this tag, and
                        // the same tag is then used to show it.
                        if(DialogUtils.enableShowDialogFragment(fragmentManager, "DialogSetTextColor")) {
                            new DialogSetTextColor(tv, new OnAnyScreenActionListener() {
                                @Override
                                public void onDismiss() {
                                    popupMenu.showAfterHide();
                                }

                                @Override
                                public void onAction() {

                                }
                            })
                            .show(fragmentManager, "DialogSetTextColor");
                        }
                    }
                });
        // Shadow editing follows the same hide, show and restore pattern as colour, under its own
        // tag.
        popupMenu.addAction(R.drawable.ic_shadow,
                activity.getString(R.string.shadow),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupMenu.hide();
                        if(DialogUtils.enableShowDialogFragment(fragmentManager, "DialogSetTextShadow")) {
                            new DialogSetTextShadow(tv, new OnAnyScreenActionListener() {
                                @Override
                                public void onDismiss() {
                                    popupMenu.showAfterHide();
                                }

                                @Override
                                public void onAction() {

                                }
                            }).show(fragmentManager, "DialogSetTextShadow");
                        }
                    }
                });
        // Alignment choices change the text gravity; setAlign hides the menu and restores it on
        // dismiss.
        popupMenu.addAction(R.drawable.ic_align_left,
                activity.getString(R.string.align),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAlign(activity, popupMenu, tv);
                    }
                });
        // ViewHelper.setAngle changes the rotation of this view; the menu returns when its sheet
        // is dismissed.
        popupMenu.addAction(R.drawable.ic_rotate,
                activity.getString(R.string.angle),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupMenu.hide();
                        ViewHelper.setAngle(activity, tv, new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                popupMenu.showAfterHide();
                            }

                            @Override
                            public void onAction() {

                            }
                        });
                    }
                });
        // ViewHelper.changeOpacity changes this view's alpha; duplicateTextToView copies that
        // alpha, so copies match.
        popupMenu.addAction(R.drawable.ic_opacity,
                activity.getString(R.string.opacity),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupMenu.hide();
                        ViewHelper.changeOpacity(activity, tv, new OnAnyScreenActionListener() {
                            @Override
                            public void onDismiss() {
                                popupMenu.showAfterHide();
                            }

                            @Override
                            public void onAction() {

                            }
                        });
                    }
                });
        // Flip passes both icons to ViewHelper.flip and returns to the menu when it is dismissed.
        popupMenu.addAction(R.drawable.ic_flip_horizontal,
                activity.getString(R.string.flip),
                true,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenu.hide();
                        ViewHelper.flip(activity, tv,
                                R.drawable.ic_30_flip_horizontal,
                                R.drawable.ic_30_flip_vertical,
                                new OnAnyScreenActionListener() {
                                    @Override
                                    public void onDismiss() {
                                        popupMenu.showAfterHide();
                                    }

                                    @Override
                                    public void onAction() {

                                    }
                                });
                    }
                });
        // Delete takes away this one view; the menu's own closing is left to PopupMenu.
        popupMenu.addAction(R.drawable.ic_trash,
                activity.getString(R.string.delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any running animation is cleared before the view leaves the layout.
                        tv.clearAnimation();
                        layoutAddView.removeView(tv);
                    }
                });
        popupMenu.show();
    }

    /**
     * Hides the menu and shows a three-column grid with one entry per font, the first being the
     * system font.
     */
    private static void changeFont(final Activity activity,
                                   final PopupMenu popupMenu,
                                   final TextView view) {
        popupMenu.hide();
        final ActionSheetGrid grid = new ActionSheetGrid(activity);
        grid.setColumnCount(3);

        // The system entry uses id 0, which applyTextFont treats as the default typeface rather
        // than a resource to load.
        addTextFont(activity, popupMenu, grid, view, activity.getString(R.string.system), 0);
        // Entries appear in the order they are added here; to add a font, add a line with its
        // label and font resource.
        addTextFont(activity, popupMenu, grid, view, "Avo", R.font.avo);
        addTextFont(activity, popupMenu, grid, view, "Avo bold", R.font.avo_bold);
        addTextFont(activity, popupMenu, grid, view, "Avo bold italic", R.font.avo_bold_italic);
        addTextFont(activity, popupMenu, grid, view, "Avo italic", R.font.avo_italic);
        addTextFont(activity, popupMenu, grid, view, "Baby you are a star", R.font.baby_you_are_a_star);
        addTextFont(activity, popupMenu, grid, view, "Be cool", R.font.be_cool);
        addTextFont(activity, popupMenu, grid, view, "Billo", R.font.billo);
        addTextFont(activity, popupMenu, grid, view, "Block", R.font.block);
        addTextFont(activity, popupMenu, grid, view, "Bostly", R.font.bostly_script);
        addTextFont(activity, popupMenu, grid, view, "Bree serif", R.font.bree_serif);
        addTextFont(activity, popupMenu, grid, view, "Bulgary", R.font.bulgary);
        addTextFont(activity, popupMenu, grid, view, "Carington", R.font.carington);
        addTextFont(activity, popupMenu, grid, view, "Cheeky rabbit", R.font.cheeky_rabbit);
        addTextFont(activity, popupMenu, grid, view, "Cherry swash", R.font.cherry_swash);
        addTextFont(activity, popupMenu, grid, view, "Childish reverie", R.font.childish_reverie);
        addTextFont(activity, popupMenu, grid, view, "Cintra", R.font.cintra);
        addTextFont(activity, popupMenu, grid, view, "Claytonia", R.font.claytonia);
        addTextFont(activity, popupMenu, grid, view, "Clouds caprice", R.font.clouds_caprice);
        addTextFont(activity, popupMenu, grid, view, "Coder's crux", R.font.coder_is_crux);
        addTextFont(activity, popupMenu, grid, view, "Consent", R.font.consent);
        addTextFont(activity, popupMenu, grid, view, "Cotdien", R.font.cotdien);
        addTextFont(activity, popupMenu, grid, view, "Cottage & farmhouse", R.font.cottage_farmhouse);
        addTextFont(activity, popupMenu, grid, view, "Cottage & farmhouse dots", R.font.cottage_farmhouse_fill);
        addTextFont(activity, popupMenu, grid, view, "Cucho", R.font.cucho);
        addTextFont(activity, popupMenu, grid, view, "Curly", R.font.curly);
        addTextFont(activity, popupMenu, grid, view, "Dear Jane", R.font.dear_jane);
        addTextFont(activity, popupMenu, grid, view, "Desyrel", R.font.desyrel);
        addTextFont(activity, popupMenu, grid, view, "Dominique", R.font.dominique);
        addTextFont(activity, popupMenu, grid, view, "Egory castle", R.font.egory_castle);
        addTextFont(activity, popupMenu, grid, view, "Elodie", R.font.elodie);
        addTextFont(activity, popupMenu, grid, view, "Erika ormig", R.font.erika_ormig);
        addTextFont(activity, popupMenu, grid, view, "Evergreen", R.font.evergreen);
        addTextFont(activity, popupMenu, grid, view, "Every movie every night", R.font.every_movie_every_night);
        addTextFont(activity, popupMenu, grid, view, "Fancy melody", R.font.fancy_melody);
        addTextFont(activity, popupMenu, grid, view, "Feather", R.font.feather);
        addTextFont(activity, popupMenu, grid, view, "Fester", R.font.fester);
        addTextFont(activity, popupMenu, grid, view, "Freude", R.font.freude);
        addTextFont(activity, popupMenu, grid, view, "Gallery modern", R.font.gallery_modern);
        addTextFont(activity, popupMenu, grid, view, "Gang of three", R.font.gang_of_three);
        addTextFont(activity, popupMenu, grid, view, "Grand hotel", R.font.grand_hotel);
        addTextFont(activity, popupMenu, grid, view, "Grandma", R.font.grandma);
        addTextFont(activity, popupMenu, grid, view, "Hand of sean pro", R.font.hand_of_sean_pro);
        addTextFont(activity, popupMenu, grid, view, "Harabara", R.font.harabara);
        addTextFont(activity, popupMenu, grid, view, "Hello headline", R.font.hello_headline);
        addTextFont(activity, popupMenu, grid, view, "Hole hearted", R.font.hole_hearted);
        addTextFont(activity, popupMenu, grid, view, "Holly cakes", R.font.holly_cakes);
        addTextFont(activity, popupMenu, grid, view, "Hero", R.font.hero);
        addTextFont(activity, popupMenu, grid, view, "Jealous", R.font.jealous);
        addTextFont(activity, popupMenu, grid, view, "Jonitha script", R.font.jonitha_script);
        addTextFont(activity, popupMenu, grid, view, "Kahitna", R.font.kahitna);
        addTextFont(activity, popupMenu, grid, view, "Kelso", R.font.kelso);
        addTextFont(activity, popupMenu, grid, view, "Kelson sans bold", R.font.kelson_sans_bold);
        addTextFont(activity, popupMenu, grid, view, "Kelson sans light", R.font.kelson_sans_light);
        addTextFont(activity, popupMenu, grid, view, "Kelson sans regular", R.font.kelson_sans_regular);
        addTextFont(activity, popupMenu, grid, view, "Lalola", R.font.lalola);
        addTextFont(activity, popupMenu, grid, view, "Larch shaded", R.font.larch_shaded);
        addTextFont(activity, popupMenu, grid, view, "Leosler", R.font.leosler);
        addTextFont(activity, popupMenu, grid, view, "Little pea", R.font.little_pea);
        addTextFont(activity, popupMenu, grid, view, "Marsh field cursive", R.font.marsh_field_cursive);
        addTextFont(activity, popupMenu, grid, view, "Merge", R.font.merge);
        addTextFont(activity, popupMenu, grid, view, "Mijas ultra", R.font.mijas_ultra);
        addTextFont(activity, popupMenu, grid, view, "Momento", R.font.momento);
        addTextFont(activity, popupMenu, grid, view, "Monthoers", R.font.monthoers);
        addTextFont(activity, popupMenu, grid, view, "Mothica", R.font.mothica);
        addTextFont(activity, popupMenu, grid, view, "Nabila", R.font.nabila);
        addTextFont(activity, popupMenu, grid, view, "Olivier", R.font.olivier);
        addTextFont(activity, popupMenu, grid, view, "One Day", R.font.one_day);
        addTextFont(activity, popupMenu, grid, view, "Owah tagu siam", R.font.owah_tagu_siam);
        addTextFont(activity, popupMenu, grid, view, "Palaima LC", R.font.palaima_lc);
        addTextFont(activity, popupMenu, grid, view, "Pequena neo bold", R.font.pequena_neo_bold);
        addTextFont(activity, popupMenu, grid, view, "Pequena neo regular", R.font.pequena_neo_regular);
        addTextFont(activity, popupMenu, grid, view, "Piron", R.font.piron);
        addTextFont(activity, popupMenu, grid, view, "Poky", R.font.poky);
        addTextFont(activity, popupMenu, grid, view, "Pony", R.font.pony);
        addTextFont(activity, popupMenu, grid, view, "Public sans", R.font.public_sans_regular);
        addTextFont(activity, popupMenu, grid, view, "Road brush", R.font.road_brush);
        addTextFont(activity, popupMenu, grid, view, "Roger type", R.font.roger_type);
        addTextFont(activity, popupMenu, grid, view, "Rounded", R.font.rounded);
        addTextFont(activity, popupMenu, grid, view, "Russell", R.font.russell);
        addTextFont(activity, popupMenu, grid, view, "Servetica", R.font.servetica);
        addTextFont(activity, popupMenu, grid, view, "Sign painter house script", R.font.sign_painter_house_script);
        addTextFont(activity, popupMenu, grid, view, "Snail", R.font.snail);
        addTextFont(activity, popupMenu, grid, view, "Square", R.font.square);
        addTextFont(activity, popupMenu, grid, view, "Stanley", R.font.stanley);
        addTextFont(activity, popupMenu, grid, view, "Summer show", R.font.summer_show);
        addTextFont(activity, popupMenu, grid, view, "Swissquote medium", R.font.swissquote_medium);
        addTextFont(activity, popupMenu, grid, view, "Swissquote regular", R.font.swissquote_regular);
        addTextFont(activity, popupMenu, grid, view, "Tamarindo", R.font.tamarindo);
        addTextFont(activity, popupMenu, grid, view, "Tango", R.font.tango);
        addTextFont(activity, popupMenu, grid, view, "Tattoo", R.font.tattoo);
        addTextFont(activity, popupMenu, grid, view, "Titillium bold", R.font.titillium_bold);
        addTextFont(activity, popupMenu, grid, view, "Titillium medium", R.font.titillium_medium);
        addTextFont(activity, popupMenu, grid, view, "Top secret", R.font.top_secret);
        addTextFont(activity, popupMenu, grid, view, "Traveling typewriter", R.font.traveling_typewriter);
        addTextFont(activity, popupMenu, grid, view, "Truffaux pro", R.font.truffaux_pro);
        addTextFont(activity, popupMenu, grid, view, "Untold story", R.font.untold_story);
        addTextFont(activity, popupMenu, grid, view, "Water", R.font.water);
        addTextFont(activity, popupMenu, grid, view, "Wednesday", R.font.wednesday);
        addTextFont(activity, popupMenu, grid, view, "Yipes", R.font.yipes);
        addTextFont(activity, popupMenu, grid, view, "Zelda sans", R.font.zelda_sans);
        addTextFont(activity, popupMenu, grid, view, "Zero", R.font.zero);
        // Dismissing the grid without a pick restores the menu; picking a font closes the menu
        // instead.
        grid.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
            @Override
            public void onDismiss() {
                popupMenu.showAfterHide();
            }

            @Override
            public void onAction() {

            }
        });
        // The grid is shown only after every entry and the listener are in place.
        grid.show();
    }
    /**
     * Adds one font entry to the grid; the fourth flag is false only for the font whose id matches
     * the one stored in the view's content description.
     */
    private static void addTextFont(final Activity activity,
                                    final PopupMenu popupMenu,
                                    ActionSheetGrid grid,
                                    final TextView tv,
                                    String text,
                                    final int font) {
        // The font id is given to the grid along with the label, and the same id is applied when
        // the entry is clicked.
        grid.addAction(
                text,
                font,
                true,
                !tv.getContentDescription().equals(String.valueOf(font)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Applying the font also updates the content description, so the next time
                        // the grid opens it marks the new font.
                        applyTextFont(activity, tv, font);
                        // dismiss closes the menu for good, unlike hide.
                        popupMenu.dismiss();
                    }
                });
    }

    /**
     * Stores the font id on the view and loads the matching typeface; id 0 means the system
     * default.
     */
    private static void applyTextFont(Context context, TextView view, int id) {
        // The id is written before loading, so it stays recorded even if loading fails below.
        view.setContentDescription(String.valueOf(id));
        if(id != 0) {
            try {
                // ResourcesCompat loads the font resource by id and sets it as the typeface.
                view.setTypeface(ResourcesCompat.getFont(context, id));
            } catch (Exception e) {
                // A load failure is only printed, so the view keeps its previous typeface while
                // its content description already holds the new id.
                e.printStackTrace();
            }
        } else {
            // Passing a null typeface with NORMAL style sets the default typeface in regular
            // style.
            view.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Hides the menu and shows a transparent grid of left, centre and right choices; each sets the
     * text gravity and leaves the grid open, so several can be tried.
     */
    private static void setAlign(final Activity activity, final PopupMenu popupMenu, final TextView tv) {
        popupMenu.hide();
        final ActionSheetGrid grid = new ActionSheetGrid(activity);
        grid.setColumnCount(3);
        // The cancel action is swapped for a close action, since each choice is applied right away
        // and there is nothing to undo.
        grid.hideActionCancel();
        grid.addActionClose();
        grid.setTransparent();

        // The flags passed here differ from the ones the font grid uses; what each one controls is
        // decided inside ActionSheetGrid.
        grid.addAction(R.drawable.ic_30_align_left,
                activity.getString(R.string.left),
                false,
                false,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // START and END follow the layout direction, so in a right-to-left locale
                        // left and right are swapped.
                        tv.setGravity(Gravity.START);
                    }
                });
        grid.addAction(R.drawable.ic_30_align_center,
                activity.getString(R.string.center),
                false,
                false,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv.setGravity(Gravity.CENTER);
                    }
                });
        grid.addAction(R.drawable.ic_30_align_right,
                activity.getString(R.string.right),
                false,
                false,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv.setGravity(Gravity.END);
                    }
                });
        // Closing the grid restores the menu, as the other edit sheets do.
        grid.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
            @Override
            public void onDismiss() {
                popupMenu.showAfterHide();
            }

            @Override
            public void onAction() {

            }
        });
        grid.show();
    }

    /**
     * Gives the view its own copy of the bg_text shape filled with color and records that colour
     * in the view id, where duplicateTextToView reads it.
     */
    public static void setBackgroundColor(Activity activity, View view, int color) {
        // The cast assumes bg_text loads as a GradientDrawable, since that is the only type with
        // setColor used here.
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(activity.getResources(),
                R.drawable.bg_text,
                null);
        if (drawable != null) {
            // its own copy: the other texts share the resource's state
            drawable.mutate();
            // Colour 0 has zero alpha, so new texts get a fully transparent fill.
            drawable.setColor(color);
        }
        // If the drawable could not be loaded, null is set, which leaves the view without a
        // background.
        view.setBackground(drawable);
        // The id is used to store the colour rather than to identify the view, so ids may repeat
        // between texts.
        view.setId(color);
    }

    /**
     * Asks for confirmation and then removes every child of layoutAddView in one step.
     */
    public static void clearAllText(final Activity activity, final RelativeLayout layoutAddView) {
        // The popup is shown before its content is set.
        final PopupView popupView = new PopupView(activity);
        popupView.show();
        // Counts all children of the layout: 3 uses the plural string formatted with 3, while 1 or
        // 0 uses the singular string.
        popupView.setDone(String.format(
                activity.getString(layoutAddView.getChildCount() > 1 ? R.string.confirm_delete_s_items
                        : R.string.confirm_delete_s_item),
                layoutAddView.getChildCount()), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK closes the popup before the texts are removed; cancel is left to PopupView.
                popupView.dismiss();
                // Removes every child of the layout, whether or not this class added it.
                layoutAddView.removeAllViews();
            }
        });
    }

    /**
     * Returns the base width that text size, size limits and copy offset are all scaled from: the
     * video width when a player exists, otherwise the given image width.
     */
    private static int getWidth(MediaPlayer mediaPlayer, int imageWidth) {
        // With a player, getVideoWidth can be 0 before the video size is known, which would make
        // every derived size 0 too.
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : imageWidth;
    }
}
