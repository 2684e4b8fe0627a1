package com.valvalin.yfc.myapplication;

import android.media.MediaRecorder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.valvalin.yfc.myapplication.base.VideoBase;
import com.valvalin.yfc.myapplication.myapp.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VideoBaseTest extends AppTest {

    @Test
    public void startAndStopButtonsRecordToTheVideoFile() throws Exception {
        VideoBase v = Robolectric.buildActivity(VideoBase.class).setup().get();
        SurfaceView surface = v.findViewById(R.id.videobase_surface);
        // The host's part: the surface comes up (the fake holder does not report this by itself).
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 800);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) surface.getParent()).getChildAt(3);

        buttons.getChildAt(0).performClick();
        Field f = VideoBase.class.getDeclaredField("modiaRecorder");
        f.setAccessible(true);
        ShadowMediaRecorder rec = shadowOf((MediaRecorder) f.get(v));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
        assertEquals(Tools.videoMp4Path(), rec.getOutputPath());
        assertEquals(MediaRecorder.VideoSource.CAMERA, rec.getVideoSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, rec.getOutputFormat());
        assertEquals(480, rec.getVideoWidth());
        assertEquals(800, rec.getVideoHeight());

        buttons.getChildAt(1).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
        assertNull(f.get(v));
    }
}
