/*
 * Robolectric tests that drive MainActivity like a user. They write a red 100x100 PNG to a temp
 * file, click pick, answer the picker intent with the file's Uri, then trace an outline on the
 * CropView and press a dialog button. For the crop tests, the started editor intent is built into
 * a SetSuitActivity, and the first child of its layout_canvas exposes the resulting bitmap. Native
 * graphics mode gives real pixel values, so colours can be checked.
 */
package com.evbevio.men.suit.photo.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity main;

    /**
     * Returns the CropView that MainActivity added as the only child of crop_layout.
     */
    private CropView pickPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoded pixels stay exactly Color.RED for the equality checks.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_btn).performClick();
        // Confirms the button really started a content-picker intent before its result is faked.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return (CropView) ((FrameLayout) main.findViewById(R.id.crop_layout)).getChildAt(0);
    }

    /**
     * xy holds x,y pairs: the first pair is sent as DOWN, the last as UP, and any pairs between as
     * MOVE; for example, eight values give DOWN, MOVE, MOVE, UP.
     */
    private void outline(CropView cropView, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
    }

    private Bitmap editedPhoto(int button) throws Exception {
        // Traces a square from (100,100) to (200,200); four points are enough to bring up the
        // dialog.
        outline(pickPhoto(), 100, 100, 200, 100, 200, 200, 100, 200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets queued main-thread work finish before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent editor = shadowOf(main).getNextStartedActivity();
        SetSuitActivity setSuit = Robolectric.buildActivity(SetSuitActivity.class, editor).setup().get();
        return ((SetSuitActivity.DrawView) ((LinearLayout) setSuit.findViewById(R.id.layout_canvas)).getChildAt(0)).bitmap;
    }

    @Test
    public void pickedPhotoIsShownFittedToTheScreen() throws Exception {
        pickPhoto();
        // 320 is the width after fitting the 100x100 photo to this test screen; (300,300) lies
        // inside the scaled picture, so it is still red.
        assertEquals(320, CropView.croppedBitmap.getWidth());
        assertEquals(Color.RED, CropView.croppedBitmap.getPixel(300, 300));
    }

    @Test
    public void cropKeepsTheInsideAndNonCropTheOutside() throws Exception {
        Bitmap inside = editedPhoto(DialogInterface.BUTTON_POSITIVE);
        // (150,150) lies inside the traced square, while (250,250) and (60,90) lie outside it;
        // crop keeps only the inside and turns the rest transparent.
        assertEquals(Color.RED, inside.getPixel(150, 150));
        assertEquals(Color.TRANSPARENT, inside.getPixel(250, 250));
        assertEquals(Color.TRANSPARENT, inside.getPixel(60, 90));

        // Repeats the whole pick-and-trace flow; the negative button gives the inverse result at
        // the same three pixels.
        Bitmap outside = editedPhoto(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.TRANSPARENT, outside.getPixel(150, 150));
        assertEquals(Color.RED, outside.getPixel(250, 250));
        assertEquals(Color.RED, outside.getPixel(60, 90));
    }

    @Test
    public void tapOrCancelledPickChangesNothing() throws Exception {
        CropView cropView = pickPhoto();
        // DOWN and UP at one spot give two points, fewer than three, so no dialog appears, the
        // list is cleared and no editor starts.
        outline(cropView, 150, 150, 150, 150);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(CropView.points.isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());

        Bitmap shown = CropView.croppedBitmap;
        main.findViewById(R.id.pick_btn).performClick();
        // A cancelled pick with null data must keep both the same bitmap object and the same
        // CropView.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertSame(shown, CropView.croppedBitmap);
        assertSame(cropView, ((FrameLayout) main.findViewById(R.id.crop_layout)).getChildAt(0));
    }
}
