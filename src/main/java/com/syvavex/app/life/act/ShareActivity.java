/*
 * Shows a three-page pager of share cards for one bill entry that arrives as JSON. When one of two
 * share buttons is tapped, it renders the visible card to an image file and sends that image to
 * WeChat as a chat message or a timeline post. startActivity puts the JSON under the
 * "bundle_book_detail" extra, setupArguments reads it back into detailJson, and initView parses it
 * and hands the item to SharePageAdapter. The tapped button sets sendType, which the asynchronous
 * render callback reads later to pick the WeChat scene.
 */
package com.syvavex.app.life.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.FastJsonTools;
import com.common.lib.util.ToastUtils;
import com.syvavex.app.R;
import com.syvavex.app.app.App;
import com.syvavex.app.life.adapter.SharePageAdapter;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.util.ViewToImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public class ShareActivity extends BaseActivity {


	private SharePageAdapter mPagerAdapter;


	/**
	 * detailjson must be the JSON of a LifeBookMonthPreviewItem, because initView parses it as
	 * that type.
	 */
	public static void startActivity(Context context, String detailjson) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("bundle_book_detail", detailjson);

		context.startActivity(intent);
	}


	@Override
	protected void setupArguments(Bundle bundle) {
		if (bundle != null) {
			detailJson = bundle.getString("bundle_book_detail");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_share_life_book;
	}

	@Override
	protected int getTitleRes() {
		return R.string.title_life_share_bill;
	}

	@Override
	public void setupActivityComponent(AppComponent appComponent) {

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setStatusBar(ContextCompat.getColor(this, R.color.white),28);

		mPagerAdapter = new SharePageAdapter(this);

		// This runs after setupArguments has filled detailJson, and the adapter gets the item
		// before setAdapter so every page it inflates can show it.
		mPagerAdapter.setLifeBookMonthPreviewItem(FastJsonTools.getBean(detailJson, LifeBookMonthPreviewItem.class));

		viewpager.setAdapter(mPagerAdapter);
		viewpager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics()));
		// The pager opens on the middle of the three pages, so with the 24dp page margin a
		// neighbouring card sits on each side.
		viewpager.setCurrentItem(1);


	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@BindView(R.id.viewpager)
	ViewPager viewpager;
	String detailJson;


	/**
	 * 0 picks a WeChat chat session and 1 the timeline; it is kept in a field because the render
	 * callback reads it after onViewClicked has returned.
	 */
	int sendType;

	@OnClick({R.id.share_wx, R.id.share_wx_group})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.share_wx:
				sendType = 0;


				break;
			case R.id.share_wx_group:
				sendType = 1;


				break;
		}
		// Renders the page the pager last reported as primary; the waiting dialog covers the
		// render and is hidden on both success and error.
		ViewToImageUtil.viewSaveToImage(mPagerAdapter.getPrimaryItem(), new ViewToImageUtil.ViewToImageTransfer() {
			@Override
			public void onTransferStart() {


				showWaitingDialog();
			}

			@Override
			public void onTramsferSuccess(File file) {
				hideWaitingDialog();

				if (file != null) {
					shareImage(file, sendType);

				}
			}

			@Override
			public void onTramsferError(String error) {
				hideWaitingDialog();
				ToastUtils.showShort("图片生成失败");
			}
		});


	}


	private void shareImage(File file, int sendtype) {

		if (!file.exists()) {
			ToastUtils.showShort("图片生成失败");
			return;
		}

		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(file.getPath());


		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		//设置缩略图
		Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
		// The thumbnail is scaled to 250x250 without keeping the aspect ratio, and the full-size
		// bitmap is recycled once the scaled copy exists.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 250, 250, true);
		msg.setThumbImage(thumbBmp);
		bmp.recycle();

		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is the transaction id, so taps at least a millisecond
		// apart get distinct ids.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// sendtype 0 sends to a chat session; any other value posts to the timeline.
		req.scene = sendtype == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		//调用api接口发送数据到微信
		((App) App.getInstance()).mWxApi.sendReq(req);

	}

}
