/*
 * Immutable pair of a download id and a title, fixed at construction and read through getters.
 */
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final int id;
    private final String title;

    public DownloadInfo(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
