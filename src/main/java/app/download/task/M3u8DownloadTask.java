/*
 * Downloads an HLS stream into one file: run() fetches and parses the playlist, then
 * downloadSegments queues one SegmentDownloader per segment on a fixed thread pool and waits for
 * the pool to finish. Each worker writes its segment to its own file under tsSavePath, decrypting
 * it when the playlist has a key. Workers share the task's DownloadInfo for status, byte totals
 * and segment counts, and share startOffset under a lock on the task. When the pool ends, run()
 * reads the status that the workers left and either merges the segment files, persists the status,
 * or stores an error. A failing worker deletes its own file and calls shutdownNow on the pool, so
 * the other workers are interrupted.
 */
package app.download.task;

import app.download.storage.DownloadRepository;
import app.hls.playlist.M3u8Parser;
import app.hls.playlist.M3u8Playlist;
import app.hls.playlist.M3u8Segment;
import app.download.util.BrowserWebViewClient;
import app.common.util.FileUtils;
import app.common.util.StreamCloser;

import android.content.Context;
import android.os.Process;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.task.StopRequestException;

import downloader.core.DownloadManager;
import downloader.core.StatusCodes;
import downloader.logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class M3u8DownloadTask extends DownloadTask {
    /**
     * Stays null until downloadSegments builds the pool, which is why showdownExecutor checks for
     * null.
     */
    public ExecutorService executor2;
    /**
     * Each segment's file name is appended to this directory path as is, with no separator added.
     */
    public String tsSavePath;
    public M3u8Playlist playlist;
    /**
     * Size of the first segment a worker finishes, or 0 before that; it is read and written only
     * while holding the lock on this task.
     */
    public long startOffset;

    public M3u8DownloadTask(Context context, DownloadInfo downloadInfo) {
        super(context, downloadInfo);
    }

    /**
     * Drops queued workers and interrupts running ones; a second call has no further effect.
     */
    public final void showdownExecutor() {
        if (null != executor2) {
            this.executor2.shutdownNow();
        }
    }

    /**
     * Deletes the failing segment's partial file so a later run cannot skip it through the
     * over-10000-byte check; a null segment only stops the pool.
     */
    public final void handlError(M3u8Segment m3u8Segment) {
        Logger.logDebug("handler Error, showdown executor");
        if (m3u8Segment != null)
            FileUtils.deleteFile(tsSavePath + m3u8Segment.getFileName());

        showdownExecutor();
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            //请求m3u8内容，并且解析
            waitForNetwork(context, info.getAllowNetworkType());
            // The playlist is kept in a field because runMerge needs it after the workers finish.
            this.playlist = M3u8Parser.parsePlaylist(httpHolder, info.getUrl(),
                    info.getUserAgent(),
                    info.getReferer(), info.getCookie());
            M3u8Parser.checkKey(httpHolder, this.playlist, info.getUserAgent(), info.getReferer(),
                    info.getCookie());
            //请求每个ts文件
            downloadSegments(this.playlist);
        } catch (StopRequestException stopRequestException) {
            // The exception carries the status to store.
            info.setStatus(stopRequestException.getFinalStatus());
            repository.save(info);
            Logger.logError("M3u8Task StopRequestException",
                    stopRequestException);
        } catch (Exception e) {
            info.setStatus(491);
            repository.save(info);
            Logger.logError("M3u8Task Exception ", e);
        }

        // Workers may have changed the status while downloadSegments was blocked, so the branch is
        // chosen only after the pool ends.
        int status = info.getStatus();
        // 193 and 490 are the statuses checkStatus raises for pause and cancel.
        if (status == 193 || status == 490) {
            persistAndNotify();
        } else if (status == 192) {
            final int totalTs = info.getTotalTs();
            final int finishedTs = info.getFinishedTs();
            // Merges only when the count of finished segments reaches the total; for example, 20
            // segments with 19 finished stores 495 and skips the merge.
            if (finishedTs >= totalTs) {
                runMerge();
            } else {
                info.setStatus(495);
                repository.save(info);
                notifyStart();
            }
        } else if (StatusCodes.StatusPredicates.isError(status)) {
            repository.save(info);
            notifyStart();
        } else {
            persistAndNotify();
        }
    }

    private void runMerge() {
        // Passes the playlist, the segment directory and the final file path, and gets back
        // whether the merge succeeded.
        boolean isSuccess = M3u8Parser.downloadSegments(this.playlist, this.tsSavePath, info.getFullSaveFilePath());
        if (isSuccess) {
            info.setStatus(200);
            repository.save(info);
            notifyUpdate();
            // The segment directory is removed only after a successful merge; on failure the files
            // stay, and a later run can skip segments over 10000 bytes.
            BrowserWebViewClient.deleteDirectory(tsSavePath);
        } else {
            info.setStatus(495);
            repository.save(info);
            notifyStart();
        }
    }

    public final void downloadSegments(M3u8Playlist m3u8Playlist) {
        // With a null or invalid playlist nothing is queued and the counters stay as they were.
        if (null == m3u8Playlist || !m3u8Playlist.isValid()) {
            return;
        }

        initSavePath();
        int segmentCount = m3u8Playlist.getSegmentCount();
        info.setTotalTs(segmentCount);

        // The counter restarts at zero on every run, and segments already on disk are counted
        // again by their workers.
        info.setFinishedTs(0);
        repository.save(info);

        int maxConnection = DownloadManager.getInstance().getMaxConnections();
        // Pool size comes from the manager's connection limit, while every segment gets its own
        // queued runnable.
        this.executor2 = Executors.newFixedThreadPool(maxConnection);
        for (M3u8Segment m3u8Segment : m3u8Playlist.getSegments()) {
            SegmentDownloader downloader = new SegmentDownloader(
                    this, info, httpHolder, repository, m3u8Playlist, m3u8Segment);
            this.executor2.execute(downloader);
        }

        // shutdown still runs the queued workers but takes no new ones, so the polling loop blocks
        // until the last worker ends or shutdownNow stops them.
        this.executor2.shutdown();
        try {
            while (!this.executor2.isTerminated()) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    public final void initSavePath() {
        final String tsSavePath = info.getTsSavePath();
        FileUtils.ensureDirectory(tsSavePath);
        this.tsSavePath = tsSavePath;
    }

    /**
     * Downloads one segment; every instance shares the same DownloadInfo and task.
     */
    public static class SegmentDownloader implements Runnable {
        public final DownloadInfo downloadInfo;
        public final HttpClientHolder client;
        /**
         * Despite its name, this holds the repository used to save progress.
         */
        public final DownloadRepository context;
        public final M3u8DownloadTask task;
        public final M3u8Playlist playlistInfo;
        public final M3u8Segment segment;


        public SegmentDownloader(M3u8DownloadTask task,
                          DownloadInfo info, HttpClientHolder client, DownloadRepository context,
                          M3u8Playlist playlist, M3u8Segment segment) {
            this.downloadInfo = info;
            this.client = client;
            this.context = context;
            this.task = task;
            this.playlistInfo = playlist;
            this.segment = segment;
        }

        @Override
        public void run() {
            InputStream in = null;
            FileOutputStream out = null;
            BufferedOutputStream bufferedOutput = null;
            CipherOutputStream cipherOutput = null;
            try {
                String filePath = this.task.tsSavePath + this.segment.getFileName();
                Request request;
                Call downloadCall;
                Response downloadResponse = null;
                File tsFile = new File(filePath);
                // 已存在且大于10000字节的分片视为已下载
                if (tsFile.exists() && tsFile.length() > 10000) {
                    segment.setDuration(tsFile.length());
                    this.downloadInfo.increaseFinishedTs();
                    return;
                }

                Request.Builder ts = new Request.Builder().url(this.segment.getUrl());
                try {
                    request = ts.build();
                    downloadCall = this.client.getClient().newCall(request);
                    downloadResponse = downloadCall.execute();
                } catch (IOException localIOException) {
                    waitForNetwork(this.task.context,
                            this.downloadInfo.getAllowNetworkType());
                    if (!StatusCodes.StatusPredicates.isFinished(this.downloadInfo.getStatus())) {
                        throwStopRequest(this.downloadInfo, 495, localIOException.getMessage());
                    }
                }

                if (downloadResponse == null) {
                    throwStopRequest(this.downloadInfo, 491, "unknown error");
                } else if (downloadResponse.isSuccessful()) {
                    in = downloadResponse.body().byteStream();
                } else {
                    Logger.logDebug("WorkThread response error code="
                            + downloadResponse.code() + " msg=" + downloadResponse.message());
                    // The response is closed before its HTTP code is thrown as the download
                    // status.
                    downloadResponse.close();
                    throwStopRequest(this.downloadInfo, downloadResponse.code(),
                            downloadResponse.message());
                }


                out = new FileOutputStream(tsFile);
                bufferedOutput = new BufferedOutputStream(out);
                // Without a key the bytes are copied unchanged; with one they pass through a
                // CipherOutputStream wrapped around the buffer.
                Cipher decryptCipher = playlistInfo.hasKey() ? playlistInfo.createCipher() : null;
                if (decryptCipher == null) {
                    copyStream(in, bufferedOutput);
                } else {
                    cipherOutput = new CipherOutputStream(bufferedOutput, decryptCipher);
                    copyStream(in, cipherOutput);
                }
                // Closing the outermost stream flushes the cipher's last block and the buffer
                // before the file size is read.
                if (cipherOutput != null) {
                    cipherOutput.close();
                } else {
                    bufferedOutput.close();
                }
                long segmentSize = tsFile.length();
                // Estimates the total from the first segment and corrects it with each later one:
                // for a first segment of 500000 bytes and 20 segments the total is 10000000, and a
                // later 480000-byte segment gives 480000 - 500000 + 10000000 = 9980000.
                synchronized (task) {
                    if (task.startOffset <= 0 && segmentSize > 0) {
                        task.startOffset = segmentSize;
                        downloadInfo.setTotalBytes(segmentSize * this.playlistInfo.getSegmentCount());
                    } else {
                        downloadInfo.setTotalBytes(segmentSize - task.startOffset
                                + this.downloadInfo.getTotalBytes());
                    }
                }
                // The segment's byte size is stored through setDuration, the same as for skipped
                // files.
                this.segment.setDuration(segmentSize);
                this.downloadInfo.increaseCurrentBytes(segmentSize);
                this.downloadInfo.increaseFinishedTs();
                return;
            } catch (StopRequestException stopRequestException) {
                // Keeps the status carried by the exception, then stops the whole pool through
                // handlError.
                this.downloadInfo.setStatus(stopRequestException.getFinalStatus());
                Logger.logError("workthread StopRequestException filename= "
                        + this.downloadInfo.getFileName(), stopRequestException);
                task.handlError(this.segment);
                return;
            } catch (IOException ioException) {
                // A stream failure outside copyStream, such as opening or closing the file, stores
                // 492.
                this.downloadInfo.setStatus(492);
                Logger.logError("workthread IOException", ioException);
                task.handlError(this.segment);
                return;
            } catch (Exception exception) {
                this.downloadInfo.setStatus(491);
                Logger.logError("workthread Exception", exception);
                task.handlError(this.segment);
                return;
            } finally {
                // Runs on every exit, including the skip of an existing file, so the shared info
                // is always saved.
                context.save(this.downloadInfo);
                // Outermost stream first, so the cipher's last block and the buffer reach the file.
                StreamCloser.closeQuietly(cipherOutput);
                StreamCloser.closeQuietly(bufferedOutput);
                StreamCloser.closeQuietly(out);
                // The response stream is closed last, after the output chain.
                StreamCloser.closeQuietly(in);
            }

        }

        /**
         * Copies in 16 KB chunks until read returns -1 and updates the task's speed after each
         * write; a read failure stops with 495 and a write failure with 492, in both cases after
         * waiting for an allowed network.
         */
        public final void copyStream(InputStream input, OutputStream output) throws StopRequestException {
            byte[] buffer = new byte[16384];
            int bytes;
            while (true) {
                // Runs before each read so a pause or cancel stops the copy with an exception. The
                // isStopped check below stops it with the status already set, such as another
                // worker's error.
                checkStatus();
                try {
                    bytes = input.read(buffer);
                } catch (IOException e) {
                    Logger.logError("Failed reading response: ", e);
                    waitForNetwork(this.task.context, this.downloadInfo.getAllowNetworkType());
                    throwStopRequest(this.downloadInfo, 495,
                            "Failed reading response: " + e.getMessage());
                    break;
                }
                if (bytes == -1) {
                    break;
                }
                if (isStopped()) {
                    throw new StopRequestException(this.downloadInfo.getStatus(), "download stopped");
                }
                try {
                    output.write(buffer, 0, bytes);
                    this.task.updateSpeed();
                } catch (Exception e) {
                    Logger.logError("writeFile write error", e);
                    waitForNetwork(this.task.context, this.downloadInfo.getAllowNetworkType());
                    throwStopRequest(this.downloadInfo, 492,
                            e.getMessage());
                    break;
                }
            }
        }

        public final boolean isStopped() {
            // True once the shared status counts as finished, whichever worker set it.
            return StatusCodes.StatusPredicates.isFinished(this.downloadInfo.getStatus());
        }

        public final void checkStatus() throws StopRequestException {
            // Locks the shared info so the status and the deleted flag are read together; 193
            // means paused, and 490 or a deleted download means canceled.
            synchronized (this.downloadInfo) {
                int status = this.downloadInfo.getStatus();
                if (status == 193) {
                    throw new StopRequestException(193, "download paused by owner");
                } else if (status == 490 || this.downloadInfo.getDeleted()) {
                    throw new StopRequestException(490, "download canceled");
                }
            }
        }
    }
}
