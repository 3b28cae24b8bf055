/*
 * Contract a host activity implements so a fragment can register itself as the current back-key
 * handler and ask for the home bottom bar to be hidden or shown.
 */
package com.eldero.android.product.base.column.interfaceClass;

import com.eldero.android.product.base.column.fragment.BackHandledFragment;

/**
 * 宿主Activity实现：记录要先处理返回键的Fragment，并按Fragment的要求显示或隐藏首页底部导航
 */
public interface BackHandledInterface {

	void setSelectedFragment(BackHandledFragment selectedFragment);

	void notifyHomeBottomHide(BackHandledFragment backHandledFragment);

	void notifyHomeBottomShow(BackHandledFragment backHandledFragment);
}
