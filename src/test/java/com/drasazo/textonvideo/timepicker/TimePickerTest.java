package com.drasazo.textonvideo.timepicker;

import static com.drasazo.textonvideo.testing.Ui.dialog;
import static com.drasazo.textonvideo.testing.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.testing.Media;
import com.drasazo.textonvideo.testing.MediaFramework;
import com.drasazo.textonvideo.testing.Screens;
import com.drasazo.textonvideo.testing.Ui;
import com.drasazo.textonvideo.timepicker.callback.OnTimePickerListener;
import com.drasazo.textonvideo.timepicker.dialog.DialogTimePicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaFramework.Retriever.class, MediaFramework.Player.class})
public class TimePickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FragmentActivity activity;
    private File video;
    private Dialog dialog;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Ui.installProviders();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A 4 second clip, which the asserts rely on: 25% is 1000 ms and 75% is 3000 ms.
        video = Media.video(new File(folder.getRoot(), "video.mp4"), 4, "320x240");
        MediaFramework.install();
    }

    private void open(int maxDuration, boolean isSetTextTime, int start, int end) {
        // The options go in through instant before showing; the shown fragment itself is built
        // with no arguments.
        DialogTimePicker.instant(video.getPath(), maxDuration, isSetTextTime, start, end, new OnTimePickerListener() {
            @Override public void onDismissDialog() { results.add("dismissed"); }
            @Override public void onSuccessful(String path, int startTime, int endTime) { results.add(startTime + "-" + endTime); }
        });
        new DialogTimePicker().show(activity.getSupportFragmentManager(), "DialogTimePicker");
        dialog = dialog();
        // The picker's own video view gets the clip prepared before any drag.
        Media.prepared(dialog.findViewById(R.id.video_trimmer).findViewById(R.id.video_view), video);
        idle();
    }

    private void drag(float fromPercent, float toPercent) {
        Screens.drag(dialog.findViewById(R.id.range_seek_bar_view), fromPercent, toPercent);
    }

    private void header(int id) {
        dialog.findViewById(R.id.header).findViewById(id).performClick();
        idle();
    }

    @Test
    public void doneHandsOnThePickedRangeInMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30. A label formatted in the local zone would not read 00:01.000.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a device half an hour off UTC
        try {
            open(Integer.MAX_VALUE, false, 0, 0);
            // Moves the left thumb to 25% and the right thumb to 75% of 4000 ms, giving 1000 to
            // 3000.
            drag(0, 25);
            drag(100, 75);
            assertEquals("00:01.000 - 00:03.000", ((TextView) dialog.findViewById(R.id.tv_select_time)).getText().toString());
        } finally {
            // Restored even if an assert fails, so later tests see the original zone.
            TimeZone.setDefault(zone);
        }
        // Done reports the range first, then the dismissal.
        header(R.id.iv_right);
        assertEquals(List.of("1000-3000", "dismissed"), results);
    }

    @Test
    public void aSecondOrLessIsRefusedUnlessPickingATextsTime() {
        open(Integer.MAX_VALUE, false, 0, 0);
        // Moving the right thumb to 25% leaves 0 to 1000 ms, exactly one second, which done must
        // refuse.
        drag(100, 25);
        header(R.id.iv_right);
        assertTrue(results.isEmpty());
        // The refusal shows as a message in the newest dialog, and no result is handed on.
        View message = Ui.withText(dialog().getWindow().getDecorView(), activity.getString(R.string.time_is_too_short));
        assertTrue(message.isShown());

        // Both the message and the picker are closed before the second picker opens.
        Ui.dialog().dismiss();
        dialog.dismiss();
        idle();
        results.clear();
        // With isSetTextTime true, the given 500 ms range is accepted as it stands.
        open(Integer.MAX_VALUE, true, 1000, 1500);
        header(R.id.iv_right);
        assertEquals(List.of("1000-1500", "dismissed"), results);
    }

    @Test
    public void cancellingOnlyTellsTheDialogIsGone() {
        open(Integer.MAX_VALUE, false, 0, 0);
        header(R.id.iv_left);
        assertEquals(List.of("dismissed"), results);
    }

    @Test
    public void theSelectionNeverExceedsTheMaxDuration() {
        // A 2000 ms maximum on a 4000 ms clip. With the left thumb at 50% the picked span is 2000
        // to 4000, exactly the limit.
        open(2000, false, 0, 0);
        drag(50, 100);
        header(R.id.iv_right);
        assertEquals(List.of("2000-4000", "dismissed"), results);
    }
}
