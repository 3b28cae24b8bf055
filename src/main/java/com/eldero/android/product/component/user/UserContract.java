/*
 * Defines the view side that UserPresenter drives. It supplies form input, receives login success
 * and invalid-account notices, and exposes optional result callbacks.
 */
package com.eldero.android.product.component.user;

import com.eldero.android.complat.base.BaseView;

/**
 * 登录、注册、修改密码界面与 UserPresenter 之间的约定
 */
public interface UserContract {

    interface UserView extends BaseView {

        String getLoginId();

        String getPassword();

        String getCode();

        String getName();

        /** 登录成功，用户已保存 */
        void onLoginSuccess();

        /** 账号（手机号或邮箱）格式不对 */
        void showInvalidLoginId();

        /** 手机验证码发送结果：空串表示已发送，否则为错误信息 */
        default void onSendCodeResult(String resultMsg) {
        }

        /**
         * Default no-op bodies let each screen implement only the callbacks it actually uses.
         */
        default void onComplete() {
        }

        default void onSubmitDone() {
        }

        default void onVerifyResult(String result) {
        }

        /** 邮箱验证码发送结果：空串表示已发送，否则为错误信息 */
        default void setLoginId(String loginId) {
        }

        /** 登录、注册、修改密码失败时的信息 */
        default void setPassword(String result) {
        }
    }
}
