/*
 * Exercises the share board that the page menu opens: the WeChat friend and Moments buttons, the
 * QQ and QZone buttons, copy link, and the system chooser. openShareBoard clears the
 * ShareSdkManager singleton, then builds and shows a ShareDialog on a plain activity with a title,
 * a URL and a 120 by 120 bitmap. recordWeChat swaps the manager's WeChat API object for a dynamic
 * proxy, so sent requests are captured and int queries return a chosen value. QQ shares go through
 * QQShareActivity, whose recorded launch intents are replayed into real activities to inspect the
 * bundle and feed back results.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.tellalin.browser.share.R;
import com.tellalin.matebrowser.share.ShareContent;
import com.tellalin.matebrowser.share.qq.QQShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.share.dialog.ShareDialog;
import app.share.platform.ShareSdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class ShareTest {
    private static final String TITLE = "Example page";
    private static final String URL = "https://example.com/page";

    private Activity activity;
    private ShareDialog share;

    @Before
    public void openShareBoard() {
        activity = Robolectric.setupActivity(Activity.class);
        // Cleared so that the manager from an earlier test, with its proxied API, is not reused.
        ShareSdkManager.instance = null;
        // As the menu's share does for a page: title, URL and a snapshot.
        share = new ShareDialog(activity, false);
        share.setContent(TITLE, URL, null, Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565));
        share.show();
        assertTrue(share.dialog.dialog.isShowing());
    }

    /** The WeChat app is a device: its API object records what the SDK would hand to it. */
    private List<SendMessageToWX.Req> recordWeChat(int supportedApi) {
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy has to sit on the instance the dialog uses, which is why getInstance is called
        // after the reset in openShareBoard.
        ShareSdkManager.getInstance(activity).wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    // sendReq is recorded and reported as accepted.
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                        return true;
                    }
                    // Every other int-returning method answers supportedApi, boolean ones answer
                    // false and the rest null, so each test sets the level the share code reads.
                    return method.getReturnType() == int.class ? supportedApi : method.getReturnType() == boolean.class ? false : null;
                });
        return sent;
    }

    @Test
    public void weChatFriendAndMomentsSendThePageAsAWebpage() {
        // 0 as the answered level lets both scenes through.
        List<SendMessageToWX.Req> sent = recordWeChat(0);
        share.shareView.weixinButton.performClick();
        // The friend click dismisses the board, yet its buttons still answer the Moments click
        // that follows.
        assertTrue(!share.dialog.dialog.isShowing());
        share.shareView.weixinCircleButton.performClick();

        assertEquals(2, sent.size());
        // Scene 0 comes from the friend button and 1 from Moments, in click order.
        assertEquals(0, sent.get(0).scene);
        assertEquals(1, sent.get(1).scene);
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(TITLE, req.message.title);
        assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The snapshot bitmap becomes non-empty thumbnail bytes.
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(req.transaction.startsWith("webpage"));

        // A WeChat too old for Moments gets no request, only the hint.
        sent = recordWeChat(0x21000000);
        // The proxy is replaced again, so only requests sent after this point are counted.
        share.shareView.weixinCircleButton.performClick();
        assertTrue(sent.isEmpty());
        assertEquals(activity.getString(R.string.share_nonsupport_wx_timeline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqShareHandsItsBundleToQqAndReportsTheResult() {
        // Storage is reported as mounted because the QQ bundle must name a non-empty image file,
        // checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share.shareView.qzoneButton.performClick();
        share.shareView.qqFriendsButton.performClick();
        // getNextStartedActivity returns the most recent start first, so the friend share, clicked
        // second, is read before QZone.
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), start.getComponent().getClassName());
        Intent qzone = shadowOf(activity).getNextStartedActivity();

        // Creating the activity from the recorded intent makes it start QQ for a result at once.
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, start).create().get();
        ShadowActivity.IntentForResult toQq = shadowOf(qq).getNextStartedActivityForResult();
        // The friend share uses 10103; QZone's request code is checked further down.
        assertEquals(10103, toQq.requestCode);
        Bundle bundle = toQq.intent.getExtras();
        assertEquals(TITLE, bundle.getString("title"));
        assertEquals(URL, bundle.getString("targetUrl"));
        // The summary joins the title and the URL with a newline.
        assertEquals(TITLE + "\n" + URL, bundle.getString("summary"));
        assertEquals(activity.getString(R.string.app_name), bundle.getString("appName"));
        assertEquals(1, bundle.getInt("req_type"));
        assertEquals(0, bundle.getInt("cflag"));
        assertTrue(new File(bundle.getString("imageLocalUrl")).length() > 0);

        // A RESULT_OK answer shows the success toast and finishes the activity.
        shadowOf(qq).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.share_result_success), ShadowToast.getTextOfLatestToast());
        assertTrue(qq.isFinishing());

        // QZone goes under its own request; its cancel closes without a word, a friend share's cancel says so.
        QQShareActivity toQzone = Robolectric.buildActivity(QQShareActivity.class, qzone).create().get();
        toQq = shadowOf(toQzone).getNextStartedActivityForResult();
        assertEquals(10104, toQq.requestCode);
        assertEquals(1, toQq.intent.getIntExtra("cflag", -1));
        shadowOf(toQzone).receiveResult(toQq.intent, Activity.RESULT_CANCELED, null);
        // The count is still one, the success toast, so the QZone cancel showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        // The friend intent is replayed into a new activity to produce a friend-share cancel.
        QQShareActivity cancelled = Robolectric.buildActivity(QQShareActivity.class, start).create().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.share_result_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLinkAndMoreHandOnTheUrl() {
        // Copy link puts the bare URL on the clipboard as the first item.
        share.shareView.copyLinkButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.shareView.moreButton.performClick();
        // More wraps an ACTION_SEND carrying the title as subject and the URL as text in a chooser
        // titled from a string resource.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_link_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
