/*
 * Runs one non-M3u8 download by splitting the file into byte segments that RangeWorker threads
 * fetch in parallel. run first probes the server with executeConnection when the stored info lacks
 * a size, a thread count or a matching segment list. startWorkers then either splits the file
 * afresh or relaunches only the unfinished segments, and blocks on a CountDownLatch until each
 * launched worker counts down. Workers write into the shared save file at their own offsets, add
 * to both their segment's progress and the info's current byte count, and report failure by
 * setting the info's status. Once the workers end, run reads that status to choose between retry,
 * failure, completion and a progress notice.
 */
package app.download.task;

import app.download.storage.DownloadRepository;
import app.download.util.ApkInstaller;
import app.common.util.StreamCloser;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.db.DownloadThreadInfo;
import com.tellalin.tools.downloader.task.StopRequestException;

import downloader.core.DownloadManager;
import downloader.core.StatusCodes;
import downloader.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;

/**
 * 负责管理多线程下载的管理，初始化分组
 */
public class NormalDownloadTask extends DownloadTask {
    /**
     * Starts true and is cleared by a 406 or 416 probe reply, or when the probe lacks
     * "Accept-Ranges: bytes". Each RangeWorker receives it as resumable, which decides between
     * ranged requests and writing the whole body from offset 0.
     */
    public boolean acceptRanges = true;

    public NormalDownloadTask(Context context, DownloadInfo info) {
        super(context,info);
    }

