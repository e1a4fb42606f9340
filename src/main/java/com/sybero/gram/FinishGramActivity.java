/*
 * Final editing and export screen for a composed image: it loads the image file named by the "uri"
 * intent extra into a GramView and offers frame and filter tools in a drawer, plus rotation,
 * sharing and saving to the gallery. onCreate decodes the image, makes a 300x300 thumbnail that
 * both tools receive, wires every header and tool button to onClick and posts a setup task 100 ms
 * later. Five string labels, "none" by default, are sent with the share and save analytics events.
 * onDestroy releases the tools, the view and the thumbnail.
 */
package com.sybero.gram;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sybero.gram.control.GramView;
import com.sybero.gram.control.tool.DrawerContainer;
import com.sybero.gram.control.tool.FilterTool;
import com.sybero.gram.control.tool.FrameTool;
import com.sybero.gram.util.Analytics;
import com.sybero.gram.util.AnalyticsEvent;
import com.sybero.gram.util.Utils;
import com.flurry.android.FlurryAgent;
import com.mobiactivation.grambuddy_new.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FinishGramActivity extends BaseGramActivity implements View.OnClickListener
{
    private Context appContext = null;

    GramView gramView = null;

    private FrameTool frameTool = null;
    private FilterTool filterTool = null;

    private DrawerContainer drawerContainer = null;

    TextView frameButton;
    private TextView filterButton;
    private TextView rotateButton;
    private TextView leftButton;
    private TextView shareButton;
    private TextView saveButton;
    Uri savedUri = null;

    /**
     * Package-visible, unlike the other three labels, and nothing in this class assigns filter or
     * frame, so they stay "none" unless set from outside it.
     */
    String filter = "none";
    String frame = "none";
    private String stickers = "none";
    private String background = "none";
    private String font = "none";

    /**
     * Null when the image file was not found, which is why onDestroy checks it before recycling.
     */
    private Bitmap thumbnail = null;

    @Override
    protected void onDestroy()
    {
        FlurryAgent.onEndSession(this);
        filterTool.release();
        frameTool.release();
        gramView.release();
        // The thumbnail is recycled only after both tools that were handed it in onCreate have
        // been released.
        if (thumbnail != null)
            thumbnail.recycle();
        
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finishgram);
        screen=AnalyticsEvent.GRAM_FINISH;

        appContext = this;

        gramView = (GramView) findViewById(R.id.finishgram_gramview);
        drawerContainer = (DrawerContainer) findViewById(R.id.gram_drawercontainer);

        // Despite its key, the extra is used as a file path, passed both to the decoder and,
        // unchanged, to the view.
        String filePath = getIntent().getStringExtra("uri");

		Intent i=getIntent();
		
		// Each label keeps "none" when its extra is absent.
		if(i.hasExtra("stickers"))
		stickers=i.getStringExtra("stickers");
		if(i.hasExtra("background"))
			background=i.getStringExtra("background");
		if(i.hasExtra("font"))
			font=i.getStringExtra("font");
		
        try {
        	// This local shadows the String field background, so the analytics label is not
        	// changed here.
        	BitmapDrawable	background = new BitmapDrawable(getResources(), Utils.decodeFile(appContext, filePath));
        	
            gramView.setBackground(background, filePath);
            // extractThumbnail scales and center-crops to exactly 300x300. If decoding throws
            // FileNotFoundException, thumbnail stays null and both tools below are given null.
            thumbnail = ThumbnailUtils.extractThumbnail(background.getBitmap(), 300, 300);
        } catch (FileNotFoundException e) {
        	logError(e, "setBackground");
        }

        frameTool = new FrameTool(appContext);
        frameTool.setListener(new FramesSelectListener(this));

        filterTool = new FilterTool(appContext);
        filterTool.setListener(new FilterSelectListener(this));

        frameTool.setThumbnail(thumbnail);
        filterTool.setThumbnail(thumbnail);

        leftButton = (TextView) findViewById(R.id.header_textview_left);
        leftButton.setBackgroundResource(R.drawable.bg_header_back);

        shareButton = (TextView) findViewById(R.id.header_textview_right);
        saveButton= (TextView) findViewById(R.id.header_textview_rightextra);

        shareButton.setBackgroundResource(R.drawable.bg_header_share);
        saveButton.setBackgroundResource(R.drawable.bg_header_save);
        saveButton.setVisibility(View.VISIBLE);

        frameButton = (TextView) findViewById(R.id.finishgram_textview_frame);
        filterButton = (TextView) findViewById(R.id.finishgram_textview_filter);
        rotateButton = (TextView) findViewById(R.id.finishgram_textview_rotate);

        saveButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        Handler handler = new Handler();
        // The setup task runs about 100 ms later, after onCreate has returned.
        handler.postDelayed(new FinishGramRunnable(this), 100);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == frameButton.getId())
        {
            // Adding a tool to the drawer is what opens it. The drawer is emptied again by the
            // header back button, by rotate, or by onBackPressed.
            drawerContainer.addView(frameTool);
        }
        else if (v.getId() == filterButton.getId())
        {
            drawerContainer.addView(filterTool);
        }
        else if (v.getId() == leftButton.getId())
        {
            drawerContainer.removeAllViews();
            finish();
        }
        else if (v.getId() == shareButton.getId())
        {
            try
            {
            	// The export is written under a fixed file name, and that path is shared as a file
            	// URI together with a hashtag text. A failure anywhere in this block is shown as a
            	// toast and logged, and the analytics calls are skipped.
            	String shareImagePath = Utils.saveBitmap(gramView.exportBitmap(true), "share_temp.jpg");
            	
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpg");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, "#Grambuddy");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImagePath)));

                startActivity(Intent.createChooser(sharingIntent, "Share image"));

                trackEventWithDetails(AnalyticsEvent.SHARE_INFO);
                trackEvent(AnalyticsEvent.SHARE);
                
                
            }
            catch (Exception e)
            {
                Toast.makeText(appContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                logError(e, "shareImage");
            }
        }
        else if (v.getId() == rotateButton.getId())
        {
            drawerContainer.removeAllViews();
            gramView.rotate();
        }
        else if(v.getId() == saveButton.getId())
        {
        	try
            {
        		// The name is day and month followed by hours, minutes and seconds with no year,
        		// so two saves in the same second get the same name. Locale.US keeps the digits in
        		// one fixed form.
        		String filename="Grambuddy_"+new SimpleDateFormat("dd-MM-HHmmss", Locale.US).format(new Date())+".jpg";
        		savedUri = Utils.saveToPictures(gramView.exportBitmap(true), appContext,filename);
                
        		//to update media records in Media Scanner
        		MediaScannerConnection.scanFile(this, new String[] { savedUri.getPath() }, null, null);
        		
                // Analytics and the dialog are reached only if the export and scan did not throw.
                trackEventWithDetails(AnalyticsEvent.SAVE_INFO);
                trackEvent(AnalyticsEvent.SAVE);
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle("Gram Saved");
                adb.setIcon(R.drawable.ic_launcher);
                adb.setMessage("Gram saved to Gallery!!");
                adb.setPositiveButton("Preview", new OpenImageListener(this));
                adb.setNegativeButton("Continue", new NoOpDialogListener());
                adb.show();                     
                
            }
            catch (Exception e)
            {
                Toast.makeText(this, "Error:"+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                logError(e, "saveImage");
            }
        }
    }
    
    private void trackEventWithDetails(AnalyticsEvent event)
	{
		// The map always carries all five keys, with "none" for any label never set.
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("STICKERS", stickers);
		eventMap.put("FILTER", filter);
		eventMap.put("FRAME", frame);
		eventMap.put("BACKGROUND", background);
		eventMap.put("FONT", font);
		// debugMode comes from the base class, and when it is set no event is sent.
		if (!debugMode)
			Analytics.trackEvent(event, eventMap);

	}
    
    @Override
    public void onBackPressed()
    {
        // A child in the drawer means a tool is open, so back closes it. super.onBackPressed is
        // never called, so the system back key never leaves this screen and only the header back
        // button calls finish.
        if (drawerContainer.getChildCount() > 0)
            drawerContainer.removeAllViews();
        else
            Toast.makeText(appContext, "Please use top bar Back", Toast.LENGTH_SHORT).show();
    }
}
