/*
 * Sets the split of work between the contacts screen and its presenter. The view only receives
 * finished lists, messages and a loading-stopped signal. The presenter loads from the server or
 * from given data, filters, sorts and handles selection, and getSelectedIds and getGroupName read
 * back what the user picked.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.ArrayList;
import java.util.List;

public class ContactsContract {


    public interface View extends BaseView {
        void refreshContactsList(List<LinkmanResponse.LinkmanInfo> data);

        void showMessage(String message);

        void stopLoading();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getContactsFromHttp();

        public abstract void filterData(String str);

        public abstract void setLocalData(LinkmanResponse linkman);

        public abstract void sort();

        public abstract void autoSelectContacts(String[] autoSelectIds);

        /**
         * In ContactsPresenter this only stores the ids; autoSelectContacts or a later server load
         * applies them.
         */
        public abstract void setSelectContacts(String[] autoSelectIds);

        public abstract ArrayList<String> getSelectedIds();

        public abstract String getGroupName();

    }
}
