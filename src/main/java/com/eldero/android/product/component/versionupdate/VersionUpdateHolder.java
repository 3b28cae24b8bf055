/*
 * Lets an activity or fragment run the version check through a headless VersionCheckFragment. The
 * fragment is found or added under a fixed tag in the given fragment manager. The constructors
 * only build a lazy holder; the fragment is looked up or created on the first checkVersion call
 * and then cached.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class VersionUpdateHolder {

	/**
	 * The tag is used both to add and to find the fragment. If a fragment of another class holds
	 * this tag in the same manager, the cast in findFragment throws.
	 */
	static final String TAG = "a";

	public VersionUpdateHolder(FragmentActivity activity) {
		valueHolder = createHolder(activity.getSupportFragmentManager());
	}

	public VersionUpdateHolder(Fragment fragment) {
		valueHolder = createHolder(fragment.getChildFragmentManager());
	}

	LazyValue<VersionCheckFragment> valueHolder;

	// Finds or adds the headless fragment on first access only
	private LazyValue<VersionCheckFragment> createHolder(final FragmentManager fragmentManager) {
		return new LazyValue<VersionCheckFragment>() {
			private VersionCheckFragment value;

			@Override
			public VersionCheckFragment get() {
				return load();
			}

			// Synchronized so that two concurrent first calls cannot each add a fragment. Later
			// calls return the cached value.
			public synchronized  VersionCheckFragment load() {
				if(value == null)
					value = getOrCreateFragment(fragmentManager);
				return value;
			}
		};
	}

	private VersionCheckFragment getOrCreateFragment(FragmentManager fragmentManager) {
		VersionCheckFragment versionCheckFragment = findFragment(fragmentManager);
		boolean fragmentNoCreated = (versionCheckFragment == null);
		if(fragmentNoCreated) {
			versionCheckFragment = new VersionCheckFragment();
			// commitNow attaches the fragment at once, so a second holder on the same manager
			// finds and reuses it through findFragmentByTag instead of adding another.
			fragmentManager.beginTransaction().add(
					versionCheckFragment,
					TAG).commitNow();
		}
		return versionCheckFragment;
	}

	private VersionCheckFragment findFragment(FragmentManager fragmentManager) {
		return (VersionCheckFragment)fragmentManager.findFragmentByTag(TAG);
	}

	@FunctionalInterface
	public interface LazyValue<V> {
		V get();
	}

	public void checkVersion(String type) {
		checkVersion(type, null);
	}

	public void checkVersion(String type, Dialog waitDialog) {
		valueHolder.get().checkVersion(type, waitDialog);
	}
}
