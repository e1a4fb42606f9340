/*
 * Satisfies the record interface without ever reading or casting the record argument, so any
 * object, null included, is accepted. It keeps no state of its own, so one instance can be shared
 * by all callers. Unlike the implementations that cast to the platform record, no method here can
 * throw ClassCastException. Code written against the interface gets fixed defaults from it, so
 * counts, indices and scroll values read as 0 and every flag reads false.
 */
package android.support.v4.view.accessibility;

import android.os.Parcelable;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Fallback implementation: getters return 0, false, null or an empty list, and setters and recycle
 * do nothing, so values set through it are never read back.
 */
class AccessibilityRecordStubImpl
    implements AccessibilityRecordCompat.AccessibilityRecordImpl
{
    /**
     * Always 0, as is getRemovedCount, so code comparing added and removed counts sees no change
     * in any record.
     */
    @Override
    public int getAddedCount(Object record)
    {
        return 0;
    }

    @Override
    public CharSequence getBeforeText(Object record)
    {
        return null;
    }

    @Override
    public CharSequence getClassName(Object record)
    {
        return null;
    }

    @Override
    public CharSequence getContentDescription(Object record)
    {
        return null;
    }

    /**
     * The current, from and to indices are all 0, together with an item count of 0, so every
     * record reports an empty range starting at position 0.
     */
    @Override
    public int getCurrentItemIndex(Object record)
    {
        return 0;
    }

    @Override
    public int getFromIndex(Object record)
    {
        return 0;
    }

    @Override
    public int getItemCount(Object record)
    {
        return 0;
    }

    /**
     * Both maximum scroll values are 0, the same as scrollX and scrollY, so the scroll position
     * never lies outside its bounds here.
     */
    @Override
    public int getMaxScrollX(Object record)
    {
        return 0;
    }

    @Override
    public int getMaxScrollY(Object record)
    {
        return 0;
    }

    @Override
    public Parcelable getParcelableData(Object record)
    {
        return null;
    }

    @Override
    public int getRemovedCount(Object record)
    {
        return 0;
    }

    @Override
    public int getScrollX(Object record)
    {
        return 0;
    }

    @Override
    public int getScrollY(Object record)
    {
        return 0;
    }

    @Override
    public AccessibilityNodeInfoCompat getSource(Object record)
    {
        // Callers must handle a null source, since this implementation never has one.
        return null;
    }

    @Override
    public List<CharSequence> getText(Object record)
    {
        // The empty list is immutable; adding text to it throws UnsupportedOperationException
        // instead of storing anything.
        return Collections.emptyList();
    }

    @Override
    public int getToIndex(Object record)
    {
        return 0;
    }

    /**
     * Every record reports window 0, so records from this implementation can't be told apart by
     * window.
     */
    @Override
    public int getWindowId(Object record)
    {
        return 0;
    }

    /**
     * Like every flag getter here, this returns false whatever was set, so records look unchecked,
     * disabled, not full screen, not a password and not scrollable.
     */
    @Override
    public boolean isChecked(Object record)
    {
        return false;
    }

    @Override
    public boolean isEnabled(Object record)
    {
        return false;
    }

    @Override
    public boolean isFullScreen(Object record)
    {
        return false;
    }

    @Override
    public boolean isPassword(Object record)
    {
        return false;
    }

    @Override
    public boolean isScrollable(Object record)
    {
        return false;
    }

    @Override
    public Object obtain()
    {
        // No record can be created here, so both obtain variants return null and callers must
        // check before passing the result back in.
        return null;
    }

    @Override
    public Object obtain(Object record)
    {
        return null;
    }

    /**
     * There is nothing to release because obtain never hands out a record, so any argument, null
     * included, has no effect.
     */
    @Override
    public void recycle(Object record)
    {
    }

    @Override
    public void setAddedCount(Object record, int value)
    {
    }

    @Override
    public void setBeforeText(Object record, CharSequence text)
    {
    }

    @Override
    public void setChecked(Object record, boolean value)
    {
    }

    @Override
    public void setClassName(Object record, CharSequence text)
    {
    }

    @Override
    public void setContentDescription(Object record, CharSequence text)
    {
    }

    @Override
    public void setCurrentItemIndex(Object record, int value)
    {
    }

    @Override
    public void setEnabled(Object record, boolean value)
    {
    }

    @Override
    public void setFromIndex(Object record, int value)
    {
    }

    @Override
    public void setFullScreen(Object record, boolean value)
    {
    }

    @Override
    public void setItemCount(Object record, int value)
    {
    }

    @Override
    public void setMaxScrollX(Object record, int value)
    {
    }

    @Override
    public void setMaxScrollY(Object record, int value)
    {
    }

    /**
     * The data is dropped, so getParcelableData keeps returning null afterwards.
     */
    @Override
    public void setParcelableData(Object record, Parcelable data)
    {
    }

    @Override
    public void setPassword(Object record, boolean value)
    {
    }

    @Override
    public void setRemovedCount(Object record, int value)
    {
    }

    @Override
    public void setScrollX(Object record, int value)
    {
    }

    @Override
    public void setScrollY(Object record, int value)
    {
    }

    @Override
    public void setScrollable(Object record, boolean value)
    {
    }

    /**
     * Neither setSource variant stores anything, so the view and any virtual descendant id are
     * lost and getSource keeps returning null.
     */
    @Override
    public void setSource(Object record, View source)
    {
    }

    @Override
    public void setSource(Object record, View root, int virtualDescendantId)
    {
    }

    @Override
    public void setToIndex(Object record, int value)
    {
    }
}
