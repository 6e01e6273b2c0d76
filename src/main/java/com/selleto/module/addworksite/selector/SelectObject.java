/*
 * A parcelable item for the selector lists, holding an id, a display title, an optional icon URL
 * and a remark. id and title default to empty strings, while iconUrl and remark stay null until
 * set. The Parcel constructor reads fields in the same order writeToParcel writes them, so
 * changing one order without the other would mix up the fields.
 */
package com.selleto.module.addworksite.selector;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectObject implements Parcelable {
    public String id = "";
    public String title = "";
    public String iconUrl;
    public String remark;

    public SelectObject() {
    }

    public SelectObject(String title, String id) {
        this.title = title;
        this.id = id;
    }

    protected SelectObject(Parcel in) {
        id = in.readString();
        title = in.readString();
        iconUrl = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances passed through Intents or Bundles.
     */
    public static final Creator<SelectObject> CREATOR = new Creator<SelectObject>() {
        @Override
        public SelectObject createFromParcel(Parcel in) {
            return new SelectObject(in);
        }

        @Override
        public SelectObject[] newArray(int size) {
            return new SelectObject[size];
        }
    };
}
