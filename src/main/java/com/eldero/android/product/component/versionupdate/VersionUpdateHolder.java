package com.eldero.android.product.component.versionupdate;

import android.support.v4.app.i;
import android.support.v4.app.j;
import android.support.v4.app.n;

public class VersionUpdateHolder {

	static final String TAG = "a";

	public VersionUpdateHolder(j activity) {
		valueHolder = createHolder(activity.g());
	}

	public VersionUpdateHolder(i fragment) {
		valueHolder = createHolder(fragment.q());
	}

	LazyValue<VersionCheckFragment> valueHolder;

	// Finds or adds the headless fragment on first access only
	private LazyValue<VersionCheckFragment> createHolder(final n fragmentManager) {
		return new LazyValue<VersionCheckFragment>() {
			private VersionCheckFragment value;

			@Override
			public VersionCheckFragment get() {
				return load();
			}

			public synchronized  VersionCheckFragment load() {
				if(value == null)
					value = getOrCreateFragment(fragmentManager);
				return value;
			}
		};
	}

	private VersionCheckFragment getOrCreateFragment(n fragmentManager) {
		VersionCheckFragment versionCheckFragment = findFragment(fragmentManager);
		boolean fragmentNoCreated = (versionCheckFragment == null);
		if(fragmentNoCreated) {
			versionCheckFragment = new VersionCheckFragment();
			fragmentManager.a().a(
					versionCheckFragment,
					TAG).e();
		}
		return versionCheckFragment;
	}

	private VersionCheckFragment findFragment(n fragmentManager) {
		return (VersionCheckFragment)fragmentManager.a(TAG);
	}

	@FunctionalInterface
	public interface LazyValue<V> {
		V get();
	}

	public void checkVersion(String type) {
		valueHolder.get().checkVersion(type);
	}
}
