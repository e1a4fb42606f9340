/*
 * Shows the user's artwork grouped into five type rows (backgrounds, stickers, frames, filters,
 * fonts) and keeps them current as downloads finish. onCreate prepares an in-memory image cache,
 * the artwork database and a DownloadManager with this activity as listener, then posts a refresh
 * task 100 ms later. createTabs builds the rows. Each finished download posts a refresh task to
 * the UI thread, and setToolShown reloads one row's adapter or all of them. Row bitmaps go through
 * loadBitmap, which fills the cache that onDestroy clears along with the listener registration.
 */
package com.sybero.gram;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybero.gram.artwork.ArtworkDatabase;
import com.sybero.gram.artwork.DownloadListener;
import com.sybero.gram.artwork.DownloadManager;
import com.sybero.gram.image.ImageCache;
import com.sybero.gram.util.Utils;
import com.mobiactivation.grambuddy_new.R;

public class ArtworkActivity extends BaseGramActivity implements View.OnClickListener, DownloadListener
{
    /**
     * Obtained in onCreate from the layout inflater system service and stays null before that.
     */
    LayoutInflater inflater = null;
    ArtworkDatabase artworkStore;
    private TextView leftHeader;
    private ImageCache imageCache;
    private Context appContext;

    /**
     * The five rows stay null until createTabs runs, so setToolShown and any code reading their
     * adapters depend on that call having happened.
     */
    private ArtworkTypeRow tabBackgrounds = null;
    private ArtworkTypeRow tabStickers = null;
    private ArtworkTypeRow tabFrames = null;
    private ArtworkTypeRow tabFilters = null;
    private ArtworkTypeRow tabFonts = null;

    DownloadManager downloadManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        imageCache = new ImageCache();
        appContext = this;

        setContentView(R.layout.activity_artwork);

        setTitle("My Artwork");
        leftHeader = (TextView) findViewById(R.id.header_textview_left);
        leftHeader.setBackgroundResource(R.drawable.bg_header_back);
        leftHeader.setOnClickListener(this);
        TextView rightHeader = (TextView) findViewById(R.id.header_textview_right);
        rightHeader.setVisibility(View.INVISIBLE);

        artworkStore = new ArtworkDatabase(this);

        downloadManager = new DownloadManager(this);
        downloadManager.addListener(this);

        inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Handler handler = new Handler();
        // The refresh runs about 100 ms later on this thread's looper, after onCreate has
        // returned.
        handler.postDelayed(new ArtworkRefreshRunnable(this), 100);
    }

    final void createTabs()
    {
        // The number given to each row is the same type id that setToolShown matches on, and rows
        // are added to the layout in this order.
        tabBackgrounds = new ArtworkTypeRow(this, 0, "BACKGROUNDS");
        tabStickers = new ArtworkTypeRow(this, 1, "STICKERS");
        tabFrames = new ArtworkTypeRow(this, 2, "FRAMES");
        tabFilters = new ArtworkTypeRow(this, 3, "FILTERS");
        tabFonts = new ArtworkTypeRow(this, 4, "FONTS");

        LinearLayout ll = (LinearLayout) findViewById(R.id.linearlayout_type);
        ll.addView(tabBackgrounds.rowView);
        ll.addView(tabStickers.rowView);
        ll.addView(tabFrames.rowView);
        ll.addView(tabFilters.rowView);
        ll.addView(tabFonts.rowView);
    }

    @Override
    protected final void setToolShown(int toolId, boolean isUpdated)
    {
        // Each id from 0 to 4 reloads only its own row, and any value other than 0 to 4 or 6 does
        // nothing.
        if (toolId == 0)
            tabBackgrounds.adapter.reload(true);
        else if (toolId == 1)
            tabStickers.adapter.reload(true);
        else if (toolId == 3)
            tabFilters.adapter.reload(true);
        else if (toolId == 2)
            tabFrames.adapter.reload(true);
        else if (toolId == 4)
            tabFonts.adapter.reload(true);
        else if (toolId == 6)
        {
            // 6 stands for every artwork type
            tabBackgrounds.adapter.reload(true);
            tabStickers.adapter.reload(true);
            tabFilters.adapter.reload(true);
            tabFrames.adapter.reload(true);
            tabFonts.adapter.reload(true);
        }
    }

    final BitmapDrawable loadBitmap(String path, boolean fromAssets)
    {
        // The cache is checked first, and only a non-null drawable is stored, so a path that fails
        // to load is tried again on every call and returns null each time.
        BitmapDrawable ret = imageCache.get(path);
        if (null == ret) {
            ret = Utils.loadDrawable(getResources(), path, fromAssets);
            if (null != ret) {
                imageCache.put(path, ret);
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == leftHeader.getId())
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering here stops the download manager from calling back into a destroyed
        // activity.
        imageCache.clear();
        downloadManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onDownloadComplete()
    {
        // runOnUiThread runs the refresh at once if already on the UI thread and otherwise queues
        // it there, since the row views may only be touched from that thread.
        runOnUiThread(new ArtworkTypeRefreshRunnable(this));
    }

}
