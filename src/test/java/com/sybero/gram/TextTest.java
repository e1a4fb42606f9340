/*
 * Exercises the editor's text tools. Text items are added and edited through the input panel, and
 * emoji go into the text as image spans. The options drawer's toggles, sliders, align and style
 * change the selected text, and Done and back are checked while the input is open. The helpers
 * reach private fields with Device.field and find drawer controls by the start of their label
 * text, so a renamed label breaks these lookups.
 */
package com.sybero.gram;

import static org.junit.Assert.*;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.sticker.TextSticker;
import com.mobiactivation.grambuddy_new.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
	private GramActivity activity;
	private EditText input;

	@Before
	public void setUp() throws Exception {
		Device.newProcess();
		activity = Device.startEditor();
		input = (EditText) activity.findViewById(R.id.textinput_edittext);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private boolean inputShown() {
		return activity.findViewById(R.id.gram_textinput).isShown();
	}

	private TextView textView(int index) throws Exception {
		// Reads TextSticker's private textView, the view that renders the item.
		return (TextView) Device.field(activity.gramView.getItem(index), TextSticker.class, "textView");
	}

	@Test
	public void textButtonAddsNewTextItemAndOpensOptions() throws Exception {
		click(R.id.gram_textview_text);
		assertTrue(inputShown());
		assertEquals("", input.getText().toString());
		input.setText("Hello there");
		click(R.id.textinput_ok);
		assertFalse(inputShown());
		// The new text is item 0 and the default item moves to index 1.
		assertEquals("Hello there", ((TextSticker) activity.gramView.getItem(0)).getText().toString());
		assertEquals("Double tap to edit message", ((TextSticker) activity.gramView.getItem(1)).getText().toString());
		// After OK, the text options are selected and their drawer shows the Shadow control.
		assertTrue(activity.textOptionsLayout.isSelected());
		assertNotNull(findLabelled(activity.drawer, "Shadow"));
	}

	@Test
	public void editToolOpensSelectedTextAndReplacesIt() throws Exception {
		activity.gramView.selectItem(0, true);
		click(R.id.gram_textview_text_edit);
		assertTrue(inputShown());
		// The input starts empty even though the selected item shows the default message.
		assertEquals("", input.getText().toString());
		input.setText("First");
		click(R.id.textinput_ok);
		click(R.id.gram_textview_text_edit);
		assertEquals("First", input.getText().toString());
		input.append(" and second");
		click(R.id.textinput_ok);
		assertEquals("First and second", ((TextSticker) activity.gramView.getItem(0)).getText().toString());
		// Editing replaces the item's text; no second item appears.
		assertNull(activity.gramView.getItem(1));
	}

	@Test
	public void tappedEmojiGoesIntoTextItem() throws Exception {
		click(R.id.gram_textview_text);
		ViewGroup strip = Device.entries(activity.findViewById(R.id.layout_emoji_drawer_horizontalListView_category));
		// The emoji categories arrive by posted work, so this polls up to 100 rounds of 20 ms
		// sleep and 10 ms of looper time.
		for (int i = 0; i < 100 && strip.getChildCount() == 0; i++) {
			Thread.sleep(20);
			Device.idle(10);
		}
		assertEquals("faces", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals(2, strip.getChildCount());
		// The second category's grid is shown, and its first entry is the shape emoji below.
		strip.getChildAt(1).performClick();
		GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.layout_emoji_drawer_container)).getChildAt(0);
		assertEquals("emoji/shapes/box.png", grid.getAdapter().getItem(0));
		input.append("Hi ");
		// performItemClick at position 0 puts that emoji into the input.
		grid.performItemClick(null, 0, 0);
		click(R.id.textinput_ok);
		Editable text = ((TextSticker) activity.gramView.getItem(0)).getText();
		// The emoji takes one U+FFFC object replacement character, which carries the ImageSpan.
		assertEquals("Hi \uFFFC", text.toString());
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
		// The span reaches the rendering view as well; the range 0 to 4 covers the whole text.
		assertEquals(1, ((android.text.Spanned) textView(0).getText()).getSpans(0, 4, ImageSpan.class).length);
	}

	private static View findLabelled(View view, String label) {
		// startsWith lets labels that carry a value, such as "Align: Right", still match "Align".
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(label))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findLabelled(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	private SeekBar slider(String label) {
		// The slider is the second child of the label's parent.
		return (SeekBar) ((ViewGroup) findLabelled(activity.drawer, label).getParent()).getChildAt(1);
	}

	@Test
	public void optionsChangeSelectedText() throws Exception {
		activity.gramView.selectItem(0, true);
		click(R.id.gram_textview_text_options);
		TextView text = textView(0);
		for (String toggle : new String[] { "Shadow", "Border", "Strike", "Underline" })
			findLabelled(activity.drawer, toggle).performClick();
		// Shadow sets a radius of 3, Border a GradientDrawable background, and Strike and
		// Underline their paint flags.
		assertEquals(3, text.getShadowRadius(), 0.001);
		assertTrue(text.getBackground() instanceof GradientDrawable);
		assertTrue((text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		slider("Size").setProgress(40);
		// Size progress 40 gives a text size of 50.
		assertEquals(50, text.getTextSize(), 0.001);
		slider("Opacity").setProgress(40);
		// Opacity progress 40 gives a paint alpha of 100 on the sticker.
		assertEquals(100, ((Paint) Device.field(activity.gramView.getItem(0), Sticker.class, "paint")).getAlpha());

		Button align = (Button) findLabelled(activity.drawer, "Align");
		align.performClick();
		// One tap moves alignment to Right, and the button text follows.
		assertEquals("Align: Right", align.getText().toString());
		assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		findLabelled(activity.drawer, "Style").performClick();
		// One tap on Style gives bold.
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());

		findLabelled(activity.drawer, "Border").performClick();
		// A second Border tap removes the background.
		assertNull(text.getBackground());
	}

	@Test
	public void backHidesInputAndDoneWaitsForIt() throws Exception {
		click(R.id.gram_textview_text);
		click(R.id.header_textview_right);
		// Done while the input is open shows no progress dialog and starts no activity.
		Device.idle(500);
		assertFalse(activity.progressDialog.isShowing());
		assertNull(Device.nextStarted(activity));
		// Back only hides the input; the activity does not finish.
		activity.onBackPressed();
		assertFalse(inputShown());
		assertFalse(activity.isFinishing());
	}
}
