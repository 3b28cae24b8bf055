/*
 * Rejects unwanted characters as they are typed into an EditText by rolling the field back. For
 * each edit, beforeTextChanged saves the current text as lastText unless the previous edit was
 * flagged. onTextChanged then scans the newly affected text and sets the flags for the chosen
 * filterType. afterTextChanged restores lastText and shows a toast when any flag is set. The flags
 * carry state between the three callbacks, and across the nested callbacks caused by the rollback.
 */
package com.eldero.android.product.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.LogUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;

public class TextFilterUtils {

    public static class FilterTextWatcher implements TextWatcher {

        private FilterTextWatcher() {
        }

        /**
         * Values other than 1, 2 and 3 make the watcher only log.
         */
        public static TextWatcher create(int filterType, EditText editText) {
            return new FilterTextWatcher(filterType, editText);
        }

        private FilterTextWatcher(int filterType, EditText editText) {
            this.filterType = filterType;
            this.editText = editText;
        }

        // filterType == 1  过滤表情
        // filterType == 2  过滤表情和表情空格
        // filterType == 3  过滤表情和表情空格和中文
        private int filterType;
        private EditText editText;

        /**
         * Last accepted text, restored on rollback; the first edit's beforeTextChanged sets it,
         * because the flags start false.
         */
        private String lastText;
        private boolean hasEmoji;
        private boolean hasChinese;
        private boolean hasEmojiSpace;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            LogUtils.d("x_log", "XWatcherUtils beforeTextChanged filterType= " + filterType);

            switch (filterType) {
                case 1:
                    //过滤表情
                    if (!hasEmoji) lastText = s.toString();
                    break;
                case 2:
                    //过滤表情 + 过滤表情空格
                    if (!hasEmoji && !hasEmojiSpace) lastText = s.toString();
                    break;
                case 3:
                    //过滤表情 + 过滤表情空格 + 中文
                    if (!hasEmoji && !hasChinese && !hasEmojiSpace) lastText = s.toString();
                    break;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            LogUtils.d("x_log", "XWatcherUtils onTextChanged filterType =" + filterType);

            switch (filterType) {
                case 1:
                    // Every edit that brings in text (count > 0) is checked, except one that
                    // leaves the field equal to lastText, such as the rollback itself. The scan
                    // runs from the insertion point to the end of the whole text, so characters
                    // already after the cursor are checked too.
                    if (count > 0 && !s.toString().equals(lastText)) {
                        // For example, inserting "x" at index 1 of "ab" gives start 1 and scans
                        // "xb".
                        String str = s.subSequence(start, s.length()).toString();
                        hasEmoji = InputValidator.containsEmoji(str);
                    } else {
                        // Deletions and the rollback clear the flag, which lets the next
                        // beforeTextChanged save text again.
                        hasEmoji = false;
                    }
                    break;
                case 2:
                    if (count > 0 && !s.toString().equals(lastText)) {
                        String str = s.subSequence(start, s.length()).toString();
                        hasEmoji = InputValidator.containsEmoji(str);
                        hasEmojiSpace = InputValidator.containsSpace(str);
                    } else {
                        hasEmoji = false;
                        hasEmojiSpace = false;
                    }
                    break;
                case 3:
                    if (count > 0 && !s.toString().equals(lastText)) {
                        String str = s.subSequence(start, s.length()).toString();
                        hasEmoji = InputValidator.containsEmoji(str);
                        hasChinese = InputValidator.containsChinese(str);
                        hasEmojiSpace = InputValidator.containsSpace(str);
                    } else {
                        hasEmoji = false;
                        hasChinese = false;
                        hasEmojiSpace = false;
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            LogUtils.d("x_log", "XWatcherUtils afterTextChanged filterType = " + filterType);

            switch (filterType) {
                case 1:
                    if (hasEmoji) {
                        // setText calls this watcher again. In that nested pass, beforeTextChanged
                        // keeps lastText because hasEmoji is still set, onTextChanged sees text
                        // equal to lastText and clears the flag, and afterTextChanged then does
                        // nothing. Example: in a field holding "ab", an emoji typed at the end
                        // sets hasEmoji; the field returns to "ab" with the cursor at 2, and a
                        // toast appears.
                        editText.setText(lastText);
                        editText.setSelection(lastText.length());
                        editText.invalidate();
                        ToastUtils.show(R.string.textwatcher_input_emoji_error);
                    }
                    break;
                case 2:
                    // Either flag triggers the same rollback as case 1, with its own message.
                    if (hasEmoji || hasEmojiSpace) {
                        editText.setText(lastText);
                        editText.setSelection(lastText.length());
                        editText.invalidate();
                        ToastUtils.show(R.string.textwatcher_input_emojispace_error);
                    }
                    break;
                case 3:
                    if (hasEmoji || hasEmojiSpace || hasChinese) {
                        editText.setText(lastText);
                        editText.setSelection(lastText.length());
                        editText.invalidate();
                        ToastUtils.show(R.string.textwatcher_input_emjspcchines_error);
                    }
                    break;
            }
        }
    }
}
