/*
 * Declares the callbacks MessagePresenter uses to hand the message screen refreshed pages,
 * appended pages, an empty result and a load-more failure.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.infolist.InfoListItem;

import java.util.List;

public class MessageContract {

	public interface MessageView extends BaseView {

		void showRefreshedMessages(List<InfoListItem> messages);

		void showMoreMessages(List<InfoListItem> messages);

		void showEmpty();

		void showLoadFailure();

	}

}
