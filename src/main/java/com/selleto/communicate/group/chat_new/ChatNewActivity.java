/*
 * Chat screen built on BaseChatActivity that has no bottom panel items, shows chatTitle in the top
 * bar and ignores panel clicks.
 */
package com.selleto.communicate.group.chat_new;

public class ChatNewActivity extends BaseChatActivity {
    @Override
    protected int[] getChatBottomResId() {
        return new int[0];
    }

    @Override
    protected String[] getChatBottomTitleStr() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(chatTitle);
    }

    @Override
    protected void onChatPanelClick(int chatPanelType) {

    }
}
