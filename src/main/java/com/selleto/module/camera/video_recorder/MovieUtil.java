/*
 * Joins recorded MP4 fragments into one file and reads clip metadata. appendVideo checks each
 * fragment's duration with getVideoLength and deletes empty ones. It parses the rest with
 * mp4parser and concatenates all their audio into one track and all their video into another. It
 * writes the result to the target file and deletes the fragments only after that write succeeds.
 * createSnapShoot derives a JPEG path from a finished video's path and passes both paths to the
 * thumbnail helper.
 */
package com.selleto.module.camera.video_recorder;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频处理
 */
public class MovieUtil {

    /**
     * 拼接视频
     *
     * @param sources  视频碎片
     * @param savePath 输出地址
     * @return 是否拼接成功
     */
    public static boolean appendVideo(File[] sources, File savePath) {
        // Any exception from parsing, building or writing is caught below and gives false.
        // Fragments already deleted for having no duration stay deleted.
        try {
            ALog.d("开始拼接，视频数量=" + sources.length);

            //移除空视频碎片
            Movie[] h264Movies = new Movie[sources.length];
            // Skipped fragments leave a null slot, so index i of h264Movies always matches
            // sources[i] and the input order is kept.
            for (int i = 0; i < sources.length; i++) {
                // Duration comes back in ms, so a fragment of 800 ms is kept. Unreadable files give 0
                // and are deleted.
                long videoLength = getVideoLength(sources[i].getAbsolutePath());
                ALog.d("第" + (i + 1) + "段视频长度=" + videoLength + "ms, path:" + sources[i].getAbsolutePath());
                if (videoLength <= 0) {
                    sources[i].delete();
                    ALog.d("删除第" + (i + 1) + "段视频");
                    continue;
                }
                ALog.d("拼接第" + (i + 1) + "段视频");
                h264Movies[i] = MovieCreator.build(sources[i].getAbsolutePath());
            }


            // Tracks are collected in source order, so the first fragment's samples lead each
            // joined track. Tracks whose handler is neither soun nor vide are dropped.
            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();
            for (Movie movie : h264Movies) {
                if (movie == null) {
                    continue;
                }
                for (Track t : movie.getTracks()) {
                    if (t == null) {
                        continue;
                    }
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
            // Each AppendTrack joins its list end to end, so the output holds at most two tracks.
            Movie mergeMovie = new Movie();
            if (audioTracks.size() > 0) {
                mergeMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            if (videoTracks.size() > 0) {
                mergeMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            // With no usable track nothing is written, and the method falls through to false with
            // the remaining fragments left on disk.
            if (mergeMovie.getTracks() != null && mergeMovie.getTracks().size() != 0) {
                Container mp4file = new DefaultMp4Builder().build(mergeMovie);

                FileChannel fc;
                // Mode rw creates the file if it is absent, and the finally block closes the
                // channel even when writing throws.
                fc = new RandomAccessFile(savePath, "rw").getChannel();
                try {
                    mp4file.writeContainer(fc);
                } finally {
                    fc.close();
                }
                Log.d("appendVideo", "拼接完成，视频存储在" + savePath.getAbsolutePath());
                //删除视频碎片
                for (File f : sources) {
                    // Fragments are removed only after the container has been written, so a failed
                    // merge leaves them on disk.
                    if (f != null) {
                        f.delete();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the duration in milliseconds reported by MediaMetadataRetriever. It returns 0 when
     * the file cannot be opened or has no duration entry, because Long.parseLong throws on a null
     * or non-numeric string. The retriever is released on every path, and errors during release
     * are ignored.
     */
    public static long getVideoLength(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retr.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void createSnapShoot(String path) {
        // String.replace swaps every occurrence of mp4 in the path; for example, /videos/clip.mp4
        // becomes /videos/clip.jpg.
        String thumbnailPath = path.replace("mp4", "jpg");
        try {
            // A FileNotFoundException is only printed, so callers get no sign that the thumbnail
            // is missing.
            MP4ThumbnailUtils.createSnapShoot(path, thumbnailPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
