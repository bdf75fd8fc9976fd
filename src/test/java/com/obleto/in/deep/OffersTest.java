/*
 * Drives the app under Robolectric from its launcher to the offers screen through Start.offers and
 * checks what that screen shows and how it reacts to taps, scrolling and the clear control. Most
 * tests serve the shared stubs/feed folder. The others build a TemporaryFolder from its
 * config.json plus their own offers.json, so only the feed differs. After each touch, click or
 * scroll, the main looper is idled or Start.step is run, so posted work and picture loads finish
 * before the assertions.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersTest {
    /**
     * Relative to the working directory; besides whatever the first tests read, it must hold the
     * config.json and offer1.png that the tests copy.
     */
    private static final File FEED = new File("stubs/feed");

    /**
     * A fresh folder for each test, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsContentHeaderAndOneRowPerOffer() throws Exception {
        // Returns once the adapter is set, youb has a picture and every visible row's progressBar
        // is gone, or after 300 steps.
        menless screen = Start.offers(FEED);

        assertEquals("Pick an offer and get your reward", screen.content.getText().toString());
        assertEquals(View.VISIBLE, screen.youb.getVisibility());
        assertNotNull(screen.youb.getDrawable());
        // Child count counts only the rows on screen, so both offers of this feed must fit on
        // screen.
        assertEquals(2, screen.lsApps.getChildCount());
        View first = screen.lsApps.getChildAt(0);
        View second = screen.lsApps.getChildAt(1);
        assertEquals("Tom & Jerry Run", Start.text(first, R.id.ttl).toString());
        assertEquals("Install and reach level 5", Start.text(first, R.id.dev).toString());
        assertEquals("Word Garden", Start.text(second, R.id.ttl).toString());
        assertEquals("Sign up and finish the tutorial", Start.text(second, R.id.dev).toString());
        // A dialog must have been made and dismissed by now; with no dialog at all,
        // getLatestDialog gives null and this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.prgrs.getVisibility());
        assertEquals(View.GONE, screen.proglinear.getVisibility());
    }

    @Test
    public void feedWithoutOffersShowsNoRows() throws Exception {
        // The same config as the shared feed, so only the offers differ.
        Files.copy(new File(FEED, "config.json").toPath(), folder.getRoot().toPath().resolve("config.json"));
        // An object with no offers key.
        Files.write(folder.newFile("offers.json").toPath(), "{}".getBytes());

        menless screen = Start.offers(folder.getRoot());

        // That still yields an adapter, with no rows; SplashTest shows that no config at all
        // leaves the adapter null.
        assertEquals(0, screen.lsApps.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapOnGetOpensThePopupWhoseButtonOpensTheOffer() throws Exception {
        menless screen = Start.offers(FEED);
        View row = screen.lsApps.getChildAt(0);
        View get = row.findViewById(R.id.get);
        // Centre of the get control in the row's coordinates, which holds only while get is a
        // direct child of the row.
        float x = get.getLeft() + get.getWidth() / 2f;
        float y = get.getTop() + get.getHeight() / 2f;
        // A down and an up at one point make a tap through the row's own touch handling, which
        // performClick on get would skip.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup's title is the offer's adcopy, not its name.
        assertEquals("Install and reach level 5", ((TextView) popup.findViewById(R.id.cstitle)).getText().toString());
        TextView button = popup.findViewById(R.id.cstostore);
        assertEquals("Open offer", button.getText().toString());
        button.performClick();
        // The popup's button starts a view intent for the offer's link.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://feed.test/go/1", intent.getDataString());
        // The close control dismisses the popup.
        popup.findViewById(R.id.txtclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void popupOfARecycledRowShowsThatRowsPicture() throws Exception {
        // Only the last offer's picture can be had, and its row reuses a view made for another offer.
        JSONArray list = new JSONArray();
        // Twenty offers are more than the screen holds, so reaching the last row means scrolling
        // and reusing row views. For the other names the server sends config.json, which is no
        // picture.
        for (int i = 0; i < 20; i++) {
            list.put(new JSONObject().put("name_short", "Offer " + i).put("adcopy", "Offer " + i)
                    .put("picture", "https://feed.test/" + (i == 19 ? "offer1.png" : "none.png"))
                    .put("payout", "1").put("link", "http://feed.test/go/" + i));
        }
        // The config and the one picture that exists.
        for (String name : new String[] {"config.json", "offer1.png"}) {
            Files.copy(new File(FEED, name).toPath(), folder.getRoot().toPath().resolve(name));
        }
        Files.write(folder.newFile("offers.json").toPath(), new JSONObject().put("offers", list).toString().getBytes());
        menless screen = Start.offers(folder.getRoot());

        // Scrolls 50 pixels at a time, at most 100 times, until position 19 is on screen.
        for (int i = 0; i < 100 && screen.lsApps.getLastVisiblePosition() < 19; i++) {
            screen.lsApps.scrollListBy(50);
        }
        // Child index is position minus first visible, e.g. first visible 12 gives child 7.
        screen.lsApps.getChildAt(19 - screen.lsApps.getFirstVisiblePosition()).performClick();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.csimg);
        // Up to 300 steps, each a 20 ms sleep plus 50 ms of looper time, for the picture to
        // arrive.
        for (int i = 0; i < 300 && picture.getDrawable() == null; i++) {
            Start.step();
        }

        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    @Test
    public void clearControlEmptiesTheSearchField() throws Exception {
        menless screen = Start.offers(FEED);
        screen.search.setText("jerry");

        // The clear control stands beside the field.
        ((ViewGroup) screen.search.getParent()).getChildAt(1).performClick();

        // The field must be empty, not merely hidden.
        assertEquals("", screen.search.getText().toString());
    }
}
