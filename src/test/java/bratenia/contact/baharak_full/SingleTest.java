/*
 * Drives the app's single and video screens and FileDownloader inside Robolectric, with the shared
 * fixtures coming from Helpers. Before each test, media files are copied into the external-storage
 * folder that the screens read from. Each open() or start() call then builds a new single activity
 * from the three-item JSON below. Tests that need the full version put CounstansKeys.BuyAll into
 * Hawk before they open a screen.
 */
package bratenia.contact.baharak_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.Constans.CounstansKeys;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class SingleTest extends Helpers {
    private static final String JSON = "[{\"id\":1,\"title\":\"گربه\"},{\"id\":2,\"title\":\"سگ\"},{\"id\":3,\"title\":\"اسب\"}]";
    private File data;

    @Before
    public void mediaFiles() throws Exception {
        // Files are named as id, kind and extension: item 1's image and item 5's video.
        // FileDownloader writes the same pattern, as 9sound.sll below shows. REPLACE_EXISTING lets
        // this step run again over files that an earlier test left behind.
        data = new File(Environment.getExternalStorageDirectory(), "baharak/data");
        data.mkdirs();
        Files.copy(Paths.get("stubs/data/media/red.png"), new File(data, "1img.ill").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get("stubs/data/media/clip.mp4"), new File(data, "5video.vll").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static single open() {
        return start().get();
    }

    private static ActivityController<single> start() {
        // Every screen gets these same extras: the whole JSON list, and item 1 as the starting
        // item.
        Intent intent = new Intent().putExtra("pos", 1).putExtra("id", 1).putExtra("json", JSON);
        return Robolectric.buildActivity(single.class, intent).setup();
    }

    private static List<String> shown(single screen) {
        // Returns the id text followed by the title text, so tests can compare a screen against a
        // two-element list.
        return Arrays.asList(screen.id.getText().toString(), screen.title.getText().toString());
    }

    @Test
    public void showsTheFirstItemAndOpensItsVideo() {
        single screen = open();
        assertEquals(Arrays.asList("1", "گربه"), shown(screen));
        // The bitmap width checks that the image shown came from the 1img.ill file copied in
        // mediaFiles.
        assertEquals(64, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.single_img)).getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.video_btn).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(bratenia.contact.baharak_full.video.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("id", 0));
    }

    @Test
    public void nextNeedsTheFullVersionAndPrevGoesBack() {
        single locked = open();
        locked.findViewById(R.id.next).performClick();
        // Without BuyAll, tapping next raises the buy dialog with the price message and leaves
        // item 1 on screen.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("قیمت 99هزارتومان"));
        assertEquals(Arrays.asList("1", "گربه"), shown(locked));

        // A new activity is opened after setting the flag, so the check does not depend on the
        // locked screen reading it again.
        Hawk.put(CounstansKeys.BuyAll, true);
        single bought = open();
        bought.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("2", "سگ"), shown(bought));
        bought.findViewById(R.id.prev).performClick();
        assertEquals(Arrays.asList("1", "گربه"), shown(bought));
    }

    @Test
    public void missingSoundSaysSo() {
        // No sound file for item 1 was copied in mediaFiles, so the screen can only answer with
        // the toast.
        open().findViewById(R.id.sound).performClick();
        assertEquals("صدا وجود ندارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPlayerIsReleasedWhenTheNextTakesOverOrTheScreenCloses() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source is reported as valid and 1000 ms long, so prepare succeeds without
        // real audio. The create listener collects each MediaPlayer the app makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Hawk.put(CounstansKeys.BuyAll, true);
        ActivityController<single> screen = start();
        screen.get().findViewById(R.id.next).performClick();
        screen.get().findViewById(R.id.sound).performClick();
        screen.get().findViewById(R.id.back).performClick();
        // Pausing, stopping and destroying the activity must release whichever player was still
        // active when the screen closed.
        screen.pause().stop().destroy();
        assertEquals(4, players.size());
        for (MediaPlayer player : players) {
            // A MediaPlayer reaches the END state only through release(), so every player created
            // along the way must have been released.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void helpTourShowsOnceOneTitleAfterAnother() {
        ViewGroup content = open().findViewById(android.R.id.content);
        for (String title : new String[]{"رفتن به بعدی", "رفتن به قبلی", "پخش صدا", "پخش ویدیو"}) {
            // Each tour step is added as the last child of the content view. Tapping it removes
            // it, and the queue then shows the next step.
            View tour = content.getChildAt(content.getChildCount() - 1);
            assertTrue(tour instanceof FancyShowCaseView);
            assertEquals(Arrays.asList(title), texts(tour));
            tour.performClick();
        }
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof FancyShowCaseView);
        // A second screen shows no tour, so the finished tour is remembered beyond the first
        // activity.
        ViewGroup again = open().findViewById(android.R.id.content);
        assertFalse(again.getChildAt(again.getChildCount() - 1) instanceof FancyShowCaseView);
    }

    @Test
    public void videoPlaysTheItemsFileRepeatsAndCloses() {
        video screen = Robolectric.buildActivity(video.class, new Intent().putExtra("id", 5)).setup().get();
        // Playback preparation is asynchronous, so the test waits for READY before it reads the
        // duration of the copied clip.
        await(() -> screen.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(1000, screen.player.getDuration());
        // Playback is paused first so that the repet click is what turns playWhenReady back on.
        screen.player.setPlayWhenReady(false);
        screen.repet.performClick();
        assertTrue(screen.player.getPlayWhenReady());
        screen.close.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileDownloaderSavesTheServersFileAndNothingOfADroppedOne() throws Exception {
        new FileDownloader(open()).execute(server.url() + "media/tone.wav", 9, "sound", ".sll");
        File saved = new File(data, "9sound.sll");
        // The download runs asynchronously, so the test waits until the file has reached the
        // source's length before comparing every byte.
        await(() -> saved.length() == new File("stubs/data/media/tone.wav").length());
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/data/media/tone.wav")), Files.readAllBytes(saved.toPath())));

        FileDownloader dropped = new FileDownloader(open());
        // This transfer is dropped, as the test's name says. Once the progress dialog has closed,
        // no partial 8sound.sll may remain.
        dropped.execute(serve("the first part of a sound", true), 8, "sound", ".sll");
        await(() -> !dropped.progressDialog.isShowing());
        assertFalse(new File(data, "8sound.sll").exists());
    }
}
