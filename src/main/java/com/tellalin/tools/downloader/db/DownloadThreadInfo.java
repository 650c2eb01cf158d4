package com.tellalin.tools.downloader.db;

import androidx.annotation.Keep;

/**
 * One byte range of a multi-thread download: start and end offsets and the bytes done so far.
 * DownloadInfo.ThreadInfoConverter stores the list as JSON through these accessors. The last range
 * is requested open-ended.
 */
@Keep
public class DownloadThreadInfo {
    private long start;
    private long end;
    private long progress;
    private boolean last;

    public DownloadThreadInfo() {
    }

    public DownloadThreadInfo(long start, long end, boolean last) {
        this.start = start;
        this.end = end;
        this.last = last;
    }

    public synchronized void increaseProgress(long increment) {
        progress += increment;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public synchronized long getProgress() {
        return progress;
    }

    public synchronized void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
