/*
 * Declares the callbacks the splash presenter uses to push the image, the entity and gallery-save
 * results to the screen.
 */
package com.eldero.android.product.component.splash;

import com.eldero.android.complat.base.BaseView;

public class SplashContract {

    interface SplashView extends BaseView {

        void showSplashImage(String imagePath);

        void showSplashEntity(SplashEntity splashBean);

        void onSaveSuccess();

        void onSaveFailed();

    }

}
