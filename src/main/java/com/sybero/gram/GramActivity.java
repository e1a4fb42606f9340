/*
 * Runs the main editing screen. It wires a GramView canvas to the text, background, sticker, font,
 * colour and options tools and sends every button through one onClick; the done button exports
 * through ExportTask. The first layout pass adds the solid background and the default text sticker
 * through GramLayoutListener. Image picks go to ImagePicker with a request code and return through
 * onActivityResult, which turns the returned path into a background or a sticker. setToolShown
 * does nothing until toolsReady is set at the end of panel setup.
 */
package com.sybero.gram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybero.gram.artwork.ExpressGramService;
import com.sybero.gram.control.GramView;
import com.sybero.gram.control.tool.DrawerContainer;
import com.sybero.gram.control.tool.BackgroundPanel;
import com.sybero.gram.control.tool.ColorPanel;
import com.sybero.gram.control.tool.FontPanel;
import com.sybero.gram.control.tool.StickerPanel;
import com.sybero.gram.control.OptionsPanel;
import com.sybero.gram.control.TextInput;
import com.sybero.gram.dialog.AboutDialog;
import com.sybero.gram.dialog.ArtworkLoader;
import com.sybero.gram.dialog.PromoLoader;
import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.sticker.TextSticker;
import com.sybero.gram.util.AnalyticsEvent;
import com.sybero.gram.util.Utils;
import com.flurry.android.FlurryAgent;
import com.mobiactivation.grambuddy_new.R;

import java.io.IOException;

public class GramActivity extends BaseGramActivity implements View.OnClickListener {
	
	/**
	 * Request codes for startImagePicker.
	 */
	static int backgroundRequestCode = 0, stickerRequestCode = 1;
	
	Context context;
	
	/**
	 * Starts at creation time, so a back press within 2000 ms of opening exits at once instead of
	 * showing the toast.
	 */
	private long lastBackPressTime = System.currentTimeMillis();
	
	GramView gramView = null;
	DrawerContainer drawer = null;
	LinearLayout textToolLayout, textOptionsLayout, textFontLayout, textColorLayout, textEditLayout;
	private TextView textButton, backgroundButton, stickerButton, doneButton, backButton, artworkButton;
	private OptionsPanel optionsPanel = null;
	private BackgroundPanel backgroundPanel = null;
	private StickerPanel stickerPanel = null;
	private FontPanel fontPanel = null;
	ColorPanel colorPanel = null;
	
	ProgressDialog progressDialog = null;
	
	private TextInput textInput = null;
	/**
	 * True means the next entered text becomes a new sticker rather than replacing the selected
	 * item's text; TextInputListener clears it.
	 */
	boolean pendingNewText = false;
	
	String tempFileName = "gram.tmp";
	/**
	 * When true, the next back press reopens the background panel instead of closing the drawer;
	 * every click other than back clears it.
	 */
	boolean returnToBackground = false;
	
	/**
	 * The request code PickSourceListener passes on. -1 matches neither code, so startImagePicker
	 * then adds no size extra.
	 */
	int pickTarget = -1;
	/**
	 * Set only after every panel and listener exists, because setToolShown calls methods on the
	 * panels.
	 */
	private boolean toolsReady = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().getAttributes().format = PixelFormat.RGBA_8888;
		setContentView(R.layout.activity_gram);
		screen = AnalyticsEvent.GRAM_VIEW;
		
