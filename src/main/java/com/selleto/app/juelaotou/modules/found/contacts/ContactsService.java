/*
 * Keeps the contact list in the local database through DBHelper.db. refreshAndroidLinkManInfo
 * deletes every stored contact before saving the new list. Database errors are printed and not
 * passed on, and after a failed read getAndroidLinkManInfo returns null.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import com.selleto.lib.common.db.DBHelper;

import java.util.List;

import org.xutils.ex.DbException;

public class ContactsService {


    public static void refreshAndroidLinkManInfo(List<LinkmanResponse.LinkmanInfo> linkmanInfos) {
        ContactsService.deleteAndroidLinkManInfo();
        ContactsService.saveAndroidLinkManInfo(linkmanInfos);
    }

    public static void saveAndroidLinkManInfo(List<LinkmanResponse.LinkmanInfo> linkmanInfos) {
        try {
            DBHelper.db.saveOrUpdate(linkmanInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAndroidLinkManInfo() {
        try {
            DBHelper.db.delete(LinkmanResponse.LinkmanInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<LinkmanResponse.LinkmanInfo> getAndroidLinkManInfo() {
        List<LinkmanResponse.LinkmanInfo> list = null;
        try {
            list = DBHelper.db.selector(LinkmanResponse.LinkmanInfo.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


}
