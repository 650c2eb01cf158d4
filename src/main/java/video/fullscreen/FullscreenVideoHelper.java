/*
 * Shows a web page's fullscreen video view over the browser layout, switching the window to
 * fullscreen landscape and back. showCustomView wraps the supplied view in a GestureOverlay, adds
 * that to the container found by tag, and calls setFullscreenUi(true). hideCustomView undoes those
 * steps, restores the saved system UI flags and window brightness, and notifies the
 * WebChromeClient callback. When the view's focused child is a VideoView, a VideoListener closes
 * fullscreen on playback completion. GestureOverlay turns vertical swipes into volume changes on
 * the right half and brightness changes on the left half, showing a circular progress bar while a
 * swipe lasts.
 */
package video.fullscreen;

import app.common.util.DisplayUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tellalin.browser.core.R;
import com.tellalin.commonview.progressbar.CircleProgressBar;

public class FullscreenVideoHelper {

    public final Activity activity;

    // holds fullscreen video
    public FrameLayout container;

    // holds optional gesture / overlay UI
    public GestureOverlay overlay;

    // holds fullscreen video that will be shown over the web view
    public View customView;

    // control action when fullscreen video completed or error
    public VideoView videoView;

    // holds fullscreen video view param
    public FrameLayout.LayoutParams fullLayoutParams;

    /**
     * Stored together with customView in showCustomView; hideCustomView invokes it so the web
     * content learns that fullscreen ended.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    // holds system ui visibility that will be reused when exiting fullscreen video
    public int savedUiVisibility;

    // default video poster image, resolved lazily on first request
    public Bitmap posterBitmap = null;

    // work variables
    public boolean fullscreen = false;
    /**
     * Set when setFullscreenUi(true) forces landscape; while set, leaving fullscreen resets
     * orientation to SCREEN_ORIENTATION_USER. Nothing here sets it back to false.
     */
    public boolean landscapeLocked = false;