		context = this;
		// Static icon shared by all stickers, loaded before the layout listener creates the first
		// sticker.
		Sticker.rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_rotate);
		
		gramView = (GramView) findViewById(R.id.gram_gramview);
		
		textButton = (TextView) findViewById(R.id.gram_textview_text);
		backgroundButton = (TextView) findViewById(R.id.gram_textview_background);
		stickerButton = (TextView) findViewById(R.id.gram_textview_sticker);
		doneButton = (TextView) findViewById(R.id.header_textview_right);
		backButton = (TextView) findViewById(R.id.header_textview_left);
		artworkButton = (TextView) findViewById(R.id.header_textview_rightextra);
		artworkButton.setBackgroundResource(R.drawable.bg_header_artwork);
		artworkButton.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);
		stickerButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		artworkButton.setOnClickListener(this);
		
		textToolLayout = (LinearLayout) findViewById(R.id.gram_linearlayout_text_tool);
		textToolLayout.setVisibility(View.GONE);
		
		textOptionsLayout = (LinearLayout) findViewById(R.id.gram_textview_text_options);
		textColorLayout = (LinearLayout) findViewById(R.id.gram_textview_text_color);
		textFontLayout = (LinearLayout) findViewById(R.id.gram_textview_text_font);
		textEditLayout = (LinearLayout) findViewById(R.id.gram_textview_text_edit);
		
		textOptionsLayout.setOnClickListener(this);
		textColorLayout.setOnClickListener(this);
		textFontLayout.setOnClickListener(this);
		textEditLayout.setOnClickListener(this);
		
		textInput = new TextInput(findViewById(R.id.gram_textinput), this);
		drawer = (DrawerContainer) findViewById(R.id.gram_drawercontainer);
		// The listener needs the gram view's measured size, which exists only after layout, and it
		// removes itself after one run.
		gramView.getViewTreeObserver().addOnGlobalLayoutListener(new GramLayoutListener(this));
		
		stickerPanel = new StickerPanel(context);
		colorPanel = new ColorPanel(context);
		backgroundPanel = new BackgroundPanel(context);
		fontPanel = new FontPanel(context);
		optionsPanel = new OptionsPanel(context);
		
		optionsPanel.setVisibility(View.VISIBLE);
		textToolLayout.setVisibility(View.VISIBLE);
		
		gramView.setListener(new GramViewListener(this));
		textInput.setListener(new TextInputListener(this));
		
		stickerPanel.setListener(new CustomArtworkListener(this));
		colorPanel.setListener(new ColorBackgroundListener(this));
		backgroundPanel.setListener(new ArtworkChoiceListener(this));
		fontPanel.setListener(new TypefaceListener(this));
		optionsPanel.setListener(new EditSettingsListener(this));
		
		// Set before the loaders run, so any setToolShown call made from here on reaches the
		// panels.
		toolsReady = true;
		new ArtworkLoader(this).checkArtwork();
		new PromoLoader(this).showIfNeeded();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait..");
		
		// Starts ExpressGramService with the action string exactly as the service expects it.
		Intent intent = new Intent(this, ExpressGramService.class);
		intent.setAction("action_dwonload_artwork");
		startService(intent);
	}
	
	public final void showTools(){
		backgroundPanel.show();
		stickerPanel.show();
		fontPanel.show();
		colorPanel.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 123 is the artwork screen's code; the slide-back animation plays whatever the result.
		if(requestCode == 123)
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		
		// A cancelled pick or a missing intent skips straight to super.
		if(resultCode == RESULT_OK && data != null){
			try {
				if(requestCode == backgroundRequestCode) {
					Bundle extras = data.getExtras();
					if(extras != null) {
						String path = extras.getString("data_uri");
						// The "data_uri" path is decoded into a bitmap and stored with the
						// background, together with the path.
						gramView.setBackground(new BitmapDrawable(getResources(), Utils.decodeFile(context, path)), path);
					}
				} else if(requestCode == stickerRequestCode) {
					Bundle extras = data.getExtras();
					if(extras != null) {
						String path = extras.getString("data_uri");
						Bitmap sticker = new BitmapDrawable(getResources(), Utils.decodeFile(context, path)).getBitmap();
						gramView.addSticker(new Sticker(sticker, "custom"));
					}
				}
			} catch (Exception e) {
				// Every exception here, whatever its cause, is logged with the request code and
				// shown to the user as the same too-large message.
				logError(e, "onActivityResult-RC-" + requestCode);
				Toast.makeText(this, "Selected image is too large", Toast.LENGTH_SHORT).show();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// The header's left button opens the About dialog rather than navigating back.
		if(v.getId() == backButton.getId()) {
			new AboutDialog(context).show();
		} else {
			// Every other click first clears the back-to-background flag and deselects the three
			// text tabs, so at most one tab is reselected below.
			returnToBackground = false;
			textFontLayout.setSelected(false);
			textColorLayout.setSelected(false);
			textOptionsLayout.setSelected(false);
			
			if(v.getId() == backgroundButton.getId()){
				// Index -1 clears the selection before the panel opens.
				gramView.selectItem(-1, true);
				drawer.addView(backgroundPanel);
			} else if(v.getId() == stickerButton.getId()){
				gramView.selectItem(-1, true);
				drawer.addView(stickerPanel);
			} else if(v.getId() == textButton.getId()){
				gramView.selectItem(-1, true);
				textInput.setText(new SpannableStringBuilder(""));
				// Marks the coming text entry as a new sticker.
				pendingNewText = true;
			} else if(v.getId() == textFontLayout.getId()){
				drawer.addView(fontPanel);
				textFontLayout.setSelected(true);
			} else if(v.getId() == textColorLayout.getId()){
				drawer.addView(colorPanel);
				textColorLayout.setSelected(true);
			} else if(v.getId() == textOptionsLayout.getId()){
				drawer.addView(optionsPanel);
				textOptionsLayout.setSelected(true);
			} else if(v.getId() == textEditLayout.getId()){
				Sticker selected = gramView.getItem(gramView.getSelectedIndex());
				if(selected != null && selected instanceof TextSticker) {
					// The default sticker text "Double tap to edit message" contains this phrase,
					// so editing the placeholder starts from an empty input.
					if(((TextSticker)selected).getText().toString().contains("tap to edit message"))
						textInput.setText(new SpannableStringBuilder(""));
					else
						textInput.setText(((TextSticker) selected).getText());
				}
			} else if(v.getId() == R.id.gram_sticker_textview_camera){
				startImagePicker(stickerRequestCode, ImagePicker.FROM_CAMERA);
			} else if(v.getId() == R.id.gram_sticker_textview_gallary){
				startImagePicker(stickerRequestCode, ImagePicker.FROM_GALLERY);
				
			} else if(v.getId() == doneButton.getId()){
				// Export starts only while the text input is closed, and only after the selection
				// is cleared.
				if(!textInput.isShowing()) {
					gramView.selectItem(-1, true);
					new ExportTask(this).execute();
				}
				
			} else if(v.getId() == artworkButton.getId()){
				Intent intent = new Intent(context, ArtworkActivity.class);
				startActivityForResult(intent, 123);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Ends the FlurryAgent session here, apart from the Analytics session that the base class
		// closes in onStop.
		FlurryAgent.onEndSession(this);
		
		// Four panels and the gram view are released; optionsPanel and textInput are only set to
		// null.
		gramView.release();
		backgroundPanel.release();
		stickerPanel.release();
		fontPanel.release();
		colorPanel.release();
		
		textInput = null;
		
		optionsPanel = null;
		backgroundPanel = null;
		stickerPanel = null;
		fontPanel =  null;
		colorPanel = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Checks in order: close the text input, reopen the background panel, close the drawer,
		// then the double-press exit. After 3 s idle, one press shows the toast, a second press
		// 1500 ms later exits, and a press 2500 ms later shows the toast again.
		textFontLayout.setSelected(false);
		textColorLayout.setSelected(false);
		textOptionsLayout.setSelected(false);
		
		if(textInput.isShowing()) {
			textInput.hide(true);
		} else if (returnToBackground) {
			returnToBackground = false;
			drawer.addView(backgroundPanel);
		} else if (drawer.getChildCount() > 0) {
			drawer.removeAllViews();
		} else if(System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(context, "Press back twice to exit", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * The background picker gets the gram view's width as "size" and the sticker picker gets 400;
	 * any other code sends no size.
	 */
	final void startImagePicker(int requestCode, int source) {
		Intent intent = new Intent(GramActivity.this, ImagePicker.class);
		intent.putExtra("pick_from", source);
		if(requestCode == backgroundRequestCode) {
			intent.putExtra("size", gramView.getWidth());
		} else if(requestCode == stickerRequestCode) {
			intent.putExtra("size", 400);
		}
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * A null editable gives the placeholder text. If the font fails to load, the sticker keeps its
	 * text but gets none of the size, colour or gravity, because they follow in the same try.
	 */
	final TextSticker createTextItem(Editable editable) {
		TextSticker sticker = new TextSticker(context);
		if(editable == null)
			sticker.setText(new SpannableStringBuilder("Double tap to edit message"));
		else
			sticker.setText(editable);
		
		try {
			sticker.setTypeface(Utils.loadTypeface("fonts/akbar.ttf", context), "fonts/akbar.ttf");
			sticker.setTextSize(30);
			sticker.setTextColor(Color.parseColor("#008b8b"));
			sticker.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sticker;
	}
	
	/**
	 * Item 0 is Camera and 1 is Gallery; PickSourceListener maps them to the picker's sources.
	 */
	final void showPickSourceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick your choice")
    	.setItems(new String[]{"Camera", "Gallery"}, new PickSourceListener(this));
		builder.show();
	}
	
	@Override
	protected final void setToolShown(int type, boolean isUpdated) {
		if(toolsReady) {
			if(type == 0) {
				if(isUpdated)
					backgroundPanel.show();
				else
					backgroundPanel.hide();
			} else if(type == 1) {
				if(isUpdated)
					stickerPanel.show();
				else
					stickerPanel.hide();
			} else if(type == 4) {
				if(isUpdated)
					fontPanel.show();
				else
					fontPanel.hide();
			} else if(type == 5) {
				if(isUpdated)
					colorPanel.show();
				else
					colorPanel.hide();
			}
		}
	}
}
