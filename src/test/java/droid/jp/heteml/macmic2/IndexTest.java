/*
 * Checks the index screens against the unpacked data. It covers Index_jp's keypad for each device
 * language, its tabs and toolbar, and the request a key sends to Index_view. It also checks the
 * name list for a letter, the slider opening at a name's image, and the tab that sends a result
 * back to Index_jp. Each test starts from Data.ready() and saves screenshots of the screens it
 * builds. Robolectric does not launch started activities, so each one is rebuilt from its recorded
 * intent.
 */
package droid.jp.heteml.macmic2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    /**
     * Expected output of keys(): one entry per key with a trailing comma, in build order, with "-"
     * for a disabled key.
     */
    private static final String ALPHABET =
            "A,B,C,D,E,F,G,H,I,-,J,K,L,M,N,O,P,Q,R,S,T,U,-,-,V,-,-,-,-,-,";
    /**
     * The same format for the kana keypad on a Japanese device.
     */
    private static final String KANA = "あ,い,う,え,お,か,き,く,け,こ,さ,し,す,せ,そ,た,ち,つ,-,と,"
            + "な,に,-,-,の,は,ひ,ふ,-,ほ,ま,み,-,-,も,-,-,ゆ,-,よ,ら,り,-,れ,ろ,わ,-,-,-,-,";

    @Before
    public void setUp() {
        Data.ready();
    }

    /** The keypad's keys in the order they were made; "-" for a disabled one. */
    private static String keys(Activity index) {
        StringBuilder sb = new StringBuilder();
        ViewGroup keypad = index.findViewById(R.id.keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) keypad.getChildAt(i);
            for (int k = 0; k < line.getChildCount(); k++) {
                TextView key = (TextView) line.getChildAt(k);
                // An enabled key must show its tag as text, and a disabled key must show no text.
                assertEquals(key.isEnabled() ? key.getTag() : "", key.getText().toString());
                sb.append(key.isEnabled() ? key.getTag() : "-").append(',');
            }
        }
        return sb.toString();
    }

    private static Index_view list(String key) {
        return Robolectric.buildActivity(Index_view.class,
                new Intent().putExtra("param", key)).setup().get();
    }

    @Test
    public void alphabetKeypadOnlyOnANonJapaneseDevice() throws Exception {
        Index_jp index = Robolectric.buildActivity(Index_jp.class).setup().get();
        Screens.save(index.getWindow().getDecorView(), "index_jp");
        // On a non-Japanese device the top bar is expected to hold a single child.
        assertEquals(1, ((ViewGroup) index.findViewById(R.id.topbar)).getChildCount());
        assertEquals(ALPHABET, keys(index));
        View root = index.getWindow().getDecorView();
        // Data.started must report Setting, Info and finish for the three toolbar buttons.
        assertEquals("Setting;Info;finish;", Data.started(index, root.findViewWithTag("setting"))
                + ";" + Data.started(index, root.findViewWithTag("info"))
                + ";" + Data.started(index, root.findViewWithTag("back")) + ";");
    }

    @Test
    @Config(qualifiers = "+ja")
    public void kanaKeypadFirstOnAJapaneseDeviceWithTabsToSwitch() throws Exception {
        Index_jp index = Robolectric.buildActivity(Index_jp.class).setup().get();
        Screens.save(index.getWindow().getDecorView(), "index_jp-ja");
        assertEquals(KANA, keys(index));
        View root = index.getWindow().getDecorView();
        // On this screen the abc tab swaps in the alphabet keypad and aiu swaps the kana back,
        // both in place.
        Data.tap(root.findViewWithTag("abc"));
        assertEquals(ALPHABET, keys(index));
        Data.tap(root.findViewWithTag("aiu"));
        assertEquals(KANA, keys(index));
    }

    @Test
    public void aKeyListsItsNamesAndANameOpensTheViewerAtItsImage() throws Exception {
        Index_jp index = Robolectric.buildActivity(Index_jp.class).setup().get();
        index.getWindow().getDecorView().findViewWithTag("S").performClick();
        // A key asks for a result with request code 0 and passes its letter as "param".
        ShadowActivity.IntentForResult asked = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(0, asked.requestCode);
        assertEquals("S", asked.intent.getStringExtra("param"));

        Index_view view = list("S");
        Screens.save(view.getWindow().getDecorView(), "index_view");
        assertEquals("S", ((TextView) view.findViewById(R.id.textlineview)).getText().toString());
        ListView names = view.findViewById(R.id.listView1);
        // The letter S lists three names, in the order asserted below.
        assertEquals(3, names.getAdapter().getCount());
        assertEquals("Spleen,Stomach,Sternum", names.getAdapter().getItem(0) + ","
                + names.getAdapter().getItem(1) + "," + names.getAdapter().getItem(2));
        // The alphabet tab is the marked one.
        assertEquals(R.drawable.ui_06_abcbutton_on, shadowOf(view.getWindow().getDecorView()
                .findViewWithTag("abc").getBackground()).getCreatedFromResId());

        // Clicks the second name, at position 1 with id 1.
        names.performItemClick(names, 1, 1);
        Intent slider = shadowOf(view).getNextStartedActivity();
        assertEquals("index", slider.getStringExtra("mode"));
        String sid = slider.getStringExtra("param");
        // The slider must receive the sid that getImageSid derives from that name's file name.
        assertEquals(Index_view.getImageSid((String) view.filenames.get(1)), sid);

        Menu_4_slider viewer = Robolectric.buildActivity(Menu_4_slider.class, slider).setup().get();
        Screens.save(viewer.getWindow().getDecorView(), "index-slider");
        // Element 2 of the current page entry is the sid, which shows the viewer opened at that
        // image.
        assertEquals(sid, viewer.pageList.get(viewer.currentIndex)[2]);
        assertTrue(viewer.slideContainer.isShown());
    }

    @Test
    @Config(qualifiers = "+ja")
    public void theOtherTabReturnsToIndexJpWithThatKeypad() throws Exception {
        Index_jp index = Robolectric.buildActivity(Index_jp.class).setup().get();
        index.getWindow().getDecorView().findViewWithTag("か").performClick();
        Intent asked = shadowOf(index).getNextStartedActivityForResult().intent;
        Index_view view = Robolectric.buildActivity(Index_view.class, asked).setup().get();
        Screens.save(view.getWindow().getDecorView(), "index_view-ja");
        // Here the list was opened from the kana keypad, so its abc tab finishes with RESULT_OK
        // instead of switching in place.
        Data.tap(view.getWindow().getDecorView().findViewWithTag("abc"));
        assertTrue(view.isFinishing());
        Intent result = shadowOf(view).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        // Handing the result back to Index_jp must leave it showing the alphabet keypad.
        shadowOf(index).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals(ALPHABET, keys(index));
    }
}
