/*
 * Routes the to-do list's actions to this app's screens: today's reminders, and a shoot page
 * chosen by shoot type. When a started screen returns result code 33, an after-sale shoot screen
 * is opened.
 */
package com.selleto.app.juelaotou.modules.todo;

import android.content.Intent;

import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.todolibrary.TodoListFragment;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindActivity;

/**
 * 待办事
 */
public class JLTodoListFragment extends TodoListFragment {

    @Override
    protected void startTodayRemaind() {
        // Request code 22 marks results coming back from the reminder screen.
        startActivityForResult(new Intent(getActivity(), TodayRemindActivity.class), 22);
    }

    @Override
    public void startShootPage(ShootPageBundle bundle) {
        Intent intent = null;
        // shootType 2 opens the gathering shoot page, and any other value opens this app's own
        // shoot page.
        if (bundle.shootType == 2) {
            intent = new Intent(getActivity(), GatheringShootPageActivity.class);
        } else {
            intent = new Intent(getActivity(), JLShootPageActivity.class);
        }
        intent.putExtra("ShootPageBundle", bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 33 is checked whatever the request code was. The JJId, UserId and stepId
        // extras of the returned Intent are copied, with 0 as the default for missing ids.
        if (resultCode == 33) {
            // Any exception here, such as one from a null result Intent, is dropped and no screen
            // opens.
            try {
                Intent newIntent = new Intent(getActivity(), AFShootActivity.class);
                newIntent.putExtra("remind", 1);
                newIntent.putExtra("JJId", data.getIntExtra("JJId", 0));
                newIntent.putExtra("UserId", data.getStringExtra("UserId"));

                newIntent.putExtra("stepId", data.getIntExtra("stepId", 0));

                startActivity(newIntent);
            } catch (Exception e) {
            }

        }
    }
}
