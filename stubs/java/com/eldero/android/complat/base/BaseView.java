// Stand-in for the maker's complat library (not published): BaseView, the parent of every MVP view contract.
package com.eldero.android.complat.base;

/**
 * Callbacks a presenter may call on any view. Each is a no-op here; a screen overrides the ones
 * it shows. createPresenter is the hook the view bases call to create the presenter, and
 * onPresenterDetach is called by BasePresenter.detachView.
 */
public interface BaseView {

    default void createPresenter() {
    }

    default void onPresenterDetach() {
    }

    default void showLoading() {
    }

    default void showProgress() {
    }

    default void hideLoading() {
    }

    default void hideLoading2() {
    }

    default void showEmptyView() {
    }

    default void showMessage(String message) {
    }

    default void onShowMessage(String message) {
    }

    default void onMessage(String message) {
    }

    default void toastMessage(String message) {
    }

    default void showRefreshTip(String message) {
    }

    default void showError(String message) {
    }

    default void showErrorMessage(String message) {
    }

    default void onError(String message) {
    }

    default void disableActions() {
    }
}
