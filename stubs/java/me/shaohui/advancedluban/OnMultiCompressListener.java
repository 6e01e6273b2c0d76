/*
 * Stand-in for advancedluban's listener (me.shaohui.advancedluban, jcenter only, not on Maven Central): told on the
 * main thread when a compression of several files starts, and then its result files or its error.
 */
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {

    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
