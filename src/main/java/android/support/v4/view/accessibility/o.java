package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Adapts the platform provider to the bridge: each callback is forwarded unchanged, so virtual
 * view ids are handled only in the bridge.
 */
final class o extends AccessibilityNodeProvider
{
    private AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge a;

    o(AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge bridge)
    {
        this.a = bridge;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
    {
        // Throws ClassCastException if the bridge returns anything but a platform
        // AccessibilityNodeInfo.
        return (AccessibilityNodeInfo)this.a.createAccessibilityNodeInfo(virtualViewId);
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId)
    {
        return this.a.findAccessibilityNodeInfosByText(text, virtualViewId);
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments)
    {
        return this.a.performAction(virtualViewId, action, arguments);
    }
}
