/*
 * Records through VideoBase's start and stop buttons and checks the recorder through Robolectric's
 * MediaRecorder shadow. The private mediaRecorder field is read by reflection. The surface size
 * becomes the video size. Starting again releases the old recorder, and stop releases the recorder
 * and clears the field. A surface lost while recording keeps the recorder, and destroying the
 * screen releases it.
 */
package com.valvalin.yfc.myapplication;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.valvalin.yfc.myapplication.base.VideoBase;
import com.valvalin.yfc.myapplication.myapp.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VideoBaseTest extends AppTest {

    @Test
    public void startAndStopButtonsRecordToTheVideoFile() throws Exception {
        ActivityController<VideoBase> screen = Robolectric.buildActivity(VideoBase.class).setup();
        VideoBase v = screen.get();
        SurfaceView surface = v.findViewById(R.id.videobase_surface);
        // The host's part: the surface comes up (the fake holder does not report this by itself).
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 800);
        // The button row is the fourth child (index 3) of the surface's parent; its child 0 starts
        // and child 1 stops.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) surface.getParent()).getChildAt(3);

        buttons.getChildAt(0).performClick();
        // The field is read again after each start, because each start can put a new recorder
        // there.
        Field f = VideoBase.class.getDeclaredField("mediaRecorder");
        f.setAccessible(true);
        ShadowMediaRecorder rec = shadowOf((MediaRecorder) f.get(v));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
        assertEquals(Tools.videoMp4Path(), rec.getOutputPath());
        assertEquals(MediaRecorder.VideoSource.CAMERA, rec.getVideoSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, rec.getOutputFormat());
        assertEquals(480, rec.getVideoWidth());
        // Width 480 and height 800 are the sizes passed to emitSurfaceChanged.
        assertEquals(800, rec.getVideoHeight());

        // Start again while recording: the first recorder lets the camera go.
        buttons.getChildAt(0).performClick();
        // The earlier recorder is released, and the field now holds a new recording one.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
        rec = shadowOf((MediaRecorder) f.get(v));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());

        buttons.getChildAt(1).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
        // Stop also clears the field.
        assertNull(f.get(v));

        // Leaving the screen while recording keeps the recorder for the stop button; the screen's end lets it go.
        buttons.getChildAt(0).performClick();
        // A new recording is started; the surface callbacks are then called by hand to make the
        // surface go away.
        rec = shadowOf((MediaRecorder) f.get(v));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceDestroyed(holder);
        }
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
        screen.pause().stop().destroy();
        // Destroying the screen releases the recorder the stop button was still holding.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
    }
}
