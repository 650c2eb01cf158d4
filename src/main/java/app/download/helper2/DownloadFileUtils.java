/*
 * Helpers for the download feature that turn server metadata into a local file name and hand files
 * or URLs to a viewer. guessFileName builds a name from the Content-Disposition header, using
 * extractFileNameFromDisposition, the static patterns and decodeEncodedFileName. If that fails it
 * uses the URL path, then a default name, and settles the extension from the MIME type through
 * MimeTypeMap or getExtensionForMimeType. getUniqueFileName then avoids clashes in a target
 * directory. openMedia and openLocalFile build ACTION_VIEW intents that send video to
 * PlayerActivity, while getFileIconResId and loadFileIcon map the result of getFileExtension to an
 * icon.
 */
package app.download.helper2;

import app.common.util.DisplayUtils;
import app.common.util.FileProviderAuthority;
import app.common.util.FileUtils;
import app.common.util.ImageLoader;
import app.common.util.MediaTypes;
import app.common.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tellalin.browser.downloadprovider.R;
import com.tellalin.commontools.glidemodel.apkiconloader.ApkIcon;
import com.tellalin.tools.player.PlayerActivity;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFileUtils {
    /**
     * Content-Disposition and encoded-word patterns, assigned once in the static initializer
     * further down; only methods read them, so the initializer's position after the methods makes
     * no difference.
     */
    public static final Pattern ATTACHMENT_FILENAME_PATTERN;
    public static final Pattern ATTACHMENT_FILENAME_TAIL_PATTERN;
    public static final Pattern INLINE_FILENAME_PATTERN;
    public static final Pattern MIME_ENCODED_WORD_PATTERN;

    /**
     * 打开视频或音频播放器
     */
    public static void openMedia(Context context, String title, String url, boolean audio) {
        // Any failure, such as no activity able to handle the intent, is caught and printed, so
        // the call never throws; an empty url makes it a no-op.
        try {
            Uri uri = null;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets a non-Activity context, such as the application, start the
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String mimeType = "video/*";
                // Audio stays an implicit ACTION_VIEW so the system picks a handler; only video is
                // routed explicitly below.
                if (audio) {
                    mimeType = "audio/*";
                }
                uri = Uri.parse(url);
                intent.setDataAndType(uri, mimeType);

                // Video goes to the in-app PlayerActivity, which receives the title, the raw url
                // string and an internal flag as extras alongside the data URI.
                if (!audio) {
                    intent.setClass(context, PlayerActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("internal", true);
                }

                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定路径下文件的一个数字后缀命名
     */
    public static String getUniqueFileName(String strPath, String strName) {
        // strName comes back unchanged when either argument is empty, when no file of that name
        // exists yet, when an exception occurs, or when all 99 numbered candidates are taken.
        try {
            if (!TextUtils.isEmpty(strPath) && !TextUtils.isEmpty(strName)) {
                String strDir = strPath;
                if (!strDir.endsWith("/")) {
                    strDir = strDir + "/";
                }

                File file = new File(strDir + strName);
                if (file.exists()) {
                    String strFileName = FileUtils.removeExtension(strName);
                    String strExt = FileUtils.getExtension(strName);
                    // Suffixes 1 through 99 are tried in order and the first free one is kept:
                    // with a.txt and a(1).txt present the result is a(2).txt. Only the name is
                    // returned, not the full path.
                    for (int i = 1; i < 100; i++) {
                        String strNewName = strFileName + "(" + i + ")." + strExt;
                        String strNewDir = strDir + strNewName;
                        if (FileUtils.exists(strNewDir) == false) {
                            strName = strNewName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strName;
    }

    /**
     * 根据文件的类型获得相应的扩展名
     */
    public static String getExtensionForMimeType(String mimeType) {
        // The result carries a leading dot, or is empty for null or unrecognised types. The family
        // test uses a lowercased copy and each exact match ignores case, so IMAGE/PNG yields .png.
        String extension = "";
        if (mimeType == null) {
            return extension;
        }

        final String lowerMimeType = mimeType.toLowerCase(Locale.ROOT);
        if (lowerMimeType.startsWith("text/")) {
            if ("text/html".equalsIgnoreCase(mimeType)) {
                extension = ".html";
            } else {
                extension = ".txt";
            }
        } else if (lowerMimeType.startsWith("image/")) {
            if ("image/jpeg".equalsIgnoreCase(mimeType)) {
                extension = ".jpg";
            } else if ("image/bmp".equalsIgnoreCase(mimeType)) {
                extension = ".bmp";
            } else if ("image/png".equalsIgnoreCase(mimeType)) {
                extension = ".png";
            } else if ("image/tiff".equalsIgnoreCase(mimeType)) {
                extension = ".tif";
            } else if ("image/gif".equalsIgnoreCase(mimeType)) {
                extension = ".gif";
            } else {
                // Unknown image subtypes fall back to .jpg, so image/webp gives .jpg; unknown
                // text, audio and video subtypes likewise fall back to .txt, .mp3 and .mp4.
                extension = ".jpg";
            }
        } else if (lowerMimeType.startsWith("audio/")) {
            if ("audio/mpeg".equalsIgnoreCase(mimeType)) {
                extension = ".mp3";
            } else if ("audio/ogg".equalsIgnoreCase(mimeType)) {
                extension = ".ogg";
            } else {
                extension = ".mp3";
            }
        } else if (lowerMimeType.startsWith("video/")) {
            if ("video/3gpp".equalsIgnoreCase(mimeType)) {
                extension = ".3gp";
            } else if ("video/mpeg".equalsIgnoreCase(mimeType)) {
                extension = ".mpg";
            } else if ("video/mp4".equalsIgnoreCase(mimeType)) {
                extension = ".mp4";
            } else if ("video/vnd.rn-realvideo".equalsIgnoreCase(mimeType)) {
                extension = ".rv";
            } else if ("video/x-msvideo".equalsIgnoreCase(mimeType)) {
                extension = ".avi";
            } else {
                extension = ".mp4";
            }
        } else if (lowerMimeType.startsWith("application/")) {
            // Unlisted application/ subtypes, application/octet-stream among them, leave the
            // extension empty instead of taking a default.
            if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mimeType)) {
                extension = ".docx";
            } else if ("application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(mimeType)) {
                extension = ".pptx";
            } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mimeType)) {
                extension = ".xlsx";
            } else if ("application/vnd.ms-excel".equalsIgnoreCase(mimeType)) {
                extension = ".xls";
            } else if ("application/msword".equalsIgnoreCase(mimeType)) {
                extension = ".doc";
            } else if ("application/vnd.ms-powerpoint".equalsIgnoreCase(mimeType)) {
                extension = ".ppt";
            } else if ("application/x-gzip".equalsIgnoreCase(mimeType)) {
                extension = ".gz";
            } else if ("application/rtf".equalsIgnoreCase(mimeType)) {
                extension = ".rtf";
            } else if ("application/x-tar".equalsIgnoreCase(mimeType)) {
                extension = ".tar";
            } else if ("application/x-compressed".equalsIgnoreCase(mimeType)) {
                extension = ".tgz";
            } else if ("application/vnd.ms-works".equalsIgnoreCase(mimeType)) {
                extension = ".wps";
            } else if ("application/zip".equalsIgnoreCase(mimeType)) {
                extension = ".zip";
            } else if ("application/json".equalsIgnoreCase(mimeType)) {
                extension = ".json";
            } else if ("application/xml".equalsIgnoreCase(mimeType)) {
                extension = ".xml";
            } else if ("application/java-archive".equalsIgnoreCase(mimeType)) {
                extension = ".jar";
            } else if ("application/pdf".equalsIgnoreCase(mimeType)) {
                extension = ".pdf";
            }
        } else if (lowerMimeType.startsWith("flv-application/")) {
            if ("flv-application/octet-stream".equalsIgnoreCase(mimeType)) {
                extension = ".flv";
            }
        } else if (lowerMimeType.startsWith("message/")) {
            if ("message/rfc822".equalsIgnoreCase(mimeType)) {
                extension = ".mht";
            }
        }
        return extension;
    }

    /**
     * 根据文件名获得文件的扩展名(不带文件名)
     */
    public static String getFileExtension(String fileName) {
        // The text after the last dot comes back without the dot, so report.tar.gz gives gz. With
        // no dot, or a dot as the final character, the input comes back unchanged (readme gives
        // readme, null gives null), so callers compare the result against known extensions rather
        // than testing for emptiness.
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            if (i > -1 && i < fileName.length() - 1) {
                fileName = fileName.substring(i + 1);
            }
        }

        return fileName;
    }

    /**
     * 获取指定文件的图标
     */
    public static int getFileIconResId(String fileName) {
        // Because getFileExtension returns the whole name when there is no usable dot, a name
        // without an extension lands on the unknown icon unless the name itself equals one of the
        // listed words. Every branch assigns resId, so the initial -1 is never returned.
        String extension = null;
        int resId = -1;
        extension = getFileExtension(fileName);

        if (!TextUtils.isEmpty(extension)) {
            if ("apk".equalsIgnoreCase(extension)) {
                resId = R.mipmap.ic_file_apk;
            } else if ("mp4".equalsIgnoreCase(extension) || "m3u8".equalsIgnoreCase(extension) || "avi".equalsIgnoreCase(extension)
                    || "wmv".equalsIgnoreCase(extension) || "3gp".equalsIgnoreCase(extension)) {
                resId = R.mipmap.ic_file_video;
            } else if ("mp3".equalsIgnoreCase(extension) || "wav".equalsIgnoreCase(extension) || "amr".equalsIgnoreCase(extension)
                    || "mid".equalsIgnoreCase(extension) || "ape".equalsIgnoreCase(extension)) {
                resId = R.mipmap.ic_file_music;
            } else if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension) || "png".equalsIgnoreCase(extension)
                    || "gif".equalsIgnoreCase(extension)) {
                resId = R.mipmap.ic_file_pic;
            } else if ("doc".equalsIgnoreCase(extension) || "txt".equalsIgnoreCase(extension) || "docx".equalsIgnoreCase(extension)
                    || "pdf".equalsIgnoreCase(extension)) {
                resId = R.mipmap.ic_file_doc;
            } else if ("rar".equalsIgnoreCase(extension) || "zip".equalsIgnoreCase(extension)) {
                resId = R.mipmap.ic_file_zip;
            } else {
                resId = R.mipmap.ic_file_unkown;
            }
        } else {
            resId = R.mipmap.ic_file_unkown;
        }

        return resId;
    }

    /**
     * 加载指定文件的图标
     */
    public static void loadFileIcon(Context context, String fileName, ImageView imageView) {
        // Apk files get an icon loaded through ApkIcon from the file path, and videos and images
        // get an image loaded from the file itself; in each case the matching static icon is
        // passed along. All other groups show only their static icon, and matching ignores case.
        String extension = getFileExtension(fileName);
        //app
        if ("apk".equalsIgnoreCase(extension)) {
            ApkIcon apkIcon = new ApkIcon(fileName);
            ImageLoader.loadApkIcon(context, apkIcon, R.mipmap.ic_file_apk, imageView);
            return;
        }

        //video
        if ("avi".equalsIgnoreCase(extension) || "mp4".equalsIgnoreCase(extension) || "wmv".equalsIgnoreCase(extension)
                || "3gp".equalsIgnoreCase(extension)) {
            // The last argument is 4dp converted to pixels for the current display density.
            ImageLoader.loadUrlCropped(context, fileName, R.mipmap.ic_file_video, imageView, DisplayUtils.dpToPx(context, 4.0f));
            return;
        }

        //music
        if ("mp3".equalsIgnoreCase(extension) || "wav".equalsIgnoreCase(extension) || "amr".equalsIgnoreCase(extension)
                || "mid".equalsIgnoreCase(extension) || "ape".equalsIgnoreCase(extension)) {
            ImageLoader.loadResource(context, R.mipmap.ic_file_music, imageView);
            return;
        }

        //pic
        if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension) || "png".equalsIgnoreCase(extension)
                || "gif".equalsIgnoreCase(extension)) {
            ImageLoader.loadUrlCropped(context, fileName, R.mipmap.ic_file_pic, imageView, DisplayUtils.dpToPx(context, 4.0f));
            return;
        }

        //doc
        if ("doc".equalsIgnoreCase(extension) || "txt".equalsIgnoreCase(extension) || "docx".equalsIgnoreCase(extension)
                || "pdf".equalsIgnoreCase(extension)) {
            ImageLoader.loadResource(context, R.mipmap.ic_file_doc, imageView);
            return;
        }

        //zip
        if ("rar".equalsIgnoreCase(extension) || "zip".equalsIgnoreCase(extension)) {
            ImageLoader.loadResource(context, R.mipmap.ic_file_zip, imageView);
            return;
        }

        ImageLoader.loadResource(context, R.mipmap.ic_file_unkown, imageView);
    }

    /**
     * 根据下载的文件信息猜测下载的文件名称（包括扩展名）
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        String filename = null;
        String extension = null;
        if (contentDisposition != null) {
            filename = extractFileNameFromDisposition(contentDisposition);
            if (filename != null) {
                // Disposition names are percent-decoded and any directory part is dropped, so a
                // header value of a%2Fb.txt yields b.txt.
                filename = Uri.decode(filename);
                final int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        if (filename == null) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                int queryIndex = decodedUrl.indexOf('?');
                // queryIndex > 0 strips the query; a string that starts with ? is kept whole.
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }

                if (!decodedUrl.endsWith("/") || (decodedUrl = decodedUrl.substring(0, decodedUrl.length() - 1)).lastIndexOf("/") != decodedUrl.lastIndexOf("//") + 1) {
                    final int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }

        if (filename == null) {
            filename = "downloadfile";
        }

        // With no dot, the extension comes from the platform MimeTypeMap, then from
        // getExtensionForMimeType. It is .bin only when mimeType is null; an unrecognised type
        // leaves it empty.
        int index = filename.lastIndexOf('.');
        if (index < 0) {
            if (mimeType != null) {
                extension = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (extension != null) {
                    extension = "." + extension;
                }
            }
            if (extension == null) {
                if (mimeType != null) {
                    extension = getExtensionForMimeType(mimeType);
                } else {
                    extension = ".bin";
                }
            }
        } else {
            // With a dot, the extension keeps its dot and drops anything from a # onward. One
            // longer than five characters, dot included, is replaced by the MIME-based extension,
            // which is empty for a null or unknown mimeType.
            extension = filename.substring(index);
            if (extension != null) {
                int endPos = extension.lastIndexOf('#');
                if (endPos > 0) {
                    extension = extension.substring(0, endPos);
                }
                if (extension.length() > 5) {
                    extension = getExtensionForMimeType(mimeType);
                }
            }

            // Only a non-empty extension is cut from the base name. Otherwise the dotted name is
            // kept whole and nothing is appended, so data.unknownext with an unrecognised type
            // stays data.unknownext.
            if (!TextUtils.isEmpty(extension)) {
                filename = filename.substring(0, index);
            }
        }

        // Only the extension is lowercased; the base name keeps its case.
        filename += extension.toLowerCase();
        // A second decode can reveal new separators: a%252Fb.txt decodes first to a%2Fb.txt and
        // here to a/b.txt, so the directory part is dropped again, giving b.txt.
        filename = Uri.decode(filename);
        final int separatorIndex = filename.lastIndexOf('/') + 1;
        if (separatorIndex > 0) {
            filename = filename.substring(separatorIndex);
        }
        // A name that now ends in a separator leaves an empty string, so the default is applied
        // again.
        if (filename.isEmpty()) {
            filename = "downloadfile";
        }

        return filename;
    }

    static {
        // The strict attachment form needs the value to run to the end of the header. Group 1
        // captures an optional opening quote, the backreference demands the same closing quote,
        // and group 2 is the name.
        ATTACHMENT_FILENAME_PATTERN =
                Pattern.compile(
                        "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
                        Pattern.CASE_INSENSITIVE);
        // Same as the strict form, but parameters may follow the name; they are captured as group
        // 3.
        ATTACHMENT_FILENAME_TAIL_PATTERN =
                Pattern.compile(
                        "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*(.*)$",
                        Pattern.CASE_INSENSITIVE);
        // Inline counterpart of the tail pattern; the name is again group 2.
        INLINE_FILENAME_PATTERN =
                Pattern.compile(
                        "inline;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*(.*)$",
                        Pattern.CASE_INSENSITIVE);
        // Matches an encoded word of the form =?charset?encoding?text?= at the end of the value,
        // with the three parts in groups 1 to 3.
        MIME_ENCODED_WORD_PATTERN =
                Pattern.compile(
                        "=\\?([^\\?]+)\\?([^\\?]+)\\?([^\\?]+)\\?=$",
                        Pattern.CASE_INSENSITIVE);
    }

    /**
     * 使用系统打开文件
     */
    public static void openFile(Context context, String filepath) {
        // Passes false as internal, which openLocalFile does not read.
        openLocalFile(context, filepath, false);
    }

    /**
     * 打开文件
     *
     * @param internal 当前未使用
     */
    public static void openLocalFile(Context context, String filePath, boolean internal) {
        // An empty path does nothing; a missing file shows a short toast instead of launching.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MimeTypeMap mtm = MimeTypeMap.getSingleton();

                String ext = getFileExtension(filePath);
                // The MIME type comes only from the extension and is null for one MimeTypeMap does
                // not know, leaving the intent with a URI but no type.
                String mimeType = mtm.getMimeTypeFromExtension(ext);

                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, FileProviderAuthority.getAuthority(context), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.setDataAndType(uri, mimeType);

                // Video files go to PlayerActivity with the file name, local path and internal
                // flag, the same extras openMedia sends.
                if (MediaTypes.isVideo(mimeType, ext)) {
                    intent.setClass(context, PlayerActivity.class);
                    intent.putExtra("title", file.getName());
                    intent.putExtra("url", file.getPath());
                    intent.putExtra("internal", true);
                }

                // Launch failures such as no matching activity are caught and printed.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToastText(context, context.getString(R.string.download_hint_file_not_exist), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Only Base64 (B) encoded words are decoded; other encodings, or a value with no encoded word,
     * come back unchanged. The decoded bytes become a String through the platform default charset,
     * and a null filename throws from matcher.
     */
    public static String decodeEncodedFileName(String filename) {
        final Matcher matcher = MIME_ENCODED_WORD_PATTERN.matcher(filename);

        if (matcher.find()) {
            final String charset = matcher.group(1);
            final String encoding = matcher.group(2);
            final String encoded = matcher.group(3);
            // 仅处理 Base64 编码
            if (encoding != null && encoding.equalsIgnoreCase("B")) {
                filename = new String(Base64.decode(encoded, Base64.DEFAULT));
            }
        }

        return filename;
    }

    /**
     * The strict attachment pattern is tried first, then the attachment pattern with trailing
     * parameters, then the inline one; the first group 2 found is returned, or null. Any exception
     * is swallowed, and because filename holds the raw group before decoding, a Base64 decode
     * failure returns the undecoded name. Example: attachment; filename='a b.pdf' gives a b.pdf.
     */
    public static String extractFileNameFromDisposition(String contentDisposition) {
        String filename = null;
        try {
            Matcher matcher = ATTACHMENT_FILENAME_PATTERN.matcher(contentDisposition);
            if (matcher.find()) {
                filename = matcher.group(2);
                filename = decodeEncodedFileName(filename);
            } else {
                matcher = ATTACHMENT_FILENAME_TAIL_PATTERN.matcher(contentDisposition);
                if (matcher.find()) {
                    filename = matcher.group(2);
                    filename = decodeEncodedFileName(filename);
                } else {
                    matcher = INLINE_FILENAME_PATTERN.matcher(contentDisposition);
                    if (matcher.find()) {
                        filename = matcher.group(2);
                        filename = decodeEncodedFileName(filename);
                    }
                }
            }
        } catch (Exception e) {
        }

        return filename;
    }
}
