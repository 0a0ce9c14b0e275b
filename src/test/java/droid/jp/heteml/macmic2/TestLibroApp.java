package droid.jp.heteml.macmic2;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * LibroApp under Robolectric. The device's media player is the host's part: it gets media info for
 * the sounds before LibroApp loads them, and the players made are kept for the tests to look at.
 */
public class TestLibroApp extends LibroApp {
    static final List<MediaPlayer> players = new ArrayList<>();

    @Override
    public void onCreate() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        super.onCreate();
    }
}
