/*
 * Adds the maximum-scroll getters and setters to the record implementation it extends, reading and
 * writing them directly on the platform AccessibilityRecord passed in; all other methods are
 * inherited.
 */
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

/**
 * Every method casts record to AccessibilityRecord, so any other object throws ClassCastException.
 */
class AccessibilityRecordIcsMr1Impl extends AccessibilityRecordCompat.AccessibilityRecordIcsImpl
{
    @Override
    public int getMaxScrollX(Object record)
    {
        return ((AccessibilityRecord)record).getMaxScrollX();
    }

    @Override
    public int getMaxScrollY(Object record)
    {
        return ((AccessibilityRecord)record).getMaxScrollY();
    }

    /**
     * Writes straight to the passed record and keeps nothing in this object, so one instance can
     * serve every record.
     */
    @Override
    public void setMaxScrollX(Object record, int value)
    {
        ((AccessibilityRecord)record).setMaxScrollX(value);
    }

    @Override
    public void setMaxScrollY(Object record, int value)
    {
        ((AccessibilityRecord)record).setMaxScrollY(value);
    }
}
