package com.selleto.lib.uploadservice.events;

import com.selleto.lib.uploadservice.model.PhotoUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * An event about the deselection of photos.
 * <p>
 * It features both a single photo and a List constructor.
 */
public class PhotoSelectionRemovedEvent {

    private final List<PhotoUpload> mUploads;

    /**
     * Stores the given list itself, not a copy, so later changes to it show here.
     */
    public PhotoSelectionRemovedEvent(List<PhotoUpload> uploads) {
        mUploads = uploads;
    }

    public PhotoSelectionRemovedEvent(PhotoUpload photo) {
        mUploads = new ArrayList<>();
        mUploads.add(photo);
    }

    public List<PhotoUpload> getTargets() {
        return mUploads;
    }

    /**
     * Throws unless exactly one photo is held; an empty list also throws.
     */
    public PhotoUpload getTarget() {
        if (!isSingleChange()) {
            throw new IllegalStateException("Can only call this when isSingleChange returns true");
        }
        return mUploads.get(0);
    }

    /**
     * If this is a single change or a bulk change
     *
     * @return true if only one photo has changed.
     */
    public boolean isSingleChange() {
        return mUploads.size() == 1;
    }
}