    /**
     * The container lookup happens only here, so the tagged view must already be in the activity's
     * view tree when the helper is constructed.
     */
    public FullscreenVideoHelper(Activity activity) {
        this.activity = activity;

        // The browser layout's full-size view tagged full_video_screen_container.
        container = activity.getWindow().getDecorView().findViewWithTag("full_video_screen_container");
        // One MATCH_PARENT params object is shared by both addView calls in showCustomView, so the
        // video fills the overlay and the overlay fills the container.
        fullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Decodes the poster resource on the first call and caches it. An OutOfMemoryError is
     * swallowed and null is returned; since the field stays null, the next call tries to decode
     * again.
     */
    public Bitmap getPoster() {
        if (posterBitmap == null) {
            try {
                posterBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.mipmap.ic_default_video_poster);
            } catch (OutOfMemoryError ignored) {
            }
        }

        return posterBitmap;
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Exceptions below are printed and swallowed, so the caller gets no signal that entering
        // fullscreen failed.
        try {
            // if a view already exists then immediately terminate the new one
            if (customView != null && callback != null) {
                callback.onCustomViewHidden();
                return;
            }

            try {
                // Keeps the display on during fullscreen playback; hideCustomView turns this off
                // again.
                view.setKeepScreenOn(true);
            } catch (SecurityException ignored) {
            }

            // The overlay is created once and reused for later sessions; hideCustomView only hides
            // it and detaches it from the container.
            if (overlay == null) {
                overlay = new GestureOverlay(activity);
            }
            overlay.setVisibility(View.VISIBLE);
            overlay.bringToFront();

            // Index 0 places the video beneath the progress bar that createBars added first, so
            // the bar draws on top of the video.
            overlay.addView(view, 0, fullLayoutParams);
            container.addView(overlay, fullLayoutParams);
            setFullscreenUi(true);
            customView = view;
            customViewCallback = callback;

            // Completion handling is attached only when the view is a FrameLayout whose focused
            // child is a VideoView. For any other view, videoView stays null and fullscreen ends
            // only when something calls hideCustomView.
            if (view instanceof FrameLayout && ((FrameLayout) view).getFocusedChild() instanceof VideoView) {
                videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
                videoView.setOnErrorListener(new VideoListener());
                videoView.setOnCompletionListener(new VideoListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes window flags, system UI visibility and orientation together. The exit branch
     * restores savedUiVisibility, so it relies on an earlier call with true having captured that
     * value.
     */
    public final void setFullscreenUi(boolean fullscreen) {
        this.fullscreen = fullscreen;
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams winParams = window.getAttributes();

        // On API 19 and later IMMERSIVE_STICKY is added, so the bars hide again after a swipe
        // reveals them; older levels get the same flags without it.
        final int fsFlags = Build.VERSION.SDK_INT >= 19 ?
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (fullscreen) {
            // Captured before fsFlags are added, so exiting can restore the exact pre-fullscreen
            // visibility.
            this.savedUiVisibility = decorView.getSystemUiVisibility();
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            winParams.systemUiVisibility |= fsFlags;
            decorView.setSystemUiVisibility(this.savedUiVisibility | fsFlags);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscapeLocked = true;
        } else {
            // Only the bits this method added are cleared from the window attributes; the decor
            // view's visibility is restored as a whole from savedUiVisibility.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            winParams.systemUiVisibility &= ~fsFlags;
            decorView.setSystemUiVisibility(this.savedUiVisibility);
            if (landscapeLocked) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }

            if (customView != null) {
                // customView is still set here, because hideCustomView calls this before it clears
                // the field.
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        // Changes made to winParams take effect only once they are written back with
        // setAttributes.
        window.setAttributes(winParams);
    }

    public View getLoadingView() {
        return null;
    }

    /**
     * Does nothing unless fullscreen is true, so a repeated call, or a call before showCustomView,
     * returns at once. Order: screen-on off, UI restored, overlay detached, page notified, video
     * removed, brightness reset, listeners cleared.
     */
    public void hideCustomView() {
        try {
            // if there is no custom view or it not already on fullscreen
            // just do nothing
            if (customView == null || this.fullscreen == false)
                return;

            try {
                customView.setKeepScreenOn(false);
            } catch (SecurityException ignored) {
            }

            setFullscreenUi(false);

            container.removeView(overlay);
            // Uses the callback stored by showCustomView to tell the web content that fullscreen
            // has ended.
            customViewCallback.onCustomViewHidden();
            overlay.removeView(customView);
            overlay.setVisibility(View.GONE);
            // Writes -1 to screenBrightness, which drops any brightness chosen by swiping and lets
            // the window follow the system setting again.
            overlay.restoreBrightness();

            customView = null;
            // Detaching the listeners stops a later completion of this VideoView from calling
            // hideCustomView again.
            if (videoView != null) {
                videoView.setOnErrorListener(null);
                videoView.setOnCompletionListener(null);
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One class serves as both error and completion listener. onError returns false, which by
     * MediaPlayer rules leads to the completion callback, and that callback closes fullscreen.
     */
    public class VideoListener implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            hideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            return false;
        }
    }

    /**
     * A black full-size layer that holds the video and a centred progress bar, and watches touches
     * on their way to its children. The brightness and volume fields hold -1 while no swipe is in
     * progress.
     */
    public static class GestureOverlay extends FrameLayout {

        // work variables
        public float lastBrightness = -1;
        /**
         * lastVolume is the value last applied and is used to skip repeated writes. currentVolume
         * is the volume read when the swipe began, and every delta is added to it.
         */
        public float lastVolume = -1;
        public float currentVolume = -1;
        /**
         * Holds the base brightness for the current swipe, within 0.01..1, or -1 between swipes.
         */
        public float currentBrightness = -1;

        public AudioManager audioManager;
        public Window window;
        public GestureDetector gestureDetector;
        public CircleProgressBar brightnessBar;
        public CircleProgressBar volumeBar;
        public int maxVolume;
        public int screenWidth;


        /**
         * The context is cast to Activity, so the overlay must be built with an Activity. If the
         * cast or the audio lookup fails, the exception is printed and the fields after it stay
         * unset.
         */
        public GestureOverlay(Context context) {
            super(context);

            this.setBackgroundColor(Color.BLACK);
            this.createBars();

            try {
                // screenWidth is the screen width at construction; onScroll splits left
                // and right at half of the overlay's current width.
                this.screenWidth = DisplayUtils.getScreenWidth(context);
                this.gestureDetector = new GestureDetector(context, new SwipeListener());
                this.window = ((Activity) context).getWindow();
                this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Scales swipe fractions up into stream volume steps, and scales volumes back down
                // to 0..1 for the progress bar.
                this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void restoreBrightness() {
            try {
                WindowManager.LayoutParams winParams = this.window.getAttributes();
                winParams.screenBrightness = -1;
                this.window.setAttributes(winParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Feeding the detector from the intercept hook lets the overlay see swipes that land
            // on the video. Returning super's result, normally false, keeps events flowing to the
            // children.
            this.gestureDetector.onTouchEvent(event);

            // reset bar states when touch ended
            if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.resetOverlay();
            }

            return super.onInterceptTouchEvent(event);
        }

        /**
         * The 0.01 threshold matches the lower clamp in adjustBrightness, so a started brightness
         * swipe is reset while the idle value -1 is skipped. The next swipe then reads the values
         * afresh.
         */
        public final void resetOverlay() {
            if (this.currentBrightness >= 0.01f) {
                this.currentBrightness = -1;
                this.lastBrightness = -1;
                this.brightnessBar.setVisibility(View.GONE);
            }

            if (this.currentVolume >= 0) {
                this.currentVolume = -1;
                this.lastVolume = -1;
                this.volumeBar.setVisibility(View.GONE);
            }
        }

        public final void createBars() {
            // Both fields refer to one CircleProgressBar, so brightness and volume swipes share a
            // single indicator that switches its icon.
            this.brightnessBar = this.volumeBar = new CircleProgressBar(getContext());
            this.volumeBar.setBackground(R.mipmap.ic_volume);

            final float scale = getResources().getDisplayMetrics().density;

            // The oval bounds run from 6.5dp to 75dp on each axis, scaled to pixels by density;
            // for example, density 2 gives 13 to 150 px.
            this.volumeBar.setOvalBound(new RectF(scale * 6.5f, scale * 6.5f, scale * 75, scale * 75));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            this.addView(this.volumeBar, lp);
            // Stays hidden until a swipe starts; adjustVolume or adjustBrightness then makes it
            // visible.
            this.volumeBar.setVisibility(GONE);
        }

        /**
         * deltaPercent is a fraction of the full range and is added to the volume at swipe start,
         * not to the previous step. Example: maxVolume 15, start volume 6, delta 0.2 gives 6 + 3 =
         * 9, clamped to 0..15.
         */
        public final void adjustVolume(float deltaPercent) {
            try {
                // The first call of a swipe reads the current stream volume as the base and shows
                // the bar.
                if (this.currentVolume < 0) {
                    this.currentVolume = this.lastVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    this.volumeBar.setVisibility(View.VISIBLE);
                    this.updateVolumeIcon(0, this.currentVolume);
                }

                final float delta = deltaPercent * (float) this.maxVolume;
                float newVolume = Math.min(Math.max(this.currentVolume + delta, 0), this.maxVolume);
                // Skips the system call when the clamped value is unchanged, for example while it
                // is held at 0 or at the maximum.
                if (newVolume != this.lastVolume) {
                    // The cast truncates: 8.9 sets the stream to 8, while lastVolume keeps 8.9.
                    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
                    this.updateVolumeIcon(this.lastVolume, newVolume);
                    this.lastVolume = newVolume;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Progress is the new volume divided by maxVolume. The icon becomes mute at 0 and returns
         * to normal only when rising from 0, and the first call passes 0, so a swipe starting
         * above 0 sets the normal icon.
         */
        public final void updateVolumeIcon(float lastVolume, float newVolume) {
            this.volumeBar.setProgress(newVolume / (float) this.maxVolume);

            if (newVolume == 0)
                this.volumeBar.setBackground(R.mipmap.ic_volume_mute);
            else if (lastVolume == 0)
                this.volumeBar.setBackground(R.mipmap.ic_volume);
        }

        /**
         * Adds deltaPercent to the brightness taken at swipe start, keeps the result within
         * 0.01..1, and writes it to this window only. Example: start 0.5 and delta 0.3 give 0.8;
         * delta -0.7 clamps to 0.01.
         */
        public final void adjustBrightness(float deltaPercent) {
            try {
                if (this.currentBrightness < 0) {
                    final float current = this.window.getAttributes().screenBrightness;
                    // A negative window value means no override is set, so the system brightness
                    // is used instead, divided by 255; for example, 128 gives about 0.5.
                    if (current < 0) {
                        this.currentBrightness = DisplayUtils.getSystemBrightness(getContext()) / 255f;
                    } else
                        this.currentBrightness = current;

                    // prevent display become totally black when swipe-down
                    this.currentBrightness = Math.max(this.currentBrightness, 0.01F);
                    this.currentBrightness = Math.min(this.currentBrightness, 1.0F);

                    this.brightnessBar.setVisibility(View.VISIBLE);
                    this.brightnessBar.setBackground(R.mipmap.ic_brightness);
                    this.brightnessBar.setProgress(this.currentBrightness);
                    this.lastBrightness = this.currentBrightness;
                }

                float newBrightnessValue = this.currentBrightness + deltaPercent;
                newBrightnessValue = Math.max(newBrightnessValue, 0.01F);
                newBrightnessValue = Math.min(newBrightnessValue, 1.0F);

                if (newBrightnessValue != this.lastBrightness) {
                    WindowManager.LayoutParams winParams = this.window.getAttributes();
                    winParams.screenBrightness = newBrightnessValue;
                    this.window.setAttributes(winParams);
                    this.brightnessBar.setProgress(newBrightnessValue);
                    this.lastBrightness = newBrightnessValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float startX = e1.getX();
                float startY = e1.getY();
                float endX = e2.getX();
                float endY = e2.getY();

                float curRawY = e2.getRawY();

                // vertical swipe
                if (Math.abs(endX - startX) < Math.abs(endY - startY)) {
                    // The side is chosen by where the swipe started, measured against the
                    // overlay's current width.
                    if (startX > GestureOverlay.this.getWidth()/2) {
                        // right half screen -> adjust volume
                        float delta = (startY - curRawY) / GestureOverlay.this.getHeight();
                        adjustVolume(delta);
                    } else {
                        // left half screen -> adjust brightness
                        float delta = (startY - curRawY) / GestureOverlay.this.getHeight();
                        adjustBrightness(delta);
                    }
                }

                // Returns the default result, false, so the scroll is not reported as consumed.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    }
}
