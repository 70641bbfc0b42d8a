package com.pelvavex;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** Empty shadows (robolectric.properties) in place of Robolectric's fake tab classes, so the framework's own tab code runs. */
public final class RealTabs {
	@Implements(TabHost.class) public static class Host extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class Spec {}
	@Implements(TabActivity.class) public static class Tabs extends ShadowActivity {
		@RealObject Activity self;

		/** The activity's real parent (ShadowActivity keeps its own, unset for children of a LocalActivityManager). */
		@Implementation protected Activity getParent() {
			return ReflectionHelpers.getField(self, "mParent");
		}
	}
	@Implements(ActivityGroup.class) public static class Group extends ShadowActivity {}

	/** Android 15's launch of a child activity asks the sdk sandbox, which the host lacks: that flag off before the first child. */
	@Implements(LocalActivityManager.class) public static class Children {
		static {
			final Object real = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
					new Class<?>[] { FeatureFlags.class },
					(p, m, args) -> m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(real, args)));
		}
	}
}
