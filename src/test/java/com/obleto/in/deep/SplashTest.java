/*
 * Checks the splash step: Start.splash serves a temporary folder and returns the intent the
 * launcher activity starts. With a config, the "lis" extra's order must follow the thirteen keys.
 * Without one, that empty list is followed through wait to the offers screen.
 */
package com.obleto.in.deep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWaitWithTheConfigsThirteenValuesInOrder() throws Exception {
        // Each value is its own key, so a value in the wrong place names the key it came from.
        String[] keys = {"perm", "intr", "bnr", "fkbnrimg", "fkbnrlink", "strapp", "statut", "offlink",
                "fkbnpush", "offmsg", "offbtn", "bgmg", "imgyoubt"};
        JSONObject entry = new JSONObject();
        for (String key : keys) {
            entry.put(key, key);
        }
        // One entry in a top-level "mpa" array.
        Files.write(folder.newFile("config.json").toPath(),
                new JSONObject().put("mpa", new JSONArray().put(entry)).toString().getBytes());

        Intent intent = Start.splash(folder.getRoot());

        assertEquals(wait.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(keys), intent.getStringArrayListExtra("lis"));
    }

    @Test
    public void withoutTheConfigWaitGetsAnEmptyListAndTheOffersScreenOpensEmpty() throws Exception {
        // An empty folder: the server answers 404 to every request.
        Intent intent = Start.splash(folder.getRoot());

        assertEquals(wait.class.getName(), intent.getComponent().getClassName());
        assertEquals(Collections.emptyList(), intent.getStringArrayListExtra("lis"));
        // Starts wait, takes the intent it starts and starts that screen.
        menless screen = (menless) Start.start(Start.next(Start.start(intent)));
        // With no config, no adapter is set at all.
        assertNull(screen.lsApps.getAdapter());
        assertEquals(View.GONE, screen.prgrs.getVisibility());
    }
}
