package com.obleto.in.deep;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    private static final File FEED = new File("stubs/feed");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsContentHeaderAndOneRowPerOffer() throws Exception {
        menless screen = Start.offers(FEED);

        assertEquals("Pick an offer and get your reward", screen.content.getText().toString());
        assertEquals(View.VISIBLE, screen.youb.getVisibility());
        assertNotNull(screen.youb.getDrawable());
        assertEquals(2, screen.lsApps.getChildCount());
        View first = screen.lsApps.getChildAt(0);
        View second = screen.lsApps.getChildAt(1);
        assertEquals("Tom & Jerry Run", Start.text(first, R.id.ttl).toString());
        assertEquals("Install and reach level 5", Start.text(first, R.id.dev).toString());
        assertEquals("Word Garden", Start.text(second, R.id.ttl).toString());
        assertEquals("Sign up and finish the tutorial", Start.text(second, R.id.dev).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.prgrs.getVisibility());
        assertEquals(View.GONE, screen.proglinear.getVisibility());
    }

    @Test
    public void feedWithoutOffersShowsNoRows() throws Exception {
        Files.copy(new File(FEED, "config.json").toPath(), folder.getRoot().toPath().resolve("config.json"));
        Files.write(folder.newFile("offers.json").toPath(), "{}".getBytes());

        menless screen = Start.offers(folder.getRoot());

        assertEquals(0, screen.lsApps.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapOnGetOpensThePopupWhoseButtonOpensTheOffer() throws Exception {
        menless screen = Start.offers(FEED);
        View row = screen.lsApps.getChildAt(0);
        View get = row.findViewById(R.id.get);
        float x = get.getLeft() + get.getWidth() / 2f;
        float y = get.getTop() + get.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Install and reach level 5", ((TextView) popup.findViewById(R.id.cstitle)).getText().toString());
        TextView button = popup.findViewById(R.id.cstostore);
        assertEquals("Open offer", button.getText().toString());
        button.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://feed.test/go/1", intent.getDataString());
        popup.findViewById(R.id.txtclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void clearControlEmptiesTheSearchField() throws Exception {
        menless screen = Start.offers(FEED);
        screen.search.setText("jerry");

        // The clear control stands beside the field.
        ((ViewGroup) screen.search.getParent()).getChildAt(1).performClick();

        assertEquals("", screen.search.getText().toString());
    }
}
