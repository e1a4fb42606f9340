/*
 * Adds virtual-descendant sources, handing root and the virtual id straight to the platform
 * record; everything else is inherited.
 */
package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

final class AccessibilityRecordJellyBeanImpl extends AccessibilityRecordIcsMr1Impl
{
    @Override
    public final void setSource(Object record, View root, int virtualDescendantId)
    {
        ((AccessibilityRecord)record).setSource(root, virtualDescendantId);
    }
}
