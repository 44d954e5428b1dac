/*
 * Tests audio on the Hymn screen against a local HymnalServer that serves files from a temporary
 * folder. start copies the database, writes a 20000-byte 3.mp3, starts the server and points
 * Config.GET_AUDIO and the JVM's HTTP proxy at it; stop reverses each of these so later tests see
 * the usual values. Hymn 3 has a file and hymn 4 does not, which gives the playing path and the
 * no-audio path. ShadowMediaPlayer plays only addresses it has media info for, and mediaAt
 * registers that info.
 */
package com.ws.ewehymnal.hymn;

import static com.ws.ewehymnal.Screen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.danikula.videocache.HttpProxyCacheServer;

import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Screen;
import com.ws.ewehymnal.database.DBHelper;
import com.ws.ewehymnal.volley.AudioCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import server.HymnalServer;

@RunWith(RobolectricTestRunner.class)
public class HymnAudioTest {

    @Rule
    public TemporaryFolder audio = new TemporaryFolder();

    /**
     * The GET_AUDIO value is saved here because start overwrites the static field and stop has to
     * restore it.
     */
    private final String getAudio = Config.GET_AUDIO;
    private HymnalServer server;
    private Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        new DBHelper(app, "hymns").createDataBase();
        Files.write(audio.newFile("3.mp3").toPath(), new byte[20000]);
        // Port 0 lets the server pick a free port, which getPort then reports.
        server = new HymnalServer(0, audio.getRoot(), "1.83.10");
        server.start();
        Config.GET_AUDIO = "http://127.0.0.1:" + server.getPort() + "/ewe_hymnal/api/v1/audio/";
        // The app's own audio address (R.string.a_u) reaches the stand-in through the JVM's proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy properties apply to the whole JVM, so stop has to clear them again.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() {
        server.stop();
        Config.GET_AUDIO = getAudio;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String audioUrl(String number) {
        // The address is R.string.a_u, then the hymn number, then R.string.ext; it is the same
        // address the proxy caches and mediaAt registers.
        return RuntimeEnvironment.getApplication().getString(R.string.a_u) + number + RuntimeEnvironment.getApplication().getString(R.string.ext);
    }

    /** The device's part: the player is told the length of the media at this address. */
    private static void mediaAt(String address) {
        // The media info gives that data source a 60000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static int icon(Hymn hymn) {
        // The play button's drawable resource id shows whether it currently shows play or pause.
        return shadowOf(((ImageButton) hymn.findViewById(R.id.music_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playAsksTheServerThenPlaysPausesSeeksAndCachesTheAudio() throws Exception {
        mediaAt(audioUrl("3"));
        Hymn hymn = HymnTest.open("3", "0").get();
        View loader = hymn.findViewById(R.id.music_loader);
        SeekBar bar = hymn.findViewById(R.id.musicseekbar);
        assertEquals(View.GONE, hymn.findViewById(R.id.audio_offline).getVisibility());
        hymn.findViewById(R.id.music_play).performClick();
        // The loader shows while the server is being asked. Once the pause icon appears, playback
        // has started, the loader is hidden and the seek bar is enabled.
        assertEquals(View.VISIBLE, loader.getVisibility());
        until(() -> icon(hymn) == R.drawable.ic_action_pause);
        assertEquals(View.INVISIBLE, loader.getVisibility());
        assertTrue(bar.isEnabled());

        bar.setProgress(50);
        // Setting progress 50 and calling the listener with fromUser true acts as a user drag;
        // after one second of looper time the bar must be at 50 or later.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        Screen.idle(1000);
        assertTrue(bar.getProgress() >= 50);

        // A second tap pauses playback and brings back the play icon.
        hymn.findViewById(R.id.music_play).performClick();
        assertEquals(R.drawable.ic_action_play, icon(hymn));

        // Once played, the proxy holds the whole file, and hymn 3 plays from it without the server.
        HttpProxyCacheServer proxy = AudioCache.getProxy(app);
        // isCached becomes true only once the proxy holds the whole file, and that local file must
        // match the served bytes exactly.
        until(() -> proxy.isCached(audioUrl("3")));
        String cached = proxy.getProxyUrl(audioUrl("3"));
        assertArrayEquals(Files.readAllBytes(new File(audio.getRoot(), "3.mp3").toPath()),
                Files.readAllBytes(new File(Uri.parse(cached).getPath()).toPath()));
        // With the server stopped, a new Hymn 3 must show the offline mark and play from the
        // cached address without any toast.
        server.stop();
        mediaAt(cached);
        Hymn again = HymnTest.open("3", "0").get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.audio_offline).getVisibility());
        again.findViewById(R.id.music_play).performClick();
        until(() -> icon(again) == R.drawable.ic_action_pause);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHymnWithoutAudioShowsTheNoAudioDialog() {
        // Hymn 4 has no file in the folder, so play ends in the no_audio_available dialog with the
        // loader hidden.
        Hymn hymn = HymnTest.open("4", "0").get();
        hymn.findViewById(R.id.music_play).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(hymn.getString(R.string.no_audio_available), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.INVISIBLE, hymn.findViewById(R.id.music_loader).getVisibility());
    }

    @Test
    public void aReplyThatComesAfterTheHymnWasLeftIsDropped() {
        ActivityController<Hymn> left = HymnTest.open("4", "0");
        left.get().findViewById(R.id.music_play).performClick();
        // The first Hymn is torn down right after its request. Its reply must be dropped, so once
        // the second Hymn's reply has arrived, exactly one dialog has been shown.
        left.pause().stop().destroy();
        Hymn hymn = HymnTest.open("4", "0").get();
        hymn.findViewById(R.id.music_play).performClick();
        until(() -> hymn.findViewById(R.id.music_loader).getVisibility() == View.INVISIBLE);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aServerThatCannotBeReachedGivesTheFailedToConnectToast() {
        // With the server down the request fails, which gives the failed_to_connect toast and
        // hides the loader.
        server.stop();
        Hymn hymn = HymnTest.open("3", "0").get();
        hymn.findViewById(R.id.music_play).performClick();
        until(() -> hymn.getString(R.string.failed_to_connect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, hymn.findViewById(R.id.music_loader).getVisibility());
    }

    @Test
    public void noNetworkShowsTheMobileDataAndWifiDialog() {
        Hymn hymn = HymnTest.open("3", "0").get();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // All networks are removed and one with null info is added, so the connection check finds
        // nothing connected; the dialog offering mobile data and wifi then shows at once, with no
        // wait.
        connectivity.clearAllNetworks();
        // A network that went away during the check has no info left.
        connectivity.addNetwork(ShadowNetwork.newInstance(7), null);
        hymn.findViewById(R.id.music_play).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(hymn.getString(R.string.check_internet_connection_to_stream_audio),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(hymn.getString(R.string.mobile_data), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(hymn.getString(R.string.wifi), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
