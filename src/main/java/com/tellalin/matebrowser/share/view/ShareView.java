/*
 * Share panel that inflates its buttons into itself, keeps the data last given to setShareData,
 * and on each click wraps that data in a ShareContent whose type code picks the target: 1 and 2 go
 * to WeChatShare.shareWebpage, 3 and 4 start QQShareActivity. Copy-link and more use only the link
 * and title, and after each click the listener, if set, is told.
 */
package com.tellalin.matebrowser.share.view;

import app.common.util.ShareUtils;
import app.share.platform.WeChatShare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalin.browser.share.R;
import com.tellalin.matebrowser.share.ShareContent;
import com.tellalin.matebrowser.share.qq.QQShareActivity;

public class ShareView extends LinearLayout implements View.OnClickListener {

	public Context context;
	public OnShareListener listener;
	public TextView weixinButton;
	public TextView weixinCircleButton;
	public TextView qqFriendsButton;
	public TextView qzoneButton;
	public TextView copyLinkButton;
	public TextView moreButton;

	public String title;
	public String targetUrl;
	public String summary;
	public Bitmap bitmap;

	public ShareView(Context context) {
		this(context, null, 0);
	}

	public ShareView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflation has to run before findViews, and findViews before bindClickListeners, because the
	 * listeners are set on the fields that the lookup fills.
	 */
	public ShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(this.context).inflate(R.layout.view_share_board,
				this);
		findViews();
		bindClickListeners();
	}

	public final void bindClickListeners() {
		weixinButton.setOnClickListener(this);
		weixinCircleButton.setOnClickListener(this);
		qqFriendsButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		copyLinkButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	public final void findViews() {
		weixinButton = (TextView) findViewById(R.id.tv_sharetoweixin);
		weixinCircleButton = (TextView) findViewById(R.id.tv_sharetoweixincircle);
		qqFriendsButton = (TextView) findViewById(R.id.tv_sharetoqqfriends);
		qzoneButton = (TextView) findViewById(R.id.tv_sharetoqzone);
		copyLinkButton = (TextView) findViewById(R.id.tv_sharetocopylink);
		moreButton = (TextView) findViewById(R.id.tv_sharemore);
	}

	/**
	 * The fields are read only at click time, so whatever was last set before a click is what gets
	 * shared; unset fields stay null.
	 */
	public void setShareData(String title, String targetUrl, String summary,
			Bitmap bitmap) {
		this.title = title;
		this.targetUrl = targetUrl;
		this.summary = summary;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View v) {
		// share types: 1 WeChat friends, 2 WeChat moments, 3 QQ friends, 4 QZone
		if (v == weixinButton) {
			WeChatShare share = new WeChatShare(context, new ShareContent(
					1, title, targetUrl, summary,
					bitmap));
			share.shareWebpage();
		} else if (v == weixinCircleButton) {
			WeChatShare share = new WeChatShare(context, new ShareContent(
					2, title, targetUrl, summary,
					bitmap));
			share.shareWebpage();
		} else if (v == qqFriendsButton) {
			QQShareActivity.start(context, new ShareContent(
					3, title, targetUrl, summary, bitmap));
		} else if (v == qzoneButton) {
			QQShareActivity.start(context, new ShareContent(
					4, title, targetUrl, summary, bitmap));
		} else if (v == copyLinkButton) {
			// Only the link goes to the clipboard; the more button passes title, link and a
			// chooser title string to ShareUtils.shareText.
			WeChatShare.copyToClipboard(context, targetUrl);
		} else if (v == moreButton) {
			ShareUtils.shareText(context, title, targetUrl,
					context.getString(R.string.share_link_chooser_title));
		}
		// Runs after every click handled here, whichever branch ran and whether or not the share
		// call did anything.
		if (listener != null) {
			listener.onShare();
		}
	}

	public void setListener(OnShareListener listener) {
		this.listener = listener;
	}

	/**
	 * Told once per click, after the chosen share action has been started.
	 */
	public interface OnShareListener {

		void onShare();

	}

}
