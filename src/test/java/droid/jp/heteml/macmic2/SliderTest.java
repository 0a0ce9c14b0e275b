/*
 * Robolectric tests of the slider activity. Each test opens it with a sid in "param" and,
 * optionally, mode "index". It then drives the activity with hand-built touch events and idles the
 * main looper, so that posted work and animations finish before the asserts. Helpers read picture
 * rows from the database, grab pixels to judge a button's tint, and check the test app's media
 * players for sounds. Each page is a row of pageList: field 1 is the picture file and field 2 is
 * the page's sid.
 */
package droid.jp.heteml.macmic2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
    /**
     * Set anew before each test; the tests use it only to read string resources.
     */
    private LibroApp app;

    @Before
    public void setUp() {
        app = Data.ready();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test starts. The index flag switches each picture to its "_あり" form.
     */
    private static Menu_4_slider open(String sid, boolean index) {
        Intent intent = new Intent().putExtra("param", sid);
        if (index) intent.putExtra("mode", "index");
        return Robolectric.buildActivity(Menu_4_slider.class, intent).setup().get();
    }

    /** The pic row's file for picture f. */
    private static String pic(String f) {
        // Reads column r of the first row whose f matches. An f with no row leaves the cursor
        // before the first row, so getString throws and the test fails at once.
        Cursor c = LibroApp.picDb.getReadableDatabase().rawQuery("SELECT r FROM pic WHERE f=?", new String[] { f });
        c.moveToFirst();
        String r = c.getString(0);
        c.close();
        return r;
    }

    /**
     * Collects field i of every page in pageList order, so a whole column can be compared as one
     * string.
     */
    private static List<String> column(Menu_4_slider slider, int i) {
        List<String> values = new ArrayList<>();
        for (String[] page : slider.pageList) values.add(page[i]);
        return values;
    }

    private static void event(View view, int action, long time, float x, float y) {
        // The down time is 30 ms before the event time. The event goes back to MotionEvent's pool
        // once dispatched.
        MotionEvent e = MotionEvent.obtain(time - 30, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the picture from fromX to toX quickly. */
    private static void fling(Menu_4_slider slider, float fromX, float toX) {
        // Four events 10 ms apart on the same y: a 400-pixel move in 30 ms gives a fast fling,
        // while a move of a few pixels gives almost none. Idling afterwards lets the page-turn
        // work run.
        long t = SystemClock.uptimeMillis();
        event(slider.flipper, MotionEvent.ACTION_DOWN, t, fromX, 300);
        event(slider.flipper, MotionEvent.ACTION_MOVE, t + 10, (fromX + toX) / 2, 300);
        event(slider.flipper, MotionEvent.ACTION_MOVE, t + 20, toX, 300);
        event(slider.flipper, MotionEvent.ACTION_UP, t + 30, toX, 300);
        ShadowLooper.idleMainLooper();
    }

    /** The colour a view shows at (x, y). */
    private static int colourAt(View view, int x, int y) {
        // Redraws the view into a bitmap of its own size, so the view must already have a non-zero
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static String tint(int colour) {
        int red = Color.red(colour), blue = Color.blue(colour);
        // A channel counts only if it beats the other by more than 40. For example, R 40 with B
        // 200 is "blue", and R 120 with B 150 is "none".
        return blue > red + 40 ? "blue" : red > blue + 40 ? "red" : "none";
    }

    private static boolean played(int sound) {
        // The sound number indexes TestLibroApp.players in creation order. Pausing a player that
        // is playing means the next check of that sound sees only a fresh start.
        MediaPlayer player = TestLibroApp.players.get(sound);
        boolean playing = player.isPlaying();
        if (playing) player.pause();
        return playing;
    }

    private static void singleTap(Menu_4_slider slider) {
        // A down and an up 50 ms apart at one spot, then 500 ms of idle time, so that any wait for
        // a second tap is over before the asserts run.
        long t = SystemClock.uptimeMillis();
        event(slider.flipper, MotionEvent.ACTION_DOWN, t, 300, 300);
        event(slider.flipper, MotionEvent.ACTION_UP, t + 50, 300, 300);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static void segment(Menu_4_slider slider, int mode) {
        // Finds the segment tagged "screen-N" anywhere in the window and sends only a down at (5,
        // 5); the tests expect the switch to happen on that down.
        event(slider.getWindow().getDecorView().findViewWithTag("screen-" + mode),
                MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesAreTheChaptersPicturesInImageCodeOrder() {
        // 胸-横-CT肺-14 (sid 38) is the 14th of chapter 6 and has an English picture.
        Menu_4_slider plain = open("38", false);
        // Field 2 runs from 51 down to 36, so sid 38 sits at index 13, the 14th page.
        assertEquals(13, plain.currentIndex);
        assertEquals("[51, 50, 49, 48, 47, 46, 45, 44, 43, 42, 41, 40, 39, 38, 37, 36]", column(plain, 2).toString());
        // With no locale qualifier, the "_eng" picture is chosen where one exists; page 12 has
        // none and keeps its plain picture.
        assertEquals(pic("胸_横_ct肺_14_eng"), plain.pageList.get(13)[1]);
        assertEquals(pic("胸_横_ct肺_13"), plain.pageList.get(12)[1]);
        // Index mode keeps the "_eng" choice and uses its "_あり" form.
        Menu_4_slider index = open("38", true);
        assertEquals(pic("胸_横_ct肺_14_eng_あり"), index.pageList.get(13)[1]);
        assertEquals(pic("胸_横_ct肺_13_あり"), index.pageList.get(12)[1]);
    }

    /** The explanation panel's lines. */
    private static String explanation(Menu_4_slider slider) {
        // The lines panel is the second child of the tab's parent. Each line's text is followed by
        // "|", so three lines give three bars.
        ViewGroup lines = (ViewGroup) ((ViewGroup) slider.tabLayout.getParent()).getChildAt(1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) sb.append(((TextView) lines.getChildAt(i)).getText()).append('|');
        return sb.toString();
    }

    @Test
    @Config(qualifiers = "+ja")
    public void aJapaneseDeviceGetsTheJapanesePicturesAndExplanation() {
        // Under the ja qualifier, the plain picture is chosen even though an "_eng" one exists.
        assertEquals(pic("胸_横_ct肺_14"), open("38", false).pageList.get(13)[1]);
        Menu_4_slider index = open("38", true);
        assertEquals(pic("胸_横_ct肺_14_あり"), index.pageList.get(13)[1]);
        assertEquals("胸部 横断 CT 肺野 胸-横-CT肺-14|14枚目の画像です。|番号の付いた部位を確かめましょう。|",
                explanation(index));
    }

    @Test
    public void explanationTabCyclesAndFollowsThePage() throws Exception {
        Menu_4_slider slider = open("38", true);
        Screens.save(slider.getWindow().getDecorView(), "slider-index");
        assertEquals("Chest axial CT lung 胸-横-CT肺-14|Image 14 of the chapter.|Find the numbered parts.|",
                explanation(slider));
        // The expected x positions assume a window 960 pixels wide. half is -(50880 / 100), which
        // is -508 after integer division. closed is -960 + 44, which is -916.
        float half = -(960 * 53 / 100), closed = -960 + 44;
        assertEquals(half, slider.slideContainer.getX(), 0);
        // Each press on the tab moves the panel one step from half: open at 0, then closed, then
        // back to half.
        float[] cycle = { 0, closed, half };
        for (float expected : cycle) {
            press(slider.tabLayout, MotionEvent.ACTION_DOWN, 5);
            assertEquals(expected, slider.slideContainer.getX(), 0);
        }
        // The panel is at half again here, and a press on the lines area closes it.
        press(((ViewGroup) slider.tabLayout.getParent()).getChildAt(1), MotionEvent.ACTION_DOWN, 5);
        assertEquals(closed, slider.slideContainer.getX(), 0);
        // A leftward fling to the next page refills the lines with that page's title.
        fling(slider, 500, 100);
        assertTrue(explanation(slider).startsWith("Chest axial CT lung 胸-横-CT肺-15|"));
    }

    @Test
    public void toolbarButtonsAndTheirSwitch() {
        Menu_4_slider slider = open("38", false);
        View root = slider.getWindow().getDecorView();
        assertEquals("Setting", Data.started(slider, root.findViewWithTag("setting")));
        assertEquals("Info", Data.started(slider, root.findViewWithTag("info")));
        // Home starts Menu_1 with param 100 and FLAG_ACTIVITY_CLEAR_TOP, so any activities above
        // an existing Menu_1 are finished.
        Data.tap(root.findViewWithTag("home"));
        Intent home = org.robolectric.Shadows.shadowOf(slider).getNextStartedActivity();
        assertEquals(Menu_1.class.getName(), home.getComponent().getClassName());
        assertEquals(100, home.getIntExtra("param", 0));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Off takes the back button out of the window. On replaces itself with back, and a tap on
        // back finishes the activity.
        Data.tap(root.findViewWithTag("off"));
        assertNull(root.findViewWithTag("back"));
        Data.tap(root.findViewWithTag("on"));
        assertNull(root.findViewWithTag("on"));
        assertEquals("finish", Data.started(slider, root.findViewWithTag("back")));
    }

    /** Two fingers spread from 100 to 300 pixels apart, then a double tap. */
    static float[] pinchThenDoubleTap(View view, android.widget.ImageView page) {
        // Pointer 1 goes down at 500 beside pointer 0 at 400, then both spread to 300 and 600. The
        // gap grows from 100 to 300, a factor of 3. The result pairs MSCALE_X after the pinch with
        // MSCALE_X after the double tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, t, 400));
        // Shifting index 1 into the action marks pointer 1 as the one going down or up.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t + 10, 400, 500));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, t + 20, 300, 600));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t + 30, 300, 600));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, t + 40, 300));
        float[] zoomed = new float[9];
        page.getImageMatrix().getValues(zoomed);
        // The taps start a second after the pinch, well clear of its last up. They are down/up
        // pairs at 0, 60, 120 and 180 ms, which make one double tap.
        t += 1000;
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(fingers(i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, t + 60 * i, 400));
        }
        ShadowLooper.idleMainLooper();
        float[] reset = new float[9];
        page.getImageMatrix().getValues(reset);
        return new float[] { zoomed[android.graphics.Matrix.MSCALE_X], reset[android.graphics.Matrix.MSCALE_X] };
    }

    /**
     * Builds an event with pointer ids 0 to n-1 at the given x values and a fixed y of 300. The
     * down time equals the event time, and the meta state, buttons, device, edge flags, source and
     * flags are all zero.
     */
    private static MotionEvent fingers(int action, long time, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsThePictureAndADoubleTapResetsIt() {
        Menu_4_slider slider = open("38", false);
        // The threefold spread should give a scale of 3, and the double tap should bring it back
        // to 1.
        float[] scales = pinchThenDoubleTap(slider.flipper, slider.currentPage());
        assertEquals(3, scales[0], 0.01);
        assertEquals(1, scales[1], 0.01);
    }

    @Test
    public void flingsTurnPagesAndStopAtBothEnds() throws Exception {
        // sid 51 is the first page. A 10-pixel drag is too short to turn a page. A 400-pixel
        // leftward fling goes to the next page, a rightward one goes back, and a second rightward
        // fling at index 0 changes nothing.
        Menu_4_slider slider = open("51", false);
        Screens.save(slider.getWindow().getDecorView(), "slider-plain");
        assertEquals(2, slider.flipper.getChildCount());
        fling(slider, 100, 110);
        assertEquals(0, slider.currentIndex);
        fling(slider, 500, 100);
        assertEquals(1, slider.currentIndex);
        assertEquals(3, slider.flipper.getChildCount());
        assertEquals(1, slider.flipper.getDisplayedChild());
        fling(slider, 100, 500);
        fling(slider, 100, 500);
        assertEquals(0, slider.currentIndex);
        assertEquals(0, slider.flipper.getDisplayedChild());

        // sid 36 is the last of the 16 pages, so a leftward fling there leaves the index at 15.
        Menu_4_slider last = open("36", false);
        assertEquals(15, last.currentIndex);
        fling(last, 500, 100);
        assertEquals(15, last.currentIndex);
        fling(last, 100, 500);
        assertEquals(14, last.currentIndex);
    }

    @Test
    public void eachSegmentShowsItsPanelOnly() throws Exception {
        Menu_4_slider slider = open("38", false);
        ViewGroup bg = slider.findViewById(R.id.menu_4_bg);
        ViewGroup bar = slider.findViewById(R.id.quizbar);
        ViewGroup wheel = slider.findViewById(R.id.qustionwheel);

        // Segment 1 keeps slideContainer in menu_4_bg with index pictures. Segment 2 detaches it
        // and fills the quiz bar. Segment 3 empties the bar and fills the wheel. Segment 0 empties
        // both and returns to the plain "_eng" pictures.
        segment(slider, 1);
        Screens.save(slider.getWindow().getDecorView(), "slider-explanation");
        assertTrue(slider.slideContainer.getParent() == bg);
        assertEquals(pic("胸_横_ct肺_14_eng_あり"), slider.pageList.get(13)[1]);
        assertEquals(0, bar.getChildCount() + wheel.getChildCount());

        segment(slider, 2);
        Screens.save(slider.getWindow().getDecorView(), "slider-answers");
        assertNull(slider.slideContainer.getParent());
        assertTrue(bar.getChildCount() > 0);
        assertEquals(0, wheel.getChildCount());

        segment(slider, 3);
        Screens.save(slider.getWindow().getDecorView(), "slider-wheel");
        assertEquals(0, bar.getChildCount());
        assertTrue(wheel.getChildCount() > 0);

        segment(slider, 0);
        assertEquals(0, bar.getChildCount() + wheel.getChildCount());
        assertEquals(pic("胸_横_ct肺_14_eng"), slider.pageList.get(13)[1]);
    }

    @Test
    public void answerPanelJudgesThePressedNumber() {
        // sid 1 has eight quiz rows, numbered 1 to 8.
        Menu_4_slider slider = open("1", false);
        segment(slider, 2);
        List<View> buttons = new ArrayList<>();
        for (Object b : AnswerPanel.answerButtons) buttons.add((View) b);
        // Thirteen answer buttons are checked, and only those numbered within the eight quiz rows
        // are enabled.
        for (int i = 0; i < 13; i++) assertEquals("button " + (i + 1), i < 8, buttons.get(i).isEnabled());
        // Eight rows exist, but only five questions are asked.
        assertEquals(5, slider.quizBar.quizView.questionCount);

        // The score is read as the 1-based number of the right button. The wrong button is the
        // next one, wrapping round: for example, right 8 gives index 8 % 8 = 0, which is button 1.
        int right = slider.quizBar.quizView.getCurrentScore();
        View rightButton = buttons.get(right - 1);
        View wrongButton = buttons.get(right % 8);
        // Pixels are read at x = 6 and half the button's height.
        int y = rightButton.getHeight() / 2;
        // The right button turns blue and sound 2 plays on press. The tint clears 900 ms after
        // release.
        event(rightButton, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        assertEquals("blue", tint(colourAt(rightButton, 6, y)));
        assertTrue(played(2));
        event(rightButton, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 5, 5);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals("none", tint(colourAt(rightButton, 6, y)));

        // A wrong button turns red and plays sound 3.
        event(wrongButton, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        assertEquals("red", tint(colourAt(wrongButton, 6, y)));
        assertTrue(played(3));
        event(wrongButton, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 5, 5);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);

        // Pressing the fourteenth button lights the right answer's button blue until 900 ms after
        // release.
        event(buttons.get(13), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        assertEquals("blue", tint(colourAt(rightButton, 6, y)));
        event(buttons.get(13), MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 5, 5);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals("none", tint(colourAt(rightButton, 6, y)));
    }

    @Test
    public void quizAsksFiveAtMostAndNextStopsAtTheLast() {
        Menu_4_slider slider = open("1", false);
        segment(slider, 2);
        QuizView quiz = slider.quizBar.quizView;
        // Inside the question area's first child, the question text is child 1 and the next button
        // is child 2.
        ViewGroup inner = (ViewGroup) ((ViewGroup) slider.findViewById(R.id.question)).getChildAt(0);
        View next = inner.getChildAt(2);
        TextView question = (TextView) inner.getChildAt(1);
        // Six taps go past the fifth question. The index stays at 4, counted from 0, and next
        // loses its background.
        for (int i = 0; i < 6; i++) Data.tap(next);
        assertEquals(4, quiz.questionIndex);
        assertNull(next.getBackground());
        assertTrue(question.getText().toString().startsWith("Q5/5"));
    }

    @Test
    public void anImageWithNoQuizHidesThePanelAndATapTogglesIt() {
        // sid 2 has no quiz, so the bar is hidden and the question text is quizz_no.
        Menu_4_slider slider = open("2", false);
        segment(slider, 2);
        View bar = slider.findViewById(R.id.quizbar);
        assertEquals(View.GONE, bar.getVisibility());
        ViewGroup inner = (ViewGroup) ((ViewGroup) slider.findViewById(R.id.question)).getChildAt(0);
        assertEquals(app.getString(R.string.quizz_no), ((TextView) inner.getChildAt(1)).getText().toString());

        // On a page with a quiz a single tap shows the panel, and the next hides it.
        fling(slider, 100, 500);
        // Each tap is followed by 500 ms of idle time, so each counts as single and toggles the
        // bar.
        singleTap(slider);
        assertEquals(View.VISIBLE, bar.getVisibility());
        singleTap(slider);
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static void press(View view, int action, float y) {
        // x is fixed at 20, and only the y position varies.
        event(view, action, SystemClock.uptimeMillis(), 20, y);
    }

    @Test
    public void wheelJudgesTheCentreItemAndScrollsToTheAnswer() {
        Menu_4_slider slider = open("1", false);
        segment(slider, 3);
        WheelView wheel = QuizWheelPanel.wheel;
        List<String> answers = QuizWheelPanel.answers;
        // Eight answers plus a last "Answer" entry at index 8.
        assertEquals(9, answers.size());
        assertEquals("Answer", answers.get(8));
        int right = answers.indexOf(slider.questionWheel.quizView.getCurrentAnswer());
        // WheelView measures five rows tall, so height / 5 is one row. x sits 3 pixels from the
        // right edge, where the centre band's tint is read.
        int centre = wheel.getHeight() / 2;
        int row = wheel.getHeight() / 5;
        int x = wheel.getWidth() - 3;

        // a(right, false) jumps to the right item without animating. A tap on the centre row then
        // judges it: blue, with sound 2.
        wheel.a(right, false);
        press(wheel, MotionEvent.ACTION_DOWN, centre);
        press(wheel, MotionEvent.ACTION_UP, centre);
        assertEquals("blue", tint(colourAt(wheel, x, centre)));
        assertTrue(played(2));
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals("none", tint(colourAt(wheel, x, centre)));

        // A drag by one row brings the neighbour to the centre.
        int step = right > 0 ? 1 : -1;
        // The drag moves row - 4 pixels. That is more than half a row, so the move handler shifts
        // the current item by one, but less than a whole row, so it cannot shift two. With step 1
        // the rows move down and item right - 1 comes in. At right 0 the drag goes up instead and
        // brings item 1, which still equals right - step.
        press(wheel, MotionEvent.ACTION_DOWN, centre - step * (row / 2 - 2));
        press(wheel, MotionEvent.ACTION_MOVE, centre + step * (row / 2 - 2));
        press(wheel, MotionEvent.ACTION_UP, centre + step * (row / 2 - 2));
        assertEquals(right - step, wheel.e());
        assertEquals("red", tint(colourAt(wheel, x, centre)));
        assertTrue(played(3));
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);

        // Judging item 8, "Answer", scrolls the wheel back to the right item.
        wheel.a(8, false);
        press(wheel, MotionEvent.ACTION_DOWN, centre);
        press(wheel, MotionEvent.ACTION_UP, centre);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(right, wheel.e());

        // The quiz for sid 260 adds the quiz_wheel_addin entry to the wheel.
        Menu_4_slider withExtra = open("260", false);
        segment(withExtra, 3);
        assertTrue(QuizWheelPanel.answers.contains(app.getString(R.string.quiz_wheel_addin)));
    }
}
