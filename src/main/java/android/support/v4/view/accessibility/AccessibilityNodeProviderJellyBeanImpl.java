/*
 * Lets the platform's accessibility framework query a compatibility bridge. The platform calls
 * this provider, and each call goes straight to the bridge given at construction, whose result is
 * returned.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Adapts the platform provider to the bridge: each callback is forwarded unchanged, so virtual
 * view ids are handled only in the bridge.
 */
final class AccessibilityNodeProviderJellyBeanImpl extends AccessibilityNodeProvider
{
    /**
     * Every callback dereferences it, so it must be non-null before the platform first queries
     * this provider.
     */
    private AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge bridge;

    AccessibilityNodeProviderJellyBeanImpl(AccessibilityNodeProviderCompatJellyBean.AccessibilityNodeInfoBridge bridge)
    {
        this.bridge = bridge;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
    {
        // Throws ClassCastException if the bridge returns anything but a platform
        // AccessibilityNodeInfo.
        return (AccessibilityNodeInfo)this.bridge.createAccessibilityNodeInfo(virtualViewId);
    }

    /**
     * Returns the bridge's raw list as it is, so its elements are whatever the bridge put there;
     * nothing is converted here.
     */
    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId)
    {
        return this.bridge.findAccessibilityNodeInfosByText(text, virtualViewId);
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments)
    {
        return this.bridge.performAction(virtualViewId, action, arguments);
    }
}
