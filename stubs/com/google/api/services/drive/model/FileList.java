/*
 * Stand-in for the Drive v3 file list (com.google.api.services.drive.model.FileList), returned by
 * the local-folder Drive stand-in (../Drive.java).
 */
package com.google.api.services.drive.model;

import java.util.List;

public final class FileList {
    private List<File> files;

    public List<File> getFiles() {
        return files;
    }

    public FileList setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    /** The stand-in lists every file in one page, so no further page is named. */
    public String getNextPageToken() {
        return null;
    }
}
