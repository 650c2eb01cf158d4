/*
 * A WebView that applies fixed settings when built, passes scroll and touch events to optional
 * listeners, and turns zoom on only while more than one pointer is down. The destroyed flag is set
 * at the start of destroy and makes later scroll and touch callbacks do nothing, so events
 * arriving during or after teardown reach no listener.
 */
package com.tellalin.browser.core.androidwebview;

import app.settings.WebSettingsManager;
import app.settings.callback.ScrollListener;
import app.settings.callback.TouchInterceptor;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AWebView extends WebView {

  public ScrollListener scrollListener;
  public TouchInterceptor touchEventListener;

  public WebSettings settings;
  public boolean destroyed = false;

  public AWebView(Context context) {
    this(context, null);
  }

  public AWebView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.webViewStyle);
  }

  /**
   * Mixed-content mode and the third-party cookie choice are set only on API 21 and later; the
   * cookie choice reads the app-wide block setting once, here at construction.
   */
  public AWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    settings = getSettings();
    settings.setDisplayZoomControls(false);
    if (Build.VERSION.SDK_INT >= 21) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, !WebSettingsManager.getInstance().getWebSettings().isBlockThirdPartyCookies());
    }
    if (Build.VERSION.SDK_INT >= 26) {
      setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_YES);
    }

    setFocusable(true);
    setFocusableInTouchMode(true);
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
  }

  /**
   * Sets destroyed before anything else, detaches from the parent, then clears clients and
   * listeners before super.destroy; any exception is caught so a failed teardown does not reach
   * the caller.
   */
  @Override
  public void destroy() {
    destroyed = true;
    try {
      ViewParent parent = getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(this);
      }
      removeAllViews();
      setVisibility(GONE);
      stopLoading();
      settings.setJavaScriptEnabled(false);
      setWebChromeClient(null);
      setWebViewClient(null);
      setOnTouchEventListener(null);
      setOnScrollChangedListener(null);
      setOnLongClickListener(null);
      setDownloadListener(null);

      freeMemory();
      super.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A public wrapper, because computeVerticalScrollRange is protected in View.
   */
  public int getVerticalScrollRange() {
    return super.computeVerticalScrollRange();
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    if (!destroyed) {
      super.onScrollChanged(l, t, oldl, oldt);
      if (scrollListener != null) {
        scrollListener.onScrollChanged(l, t, oldl, oldt);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // After destroy, touches are consumed and ignored.
    if (destroyed) return true;
    if (touchEventListener != null) {
      // An interceptor that returns true consumes the event before zoom handling or the WebView
      // see it.
      if (touchEventListener.onTouchEvent(event)) {
        return true;
      }
    }
    // Zoom is only enabled while more than one pointer is down
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_1_DOWN:
      case MotionEvent.ACTION_POINTER_2_DOWN:
      case MotionEvent.ACTION_POINTER_3_DOWN:
        // ACTION_DOWN always has one pointer, so zoom is off; a second finger with pointer index 1
        // arrives as ACTION_POINTER_2_DOWN with a count of 2 and turns zoom on. Only the first
        // three pointer indices are matched here.
        if (event.getPointerCount() > 1) {
          settings.setBuiltInZoomControls(true);
          settings.setSupportZoom(true);
        } else {
          settings.setBuiltInZoomControls(false);
          settings.setSupportZoom(false);
        }
        // A press while the page is at the top moves the scroll offset to 1.
        if (getScrollY() <= 0) {
          scrollTo(0, 1);
        }
        break;
      // Lifting any matched pointer turns zoom off, so raising one of two fingers ends the zoom.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_1_UP:
      case MotionEvent.ACTION_POINTER_2_UP:
      case MotionEvent.ACTION_POINTER_3_UP:
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        break;
    }

    return super.onTouchEvent(event);
  }

  public void setOnScrollChangedListener(ScrollListener listener) {
    scrollListener = listener;
  }

  public void setOnTouchEventListener(TouchInterceptor listener) {
    touchEventListener = listener;
  }
}
