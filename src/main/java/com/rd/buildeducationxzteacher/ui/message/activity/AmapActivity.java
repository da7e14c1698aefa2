/*
 * Shows a map location and lets the user either return the device's own position or forward a
 * given location into a chat conversation. onCreate runs initView and initData. initData reads
 * intent extras and either drops a marker on the given coordinates or turns on my-location, which
 * makes the map call activate and start the location client. Each fix then arrives in
 * onLocationChanged. The right title button either returns the last fix through setResult, or, in
 * collect mode, opens a target picker. The chosen target then arrives as a TranspondEven, and
 * onTranspondEven reads the cached mute status and sends a location message through RongIM.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.baseline.cache.OnCacheGetSuccessListener;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.view.ToastCommom;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ConversationStatusInfo;
import com.rd.buildeducationxzteacher.model.RongEmApnsExInfo;
import com.rd.buildeducationxzteacher.model.RongExtraInfo;
import com.rd.buildeducationxzteacher.model.RongPushData;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbooknew.ForwardMessageChoseTargetActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 地图
 *
 */
@Route(path = "/ui/message/amap")
public class AmapActivity extends BasicActivity implements
        LocationSource, AMapLocationListener {

	/**
	 * Gets every lifecycle callback forwarded from this activity (onCreate, onResume, onPause,
	 * onSaveInstanceState, onDestroy).
	 */
	private MapView mapView;

	/**
	 * Handed in by the map through activate and cleared in deactivate, so fixes reach the blue dot
	 * only while location is active.
	 */
	private OnLocationChangedListener mListener;

	private AMap aMap;

	/**
	 * Created lazily in activate; deactivate stops it, destroys it and nulls it, so the next
	 * activate builds a fresh client.
	 */
	private AMapLocationClient mlocationClient;

	private AMapLocationClientOption mLocationOption;

	/**
	 * These three come from intent extras and are used both for the displayed marker and for the
	 * forwarded message.
	 */
	private double longtitude;// 经度
	private double latitude;// 纬度
	private String address;// 地址
	/**
	 * Latest successful fix only; sendLocation does nothing while this is still null.
	 */
	private AMapLocation myLocation;// 自己位置

	protected ImmersionBar mImmersionBar;
	private View mToolBar;

	private MsgLogic msgLogic;
	private Gson gson = new Gson();

	/**
	 * Defaults to false, so when no status entry matches the chosen conversation the message is
	 * still sent.
	 */
	private boolean isMuted;// true禁言，false不禁言
	private String otherDisturb;
	private String disturbStatus;
	private String toChatId;//会话ID
	private String toChatUserName;//会话名称
	/**
	 * In collect mode the right button forwards the location to a conversation instead of
	 * returning the device position.
	 */
	private boolean isCollect;//是否收藏地址消息
	private Conversation.ConversationType mConversationType;// 会话类型


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mapView.onCreate must run before initData, because initAmap calls mapView.getMap().
		// Registering on EventBus here lets the TranspondEven arrive while the picker is open.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap);
		mapView = findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		initView();
		initData();
	}

	private void initHead(){
		setTitleBar(true, "位置信息", true);
		rightBtn.setText("发送位置");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collect mode only opens the picker here; the actual send happens later, in
				// onTranspondEven.
				if(isCollect){
					jumpAddressBookActivity();
				} else {
					sendLocation();
				}
			}
		});
	}

	protected void initView() {
		mToolBar = findViewById(R.id.id_tool_bar);//因没用titleBar，单独给titleBar留出位置
		initHead();
	}

	protected void initImmersionBar() {
		//设置共同沉浸式样式
		mImmersionBar = ImmersionBar.with(this)
				.titleBar(mToolBar);
		mImmersionBar.statusBarColor(R.color.primary)
				.statusBarDarkFont(true)
				.keyboardEnable(true).init();
	}

	public void sendLocation(){
		// No fix has arrived yet, so the button silently does nothing.
		if(myLocation == null){
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("latitude", myLocation.getLatitude());
		intent.putExtra("longitude", myLocation.getLongitude());
		intent.putExtra("uri", getMapUrl(myLocation.getLatitude(),myLocation.getLongitude()));
		// Prefers the fix's description and falls back to the full address when the description is
		// empty.
		intent.putExtra("address", !TextUtils.isEmpty(myLocation.getDescription())?myLocation.getDescription():myLocation.getAddress());
		setResult(RESULT_OK,intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	protected void initData() {
		// The map is set up first because both branches below use aMap.
		initAmap();
		if(getIntent() != null){

			// A missing extra yields 0, and latitude 0 is then read as "no location given".
			latitude = getIntent().getDoubleExtra("latitude", 0);
			longtitude = getIntent().getDoubleExtra("longitude", 0);
			address = getIntent().getStringExtra("address");
			isCollect = getIntent().getBooleanExtra("isCollect", false);

			if(isCollect){
				initChatSetInfo();
			}

			// For example, latitude 31.2 shows a fixed marker with the my-location button hidden;
			// no extra gives 0, and setMyLocationEnabled(true) makes the map call activate.
			if(latitude != 0){
				aMap.getUiSettings().setMyLocationButtonEnabled(false);
				showMap(latitude,longtitude,address);
			} else {
				aMap.getUiSettings().setMyLocationButtonEnabled(true);
				aMap.setMyLocationEnabled(true);
			}
		}
	}

	private void initAmap() {
		// The guard keeps setUpMap from running more than once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.gps_point));
		// A transparent fill and stroke hide the accuracy circle, leaving only the gps_point icon.
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		aMap.setMyLocationStyle(myLocationStyle);

		// Registering this as the LocationSource is what makes the map call activate and
		// deactivate.
		aMap.setLocationSource(this);// 设置定位监听
	}

	protected void showMap(double latitude, double longitude, String address) {
		// In plain view mode the send button is hidden; collect mode keeps it for forwarding.
		if (!isCollect) {
			rightBtn.setVisibility(View.GONE);
		}
		// Removes earlier markers so that only the one for these coordinates remains.
		aMap.clear();
		LatLng latLng = new LatLng(latitude, longitude);
		MarkerOptions options = new MarkerOptions()
				.icon(BitmapDescriptorFactory.defaultMarker(210f))
				.position(latLng).draggable(true);
		aMap.addMarker(options);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(latitude, longitude), 14);
		aMap.moveCamera(cameraUpdate);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops and destroys the location client whenever the screen is paused.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Closes the progress shown in activate, whether the fix succeeded or failed.
		hideProgress();
		// Only a successful callback is stored, so sendLocation uses the latest valid position.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			myLocation = amapLocation;
		}
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				// Each successful fix recentres the camera at zoom 18, closer than the zoom 14
				// used by showMap.
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
						new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 18);
				aMap.moveCamera(cameraUpdate);
			} else {
				// Failures are only logged; myLocation keeps the previous good fix.
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// While a client already exists, a repeated activate only swaps the listener.
		if (mlocationClient == null) {
			try {
				mlocationClient = new AMapLocationClient(this);
			} catch (Exception e) {
				// If creation fails, mListener stays set but no client is started and no progress
				// is shown.
				Log.e("error", e.getMessage(), e);
				return;
			}
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// The progress stays up until the first callback reaches onLocationChanged.
			showProgress(getString(R.string.loading_text));
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	private String getMapUrl(double latitude,double longitude){
		// Longitude comes before latitude. For example, lat 31.2 and lng 121.5 give
		// location=121.5,31.2 with a marker at the same point, zoom 15, size 256*256.
		return "http://restapi.amap.com/v3/staticmap?location="+longitude+","+latitude+"&zoom=15&scale=2&size=256*256&markers=mid,,A:"+longitude+","+latitude+"&key=YOUR_AMAP_KEY";
	}


	private void initChatSetInfo(){
		// Runs only in collect mode; the answer comes back through onResponse as
		// doGetChatSettingStatus.
		msgLogic = (MsgLogic) registLogic(new MsgLogic(this,this));
		msgLogic.getConversationStatus(false);
	}

	/**
	 * 设置当前聊天用户信息
	 */
	private void initMessageUser() {
		UserInfo mUserInfo = MyDroid.getsInstance().getUserInfo();
		// Nothing is set without a logged-in user or before a conversation type has been chosen.
		if (mUserInfo == null || mConversationType == null) {
			return;
		}
		String UserId = mUserInfo.getUserName();

		//设置当前用户信息
		if (TextUtils.isEmpty(mUserInfo.getHeadAddress())) {
            // The Rong user id is userID + "rc" + role; for example, 1001 and role 2 give
            // "1001rc2". This is the same suffix the status lookup matches with startsWith.
            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo( mUserInfo.getUserID() + "rc" +mUserInfo.getuRole(), UserId, null));
        } else {
            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo( mUserInfo.getUserID() + "rc" +mUserInfo.getuRole(), UserId, Uri.parse(mUserInfo.getHeadAddress())));
        }
		//设置会话窗口，是否显示用户名称
		if (mConversationType.getValue() == Conversation.ConversationType.GROUP.getValue()) {
			RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
				@Override
				public Group getGroupInfo(String groupId) {
					// Answers for the chosen forward target only, so no other group takes its name.
					return toChatId.equals(groupId) ? new Group(toChatId, toChatUserName, null) : null;
				}
			}, true);
		}

		// Makes sent messages carry the current user info set above.
		RongIM.getInstance().setMessageAttachedUserInfo(true);
	}


	/**
	 * 选择好转发用户eventBus
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onTranspondEven(TranspondEven event) {
		// Events without a target id are ignored.
		if (event != null && !TextUtils.isEmpty(event.getToChatId())) {
			toChatId = event.getToChatId();
			toChatUserName = event.getToChatName();
			mConversationType = event.getmConversationType();
			// 设置当前信息
			initMessageUser();
			// 重新获取所选会话的禁言等状态
			msgLogic.requestConversationStatusCache(new OnCacheGetSuccessListener() {
				@Override
				public void onSuccess(InfoResult result) {
					try {
						if (result != null && result.getData() != null) {
							List<ConversationStatusInfo> info = (List<ConversationStatusInfo>) result.getData();
							if (info != null && info.size() > 0) {
								for (ConversationStatusInfo infos : info) {
									// Matches either exactly or by prefix; for example,
									// conversation "1001" matches toChatId "1001rc2".
									if (toChatId.equals(infos.getConversationID()) || toChatId.startsWith(infos.getConversationID() + "rc")) {
										otherDisturb = infos.getOtherDisturbStatus();
										disturbStatus = infos.getDisturbStatus();
										String isMuteStr = infos.getChatGroupSilentStatus();
										// Only "1" counts as muted; null or any other value lets
										// the message go out.
										isMuted = "1".equals(isMuteStr);// 是否禁言,“1”为禁言
										break;
									}
								}
							}
						}

						if (!TextUtils.isEmpty(toChatId) && !TextUtils.isEmpty(toChatUserName) && mConversationType != null) {
							if (!(isMuted)) {// 可以发言
								// Sends the coordinates and address from the intent extras, not
								// the device fix. A muted conversation gets nothing, and the user
								// sees no notice.
								sendLocationMessage(latitude,longtitude,address,Uri.parse(getMapUrl(latitude,longtitude)));
							}
						}
					}catch (Exception e){
						// Any exception here is only printed, and no message is sent.
						e.printStackTrace();
					}

				}

				@Override
				public void onFail(Throwable e) {

				}
			});

		}

	}


	public void sendLocationMessage(double lat,double lng,String address,Uri imgUri){
		final LocationMessage content = LocationMessage.obtain(lat,lng,address,imgUri);
		// With no content built, nothing is sent.
		if(content != null){
			// The extra JSON carries the chat type, the conversation id and the
			// notification-ignore flag for the receiver.
			content.setExtra(buildExtraJson());
			final Message message = Message.obtain(toChatId, mConversationType, content);
			// This text is used as the push notification content for the location message.
			String pushContent = "[地址]";

			RongIM.getInstance().sendLocationMessage(message, pushContent, pushData(), null);
		}
	}


	/**
	 * 拼接extraJson
	 * @return
	 */
	private String buildExtraJson() {
		Gson gson = new Gson();
		RongExtraInfo rongInfo = new RongExtraInfo();
		RongEmApnsExInfo rongEmApnsExInfo = new RongEmApnsExInfo();
		try {
			// Private chats get chatType 0 with otherDisturb. Every other type gets chatType 1,
			// the group name and disturbStatus.
			if (mConversationType.getName().equals(Conversation.ConversationType.PRIVATE.getName())) {
				rongEmApnsExInfo.setChatType(0);// 单聊
				rongInfo.setEm_ignore_notification(otherDisturb);
			} else {
				rongEmApnsExInfo.setChatType(1);// 群聊
				rongInfo.setGroupName(toChatUserName);
				rongInfo.setEm_ignore_notification(disturbStatus);
			}

			rongEmApnsExInfo.setConversationId(toChatId);
			rongInfo.setEm_apns_ext(rongEmApnsExInfo);

		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the partly filled object is still serialized, so a JSON string is
			// always returned.
			return gson.toJson(rongInfo);
		}

		return gson.toJson(rongInfo);
	}


	/**
	 * 设置 推送消息
	 *
	 * @return
	 */
	private String pushData() {
		// The sender's user name becomes the push nickname; group id and name are added only for
		// group conversations.
		String UserId = MyDroid.getsInstance().getUserInfo().getUserName();
		RongPushData rongPushData = new RongPushData();
		rongPushData.setNickName(UserId);// 名称
		if (mConversationType.getValue()== Conversation.ConversationType.GROUP.getValue()) {
			rongPushData.setGroupID(toChatId);
			rongPushData.setGroupName(toChatUserName);
		}

		return gson.toJson(rongPushData);
	}

	private void jumpAddressBookActivity() {
		Intent intent = new Intent(AmapActivity.this, ForwardMessageChoseTargetActivity.class);
		// onTranspondEven handles the chosen target once a TranspondEven is posted on EventBus.
		intent.putExtra("transpond", true);
		startActivity(intent);
	}


	@Override
	public void onResponse(android.os.Message msg) {
		super.onResponse(msg);
		if (msg.what == R.id.doGetChatSettingStatus) {// 获取当前聊天的禁言等情况
			// A failed status request only shows its description as a toast.
			if (checkResponse(msg)) {
				responseChatSetData(msg);
			} else {
				InfoResult info = (InfoResult) msg.obj;
				ToastCommom.createToastConfig().ToastShow(this, info.getDesc());
			}
		}
	}

	/**
	 * 拿聊天设置信息标记数据
	 *
	 * @param msg
	 */
	private void responseChatSetData(android.os.Message msg) {

		InfoResult info = (InfoResult) msg.obj;
		// Until a target is chosen nothing matches, and the fields keep their defaults;
		// onTranspondEven reads the status again from the cache.
		if (info.getData() != null) {
			List<ConversationStatusInfo> infos = (List<ConversationStatusInfo>) info.getData();
			if (infos != null && infos.size() > 0) {
				for (ConversationStatusInfo data : infos) {
					// 尚未选择转发会话时 toChatId 为空
					if (toChatId != null && (toChatId.equals(data.getConversationID()) || toChatId.startsWith(data.getConversationID() + "rc"))) {
						otherDisturb = data.getOtherDisturbStatus();
						disturbStatus = data.getDisturbStatus();
						String isMuteStr = data.getChatGroupSilentStatus();
						isMuted = "1".equals(isMuteStr);// 是否禁言,“1”为禁言
						break;
					}
				}
			}
		}

	}

}
