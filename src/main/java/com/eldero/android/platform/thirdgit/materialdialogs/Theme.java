/*
 * Selects the dialog palette; MaterialDialog treats anything except DARK as light.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

/**
 * 对话框主题：浅色或深色
 */
public enum Theme {
	LIGHT, DARK
}
