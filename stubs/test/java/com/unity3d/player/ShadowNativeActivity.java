/*
 * Stand-in for the Unity engine's native library, which NativeActivity loads in onCreate and unloads in
 * onDestroy. Under Robolectric there is no such library (and no dex class loader to find it), so this
 * Robolectric shadow runs Activity's own onCreate and onDestroy instead. Registered in robolectric.properties.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		Shadow.directlyOn(realActivity, Activity.class, "onCreate",
				ClassParameter.from(Bundle.class, savedInstanceState));
	}

	@Implementation
	protected void onDestroy() {
		Shadow.directlyOn(realActivity, Activity.class, "onDestroy");
	}
}
