/*
 * Robolectric tests for the suit editor, started directly with prepared state: a 320x400 red
 * croppedBitmap and a four-corner outline covering all of it, with crop set to true, so the edited
 * photo starts fully red. They drive the bottom navigation, arrow buttons, suit grid, eraser seek
 * bars with undo and redo, zoom dragging and saving. Results are read back through
 * SetSuitActivity's static fields, the DrawView's bitmap and layout params, toasts and saved
 * files. Native graphics mode gives real pixel values.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetSuitActivityTest {

    private SetSuitActivity editor;
    private SetSuitActivity.DrawView photo;

    @Before
    public void startEditor() {
        // Writes CropView's static state directly, so these tests never go through MainActivity;
        // because the outline covers the whole bitmap, every pixel is kept under crop.
        CropView.croppedBitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        CropView.croppedBitmap.eraseColor(Color.RED);
        CropView.points = Arrays.asList(new Point(0, 0), new Point(320, 0), new Point(320, 400), new Point(0, 400));
        editor = Robolectric.buildActivity(SetSuitActivity.class, new Intent().putExtra("crop", true)).setup().get();
        // The DrawView is the first child of layout_canvas.
        photo = (SetSuitActivity.DrawView) ((LinearLayout) editor.findViewById(R.id.layout_canvas)).getChildAt(0);
    }

    /**
     * Selecting an item programmatically runs the same listener as a tap on it.
     */
    private void navigate(int itemId) {
        ((BottomNavigationView) editor.findViewById(R.id.navigation_suit)).setSelectedItemId(itemId);
    }

    private void touch(int action, int x, int y) {
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Runs a draw pass on a spare canvas; the eraser checks read photo.bitmap only after such a
     * pass.
     */
    private void redraw() {
        photo.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
    }

    private void assertSuit(int suit, ImageView imageView) {
        // Compares the resource id the drawable was created from, so no pixel comparison of suit
        // images is needed.
        assertEquals(suit, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            editor.findViewById(id).performClick();
        }
    }

    @Test
    public void arrowsWalkTheSuits() {
        // Starts at the first suit with previous hidden; two taps on next move from sh_1 to sh_3.
        assertEquals(View.GONE, SetSuitActivity.previousBtn.getVisibility());
        click(R.id.next_btn, 2);
        assertSuit(R.drawable.sh_3, SetSuitActivity.suitsImage);
        assertEquals(View.VISIBLE, SetSuitActivity.previousBtn.getVisibility());

        // Restarting resets to sh_1. One step plus 23 more makes 24, which reaches sh_25, the last
        // of 25, so next hides; 24 previous steps return to sh_1.
        startEditor();
        click(R.id.next_btn, 1);
        assertSuit(R.drawable.sh_2, SetSuitActivity.suitsImage);
        click(R.id.next_btn, 23);
        assertSuit(R.drawable.sh_25, SetSuitActivity.suitsImage);
        assertEquals(View.GONE, SetSuitActivity.nextBtn.getVisibility());
        click(R.id.previous_btn, 24);
        assertSuit(R.drawable.sh_1, SetSuitActivity.suitsImage);
        assertEquals(View.GONE, SetSuitActivity.previousBtn.getVisibility());
        assertEquals(View.VISIBLE, SetSuitActivity.nextBtn.getVisibility());
    }

    @Test
    public void suitsGridShowsTheTappedSuit() {
        navigate(R.id.navigation_suits_item);
        // Gives the bottom sheet's animation time to settle before its state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, SetSuitActivity.sheetBehavior.getState());
        RecyclerView recycler = (RecyclerView) editor.findViewById(R.id.suits_recycler);
        // One grid cell per suit, sh_1 through sh_25.
        assertEquals(25, recycler.getAdapter().getItemCount());

        // Adapter position 3 is sh_4, which is at neither end, so both arrows show. Next then
        // continues to sh_5, which proves the grid tap updated the shared index.
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSuit(R.drawable.sh_4, SetSuitActivity.suitsImage);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, SetSuitActivity.sheetBehavior.getState());
        assertEquals(View.VISIBLE, SetSuitActivity.previousBtn.getVisibility());
        assertEquals(View.VISIBLE, SetSuitActivity.nextBtn.getVisibility());
        click(R.id.next_btn, 1);
        assertSuit(R.drawable.sh_5, SetSuitActivity.suitsImage);
    }

    @Test
    public void eraserClearsAroundTheTouchWithUndoAndRedo() {
        // Eraser mode must reveal the brush seek bars.
        navigate(R.id.navigation_eraser);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbar_layout).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_bar_brush_radius)).setProgress(5);
        ((SeekBar) editor.findViewById(R.id.seek_bar_brush_offset)).setProgress(1);

        // With radius 5 and offset 1 set above, a touch at (200,200) clears (150,190) above it,
        // while (150,210) below it and the far corner (5,5) stay red.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        redraw();
        assertEquals(Color.TRANSPARENT, photo.bitmap.getPixel(150, 190));
        assertEquals(Color.RED, photo.bitmap.getPixel(150, 210));
        assertEquals(Color.RED, photo.bitmap.getPixel(5, 5));

        // One undo restores the erased pixels; a second undo has nothing left and toasts "Cannot
        // Undo".
        click(R.id.undo_btn, 1);
        redraw();
        assertEquals(Color.RED, photo.bitmap.getPixel(150, 190));
        click(R.id.undo_btn, 1);
        assertEquals("Cannot Undo", ShadowToast.getTextOfLatestToast());
        click(R.id.redo_btn, 1);
        // Redo brings the erased area back without a redraw call; a second redo toasts "Cannot
        // Redo".
        assertEquals(Color.TRANSPARENT, photo.bitmap.getPixel(150, 190));
        click(R.id.redo_btn, 1);
        assertEquals("Cannot Redo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomDragMovesThePhoto() {
        navigate(R.id.navigation_eraser);
        // Switching from eraser to zoom hides the seek bars again.
        navigate(R.id.navigation_zoom);
        assertEquals(View.GONE, editor.findViewById(R.id.seekbar_layout).getVisibility());

        // A drag from (10,10) to (60,40) moves the photo by its delta: a left margin of 50 and a
        // top margin of 30.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 60, 40);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(30, params.topMargin);
    }

    @Test
    public void saveWritesThePictureAndShowsTheInterstitial() throws Exception {
        // A one-element array, so the anonymous listener can set the flag.
        final boolean[] shown = {false};
        InterstitialAd interstitialAd = new InterstitialAd(editor);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0] = true;
            }
        });
        // Loading completes on the main looper, so idling it marks the ad loaded before it is
        // registered.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();
        // Stores the loaded ad and the "true" setting in DataHandler under these keys before any
        // save.
        DataHandler.getInstance().putInterstitial("mInterstitialAd", interstitialAd);
        DataHandler.getInstance().put("manognaapps_showInterstitialAd", "true");

        // A plain file sitting where the save folder belongs makes the first save fail: it must
        // toast "can't be saved.", keep the activity open and not show the ad.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                editor.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        navigate(R.id.navigation_save);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" can't be saved."));
        assertFalse(editor.isFinishing());
        assertFalse(shown[0]);

        // With the blocking file deleted, saving writes exactly one image into the folder,
        // finishes the activity and shows the ad, whose close sets shown[0].
        assertTrue(folder.delete());
        navigate(R.id.navigation_save);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        int pixel = BitmapFactory.decodeStream(new FileInputStream(saved[0])).getPixel(100, 100);
        // Checks a colour range instead of exact red, allowing for the encoding of the saved file.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
        assertTrue(editor.isFinishing());
        assertTrue(shown[0]);
    }

    @Test
    public void suitAdapterGivesAPagePerSuit() {
        ViewPager pager = new ViewPager(editor);
        SuitAdapter suitAdapter = new SuitAdapter(editor);
        pager.setAdapter(suitAdapter);
        assertEquals(25, suitAdapter.getCount());
        // Steps 0 then 24, so only the first and last pages are checked.
        for (int position = 0; position < 25; position += 24) {
            // instantiateItem returns the page view itself, so isViewFromObject must accept the
            // view as its own key.
            View page = (View) suitAdapter.instantiateItem(pager, position);
            assertTrue(suitAdapter.isViewFromObject(page, page));
            assertSuit(editor.mResources[position], (ImageView) page.findViewById(R.id.imageView));
        }
    }
}