    /**
     * 启动工作线程
     * */
    public final void startWorkers() {
        int nWorkers = 0;
        CountDownLatch latch = null;
        List<DownloadThreadInfo> threadList = info.getThreadInfos();

        if (threadList == null){
            //如果没有线程信息，创建并执行工作线程
            nWorkers = info.getThreadCount();
            latch = new CountDownLatch(nWorkers);
            threadList  = new ArrayList<>(nWorkers);
            // The list is attached to info before any worker starts, so the segments the workers
            // advance are the ones run later compares against the thread count.
            info.setThreadInfos(threadList);

            long totalBytes = info.getTotalBytes();
            // Integer division splits the size evenly and gives the remainder to the last segment,
            // whose end is totalBytes itself; e.g. 1000 bytes over 3 workers gives 0-332, 333-665
            // and 666-1000.
            long avgBytes = totalBytes / nWorkers;
            for(int i = 0; i < nWorkers; i++){
                boolean isLast = (i == nWorkers -1);
                long start = avgBytes*i;
                long end = isLast?totalBytes:start + avgBytes -1;
                DownloadThreadInfo threadInfo = new DownloadThreadInfo(start,end,isLast);
                threadList.add(threadInfo);
                DownloadExecutor.getInstance().execute(new RangeWorker(this,info,threadInfo,acceptRanges,
                        httpHolder,latch,repository));
            }

        }else {
          //断点重传开启工作线程，计算剩余的nWorkers
            for (DownloadThreadInfo threadInfo:threadList){
                // On resume the latch is sized to the unfinished segments alone, because only
                // those get a worker and each worker counts down exactly once.
                if (isUnfinished(threadInfo)){
                    ++nWorkers;
                }
            }

            if (nWorkers > 0){
                latch  = new CountDownLatch(nWorkers);
                for (int i = 0, sz = threadList.size(); i < sz; i++) {
                    DownloadThreadInfo threadInfo = threadList.get(i);
                    if (isUnfinished(threadInfo)){
                        DownloadExecutor.getInstance().execute(new RangeWorker(this,info,threadInfo,acceptRanges,httpHolder,latch,repository));
                    }
                }
            }
        }
        // latch is null only when a resume finds every segment complete. Otherwise await returns
        // once each launched worker's finally block has counted down; an interrupt is printed and
        // the method returns without waiting further.
        if (latch != null){
          //检查所有的工作线程完成状态
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * A segment's end is inclusive, except for the last segment, whose end is the total size.
     */
    private static boolean isUnfinished(DownloadThreadInfo threadInfo) {
        // e.g. a middle segment 333-665 spans 333 bytes, while the last segment 666-1000 spans
        // 1000 - 666 = 334 bytes.
        long threadTotal = threadInfo.getEnd() - threadInfo.getStart() + (threadInfo.isLast() ? 0 : 1);
        return threadInfo.getProgress() < threadTotal;
    }

    public final void executeConnection() throws StopRequestException {
        // Probe request with range 0 to -1; the response is closed at once, and only its status
        // code and headers are used afterwards.
        Response response = openConnection(info,0,-1,httpHolder);
        int responseCode = response.code();
        response.close();
        switch (responseCode){
            case 200:
                break;
            case 406:
                //不接受范围下载
                acceptRanges = false;
                break;
            case 412:
                throwStopRequest(info,489,"Precondition failed");
            case 206:
                break;
            case 416:
                acceptRanges = false;
                break;
            case 500:
            case 503:
                throwStopRequest(info,responseCode,response.message());
                break;
            default:
                StopRequestException.throwUnhandledHttpError(responseCode,response.message());
                break;
        }
        String contentLength = response.header("Content-length");
        String mimeType = Intent.normalizeMimeType(response.header("Content-Type"));

        String contentRange = response.header("Content-Range");
        // The total is the larger of the Content-length value and whatever parseTotalLength
        // returns for a non-empty Content-Range header.
        long totalLength = parseLongOrDefault(contentLength);

        if (!TextUtils.isEmpty(contentRange)){
            totalLength = Math.max(totalLength,parseTotalLength(contentRange));
        }
        // Ranges stay on only if the status check kept them and the header equals "bytes",
        // ignoring case; a missing header turns them off.
        if (acceptRanges){
            acceptRanges = "bytes".equalsIgnoreCase(response.header("Accept-Ranges"));
        }

        Logger.logInfo("executeConnection: contentLength=" + totalLength + " mimeType=" + mimeType+" accept-range="+acceptRanges);

        //支持范围下载且大于2MB时才使用多线程
        info.setThreadCount(acceptRanges&&totalLength > 2097152L?
                DownloadManager.getInstance().getMaxConnections():1);
        // With the thread count chosen above (e.g. a 1 MiB file, or a server without byte ranges,
        // gets one worker), the MIME type and size are stored and info is saved, so a later run
        // can skip this probe.
        info.setMimeType(mimeType);
        info.setTotalBytes(totalLength);

        repository.save(info);
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Called before any request is made, with the network type the info allows.
            waitForNetwork(context,info.getAllowNetworkType());
            int nWorkers = info.getThreadCount();

            List<DownloadThreadInfo> threadList = info.getThreadInfos();

            // Re-probes when the size, the thread count or the segment list is missing, or when
            // the list length disagrees with the thread count; otherwise the saved segments are
            // resumed as they stand.
            if (info.getTotalBytes() <= 0
                    || info.getThreadCount() <= 0
                    || threadList == null
            || threadList.size() != nWorkers){
                executeConnection();
            }

            startWorkers();
        } catch (StopRequestException e) {
            // A stop request stores its own final status; any other exception stores 491. In both
            // cases info is saved before the outcome check below.
            info.setStatus(e.getFinalStatus());
            repository.save(info);
            Logger.logError("NormalTask StopRequestException",e);
        }catch (Exception e){
            info.setStatus(491);
            repository.save(info);
            Logger.logError("NormalTask Exception ",e);
        }
        // This is whatever status info holds after the workers end, since each worker writes its
        // failure status into the shared info.
        int finalStatus = info.getStatus();
        Logger.logInfo("download finish status="+finalStatus+" retryCount= "+info.getRetryCount());
        //已暂停(193)或已取消(490)时不做完成处理
        if (finalStatus != 193 && finalStatus != 490){
            if (finalStatus == 192){
                long totalBytes = info.getTotalBytes();
                long currentBytes = info.getCurrentBytes();
                Logger.logInfo("download finish totalBytes="+totalBytes+" currentBytes="+currentBytes);
                // A 192 status with fewer bytes than the total means the workers ended short. The
                // task is marked 194 while the retry count is below the manager's limit; e.g. with
                // a limit of 3, counts 0, 1 and 2 retry and count 3 is marked 495.
                if (totalBytes > 0 && currentBytes < totalBytes){
                    if (info.getRetryCount() < DownloadManager.getInstance().getRetryLimit()){
                        info.increaseRetryCount();
                        info.setStatus(194);
                        repository.save(info);
                        return;
                    }
                    info.setStatus(495);
                    repository.save(info);
                    notifyStart();
                    return;
                }
                // A 192 status with no known total, or with every byte received, counts as
                // complete.
                info.setStatus(200);
                //存储下载完成对断点重传数据库
                repository.save(info);
                //下载完成发送通知
                notifyUpdate();
                ///安装APK
                if (info.getFileName().endsWith(".apk")){
                   ApkInstaller.install(context,info.getFullSaveFilePath());
                }
                return;
            }
            // Error statuses call notifyStart, as the retries-exhausted branch does; any other
            // status falls through to postProgressNotify.
            if (StatusCodes.StatusPredicates.isError(finalStatus)){
                notifyStart();
                return;
            }
        }
               postProgressNotify();

    }

    /**
     * Downloads one segment, or the whole body when ranges are off, into the save file. It counts
     * down the latch in its finally block, so startWorkers wakes even when this worker fails.
     */
    public static class RangeWorker implements Runnable{
        public final NormalDownloadTask task;
        public final DownloadInfo info;
        public final DownloadThreadInfo threadInfo;
        public final boolean resumable;
        /**
         * notifier is the HTTP client holder passed to openConnection; finisher is the repository
         * that saves info when the worker ends.
         */
        public final HttpClientHolder notifier;
        public final CountDownLatch latch;
        public final DownloadRepository finisher;

        public RangeWorker(NormalDownloadTask task, DownloadInfo downloadInfo, DownloadThreadInfo threadInfo, boolean resumable, HttpClientHolder httpClientHolder, CountDownLatch latch, DownloadRepository repo) {
            this.task = task;
            this.info = downloadInfo;
            this.threadInfo = threadInfo;
            this.resumable = resumable;
            notifier = httpClientHolder;
            this.latch = latch;
            finisher = repo;
        }

        public final void copyStream(InputStream input, RandomAccessFile file) throws StopRequestException {
            // Reads in 32768-byte chunks. Each pass checks for pause or cancel first, so a stop
            // takes effect within one chunk.
            final  byte[] buffer = new byte[32768];
            while (true){
                ///检查一次状态
                checkStatus();

                int len;
                try {
                    len = input.read(buffer);
                } catch (IOException e) {
                   Logger.logError("Failed reading response: ",e);
                   // On a read failure it waits for the allowed network and then ends the segment
                   // with status 495.
                   waitForNetwork(task.context,info.getAllowNetworkType());
                   throwStopRequest(info,495,"Failed reading response: "+e.getMessage());
                   break;
                }
                if (len == -1){
                    return;
                }
                // Checked after the read, so a chunk read once the status counts as finished is
                // dropped rather than written.
                if (isStopped()){
                    return;
                }
                try {
                    file.write(buffer,0,len);
                    // Progress grows only after a successful write, so segment progress matches
                    // the bytes on disk; e.g. a segment starting at 333 with progress 100 resumes
                    // at byte 433.
                    threadInfo.increaseProgress(len);
                    info.increaseCurrentBytes(len);
                    task.updateSpeed();
                } catch (Exception e) {
                   Logger.logError("writeFile write error",e);
                   throwStopRequest(info,492,e.getMessage());
                   break;
                }
            }
        }

        public final boolean isStopped() {
            return StatusCodes.StatusPredicates.isFinished(info.getStatus());
        }

        public final void checkStatus() throws StopRequestException {
            // Status and the deleted flag are read while holding info's monitor; 193 becomes a
            // pause stop, and 490 or a deleted download becomes a cancel stop.
            synchronized (info){
                final int status = info.getStatus();
                if (status == 193){
                    throw new StopRequestException(193,"download paused by owner");
                }
                if (status == 490||info.getDeleted()){
                    throw new StopRequestException(490,"download canceled");
                }
            }
        }

        @Override
        public void run() {
            long rangeStart = 0;
            long rangeEnd = 0;
            InputStream input = null;
            RandomAccessFile file = null;
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                waitForNetwork(task.context,info.getAllowNetworkType());
                //确定目标范围以避免重复或遗漏
                long seekPosition;
                // e.g. segment 333-665 with progress 100 requests 433 to 665 and seeks to 433; the
                // last segment passes 0 as its end instead of its stored end.
                if (resumable){
                    rangeStart = threadInfo.getStart()+threadInfo.getProgress();
                    rangeEnd = threadInfo.isLast()?0:threadInfo.getEnd();
                    seekPosition = rangeStart;
                }else {
                    //不使用范围请求，从文件开头写入
                    rangeStart = -1;
                    rangeEnd = -1;
                    //设置进度为0 以便网络错误时重置
                    threadInfo.setProgress(0);
                    seekPosition = 0;
                }

                //打开HTTP连接
               Response response = task.openConnection(info,rangeStart,rangeEnd,notifier);
                input = response.body().byteStream();

                //检查http响应码是否成功
                int responseCode = response.code();
                switch (responseCode){
                    case 200:
                        break;
                    // 406 still goes on to write the body, while 416 and any unlisted code go to
                    // throwUnhandledHttpError.
                    case 406:
                        //不接受范围
                        break;
                    case 412:
                        throw new StopRequestException(489,"Precondition failed");
                    case 206:
                        //范围命中
                        break;
                    case 416:
                        //不接受范围
                        StopRequestException.throwUnhandledHttpError(responseCode,response.message());
                        break;
                    case 500:
                    case 503:
                        throw new StopRequestException(responseCode,response.message());
                    default:
                        StopRequestException.throwUnhandledHttpError(responseCode,response.message());
                        break;
                }
                //读取HTTP返回内容并写入磁盘，写入用不同的随机访问文件字段，避免同步
                file = new RandomAccessFile(info.getFullSaveFilePath(),"rw");
                file.seek(seekPosition);
                copyStream(input,file);
                long totalLength = info.getTotalBytes();

                // When no total was known, this segment's progress becomes the total; a
                // non-resumable download whose body outgrew the known total raises it to the bytes
                // written.
                if (totalLength<=0){
                    info.setTotalBytes(threadInfo.getProgress());
                }else if (!resumable && totalLength < threadInfo.getProgress()){
                    info.setTotalBytes(threadInfo.getProgress());
                }
            } catch (StopRequestException e) {
                // Each failure only records a status on the shared info; with several workers, the
                // status run reads is the last one written.
                info.setStatus(e.getFinalStatus());
                Logger.logError("workthread StopRequestException filename= "
                        +info.getFileName()+" rangeStart="+rangeStart+" rangeEnd="+rangeEnd,e);
            } catch (IOException e) {
                info.setStatus(492);
                Logger.logError("workthread IOException",e);
            }catch (Exception e) {
                info.setStatus(491);
                Logger.logError("workthread Exception",e);
            }finally {
                //我们需要更新数据库以报告最终状态
                finisher.save(info);
                StreamCloser.closeQuietly(input);
                StreamCloser.closeQuietly(file);
                // countDown comes last in finally, so the save and the stream closes finish before
                // startWorkers can return.
                latch.countDown();
            }
        }
    }

}
