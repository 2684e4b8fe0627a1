package com.valvalin.yfc.myapplication;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.valvalin.yfc.myapplication.base.MyBitmapUtils;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.Tools;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PicturesTest extends AppTest {

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void servedPictureShowsThenComesFromMemoryAndFromTheLocalFile() {
        String path = "images/news1_a.png", url = MyConfig.ImageUrlHead + path;
        // The server's picture: 32x32, one colour taken from its path (real pixels under Robolectric here).
        int colour = 0xff000000 | (path.hashCode() | 0x505050);
        File file = new File(Environment.getExternalStorageDirectory(), "myapplication/cache/" + Tools.md5(url));

        MyBitmapUtils utils = new MyBitmapUtils();
        ImageView first = new ImageView(app);
        utils.display(first, url);
        assertEquals(64, shown(first).getWidth()); // the placeholder until the picture comes
        await(() -> shown(first).getWidth() == 32);
        assertEquals(colour, shown(first).getPixel(5, 5));
        assertTrue(file.exists());

        ImageView second = new ImageView(app);
        utils.display(second, url);
        assertSame(shown(first), shown(second));

        ImageView third = new ImageView(app);
        new MyBitmapUtils().display(third, url);
        assertEquals(32, shown(third).getHeight());
        assertEquals(colour, shown(third).getPixel(5, 5));
    }
}
