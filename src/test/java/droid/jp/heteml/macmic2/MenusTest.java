/*
 * Drives each menu screen over the unpacked data and checks where its buttons lead. Menu_1 and
 * Menu_1_2 lead into sections, Menu_2 into chapters, Menu_3 into the slider, and Menu_paging into
 * Paging. It also checks Paging's page bounds and seek bar, Info's pages, and Setting's sound
 * switch. Screens are built straight from an intent and buttons are tapped through Data. What each
 * tap started is compared as a "Name param;" string. Each test starts from Data.ready() and keeps
 * the app in a field for the sound checks.
 */
package droid.jp.heteml.macmic2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private LibroApp app;

    @Before
    public void setUp() {
        app = Data.ready();
    }

    /**
     * Puts param as an int extra if it is an Integer and otherwise casts it to String, so any
     * other type fails here.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, Object param) {
        Intent intent = new Intent();
        if (param instanceof Integer) intent.putExtra(key, (Integer) param);
        else intent.putExtra(key, (String) param);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps each button of a column; each button's art must still show after the tap. */
    private static String column(Activity from, int id) {
        StringBuilder sb = new StringBuilder();
        ViewGroup column = from.findViewById(id);
        for (int i = 0; i < column.getChildCount(); i++) {
            View button = column.getChildAt(i);
            sb.append(Data.started(from, button)).append(';');
            // Draws the button's background at the button's size after the tap; createBitmap needs
            // a laid-out button with nonzero width and height.
            Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            Drawable art = button.getBackground();
            art.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
            art.draw(new Canvas(drawn));
            // The centre pixel must not be fully transparent, which shows the release left the art
            // visible.
            assertTrue(Color.alpha(drawn.getPixel(button.getWidth() / 2, button.getHeight() / 2)) > 0);
        }
        return sb.toString();
    }

    /**
     * Taps the view with each tag in turn and joins what each tap started.
     */
    private static String toolbar(Activity from, String... tags) {
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append(Data.started(from, from.getWindow().getDecorView().findViewWithTag(tag))).append(';');
        }
        return sb.toString();
    }

    @Test
    public void menu1ButtonsOpenTheirSections() throws Exception {
        Menu_1 menu = open(Menu_1.class, "param", 100);
        // The left column's buttons open sections 0 to 3 in order.
        assertEquals("Menu_2 0;Menu_2 1;Menu_2 2;Menu_2 3;", column(menu, R.id.btn_l));
        // The first right button opens Menu_1_2 with 200, and the rest open sections 4 to 6.
        assertEquals("Menu_1_2 200;Menu_2 4;Menu_2 5;Menu_2 6;", column(menu, R.id.btn_r));
        Screens.save(menu.getWindow().getDecorView(), "menu_1");
        assertEquals("Index_jp;Menu_paging;Setting;Info;", toolbar(menu, "index", "pageing", "setting", "info"));
    }

    @Test
    public void menu12ButtonsOpenTheOtherSectionsAndBackFinishes() throws Exception {
        Menu_1_2 menu = open(Menu_1_2.class, "param", 200);
        LinearLayout right = menu.findViewById(R.id.btn_r);
        // The first right button of Menu_1_2 starts nothing and does not finish the menu.
        assertEquals("nothing", Data.started(menu, right.getChildAt(0)));
        // substring(8) drops that button's "nothing;", which is 8 characters.
        assertEquals("Menu_2 10;Menu_2 11;Menu_2 12;", column(menu, R.id.btn_r).substring(8));
        assertEquals("Index_jp;Menu_paging;Setting;Info;", toolbar(menu, "index", "pageing", "setting", "info"));
        // substring(7) drops "finish;", because the first left button finishes the menu, as the
        // last assertion confirms.
        assertEquals("Menu_2 7;Menu_2 8;Menu_2 9;", column(menu, R.id.btn_l).substring(7));
        Screens.save(menu.getWindow().getDecorView(), "menu_1_2");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menu2ListsTheSectionsChaptersAndOpensTheirImages() throws Exception {
        // Section 2 holds four chapters, whose buttons open Menu_3 with p_codes 6 to 9.
        Menu_2 menu = open(Menu_2.class, "param", 2);
        LinearLayout list = menu.findViewById(R.id.btn_l);
        assertEquals(4, list.getChildCount());
        assertEquals("Chest axial CT lung", ((Button) list.getChildAt(0)).getText().toString());
        assertEquals("Chest coronary angiography", ((Button) list.getChildAt(1)).getText().toString());
        assertEquals("Menu_3 6;Menu_3 7;Menu_3 8;Menu_3 9;", column(menu, R.id.btn_l));
        Screens.save(menu.getWindow().getDecorView(), "menu_2");
        // Menu_2 carries the kind 2 toolbar, whose back button finishes the screen.
        assertEquals("Setting;Info;finish;", toolbar(menu, "setting", "info", "back"));
    }

    @Test
    public void menu3ShowsTheChaptersImagesInOrderAndOpensTheViewer() throws Exception {
        Menu_3 menu = open(Menu_3.class, "param", 6);
        Screens.save(menu.getWindow().getDecorView(), "menu_3");
        LinearLayout rows = menu.findViewById(R.id.thumbs);
        StringBuilder sids = new StringBuilder();
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) sids.append(row.getChildAt(i).getTag()).append(',');
        }
        // Chapter 6 holds sids 36-51, image_code running against the sid.
        assertEquals("51,50,49,48,47,46,45,44,43,42,41,40,39,38,37,36,", sids.toString());
        View first = ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        Data.tap(first);
        Intent viewer = shadowOf(menu).getNextStartedActivity();
        assertEquals(Menu_4_slider.class.getName(), viewer.getComponent().getClassName());
        // The first thumbnail holds sid 51, and a plain open sends no "mode".
        assertEquals("51", viewer.getStringExtra("param"));
        assertFalse(viewer.hasExtra("mode"));
    }

    @Test
    public void menuPagingOpensTheSixChapters() throws Exception {
        Menu_paging menu = open(Menu_paging.class, "param", 0);
        // The left column opens Paging with params 1, 3 and 5, and the right column with 2, 4 and
        // 6, top to bottom.
        assertEquals("Paging 1;Paging 3;Paging 5;", column(menu, R.id.paging_btn_l));
        assertEquals("Paging 2;Paging 4;Paging 6;", column(menu, R.id.paging_btn_r));
        Screens.save(menu.getWindow().getDecorView(), "menu_paging");
        assertEquals("Setting;Info;finish;", toolbar(menu, "setting", "info", "back"));
    }

    @Test
    public void pagingStopsAtBothEndsAndFollowsTheSeekBar() throws Exception {
        Paging paging = open(Paging.class, "param", 1);
        Screens.save(paging.getWindow().getDecorView(), "paging");
        assertNotNull(paging.pageView.getDrawable());
        View prev = paging.findViewById(R.id.ub_prev);
        View next = paging.findViewById(R.id.ub_next);
        SeekBar bar = paging.findViewById(R.id.seekBar2);
        Data.tap(prev);
        // Prev on page 1 stays at page 1.
        assertEquals(1, paging.page);
        for (int i = 0; i < 40; i++) Data.tap(next);
        // Forty taps stop at page 37; the bar's progress runs one below the page, so it reads 36.
        assertEquals(37, paging.page);
        assertEquals(36, bar.getProgress());
        // Progress 9 selects page 10; prev then gives page 9 and progress 8.
        bar.setProgress(9);
        assertEquals(10, paging.page);
        Data.tap(prev);
        assertEquals(9, paging.page);
        assertEquals(8, bar.getProgress());
        assertNotNull(paging.pageView.getDrawable());
        // The helper returns the scale after a pinch and after a double tap: 3, then back to 1.
        float[] scales = SliderTest.pinchThenDoubleTap(paging.pageView, paging.pageView);
        assertEquals(3, scales[0], 0.01);
        assertEquals(1, scales[1], 0.01);
        Data.tap(paging.findViewById(R.id.ub_back));
        assertTrue(paging.isFinishing());
    }

    @Test
    public void infoShowsEachPageAndCloses() throws Exception {
        Info info = open(Info.class, "param", 0);
        LinearLayout buttons = info.findViewById(R.id.buttonline);
        // The fourth button shows infoback_4, and the page's scroll returns to the top.
        Data.tap(buttons.getChildAt(3));
        ImageView page = info.findViewById(R.id.imageView1);
        assertEquals(R.drawable.infoback_4, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertEquals(0, info.findViewById(R.id.scrollView1).getScrollY());
        Screens.save(info.getWindow().getDecorView(), "info");
        info.findViewById(R.id.close).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void settingSwitchesTheSoundsAtOnce() throws Exception {
        Setting setting = open(Setting.class, "param", 0);
        Screens.save(setting.getWindow().getDecorView(), "setting");
        CheckBoxPreference sound = (CheckBoxPreference) setting.findPreference("sound");
        assertEquals(app.getString(R.string.sound_on), sound.getSummary());
        app.playClickSound();
        // Sound starts on, so the click sound's player plays; the test expects that player at
        // index 1.
        assertTrue(TestLibroApp.players.get(1).isPlaying());
        // Paused so that the later check sees only new playback.
        TestLibroApp.players.get(1).pause();

        // The preference listener must outlive a garbage collection.
        System.gc();
        sound.setChecked(false);
        // Runs the preference's pending change work so that the summary updates.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.sound_off), sound.getSummary());
        app.playClickSound();
        app.playMoveSound();
        app.playOkSound();
        app.playNgSound();
        // With sound off, none of the four sounds may start any player.
        for (android.media.MediaPlayer player : TestLibroApp.players) assertFalse(player.isPlaying());
        setting.findViewById(R.id.close).performClick();
        // The close button must finish the screen.
        assertTrue(setting.isFinishing());
    }
}
