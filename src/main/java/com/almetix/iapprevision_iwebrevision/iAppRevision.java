/*
 * Wraps a signature and revision server behind an abstract base that concrete subclasses fill in
 * with load and save logic. Shared helpers set static RequestParams fields, send a named request
 * through MessageServer and check the reply text for "error" to decide success and set the static
 * ERROR_CODE. getMessageByCode turns that code into a message. setCopyRight must run first,
 * because it creates webRevisionInnerUtil and fills the message map. A retry helper calls the
 * RequestCallBack until countdown_count is reached and can show a dialog with a cancel button.
 */
package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.almetix.commonrequestauthority.AppRegister;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class iAppRevision {

	protected static final String TAG="iAppRevision";
	public static final int DEFAULT_CODE=-1;//默认错误码
	/**
	 * Static, so every instance and every request share the last failure code; a success leaves it
	 * unchanged.
	 */
	public static int ERROR_CODE=DEFAULT_CODE;//错误码
	private Map<Integer, String> messages=new HashMap<Integer, String>();
	
	public static int readTimeoutMillis=5000;//读取超时毫秒数
	public static int connectTimeoutMillis=5000;//连接超时毫秒数
	public static int countdown_count = 10;//能够重试请求的次数，默认是10次
	
	public static boolean isDebug = false;
	
	protected boolean isSaved=false;
	
	public WebRevisionInnerUtil webRevisionInnerUtil;

	public abstract Map<String, FieldEntity> loadRevision(String url, String recordId, String current_userName);

	public abstract boolean saveRevision(String url, Bitmap bitmap, String fieldName, String userName, FieldEntity fieldEntity, boolean hasSignBitmap);

	public abstract boolean saveRevision(String recordId, String url, Bitmap bitmap, String fieldName, String userName, FieldEntity fieldEntity, boolean hasSignBitmap);

	public abstract String loadSignatureImage(String url, String userName, String markName, String pwd, String dir_path);

	public abstract String[] getSignatureList();

	public abstract String getSignaturePath();

	public abstract boolean repeatSaveRevision();
	
	/**
	 * Sets up state that other methods need: loadDocList uses webRevisionInnerUtil, and
	 * getMessageByCode only finds text after initMessageMap has filled the map.
	 */
	public void setCopyRight(final Activity mActivity,String mCopyRight,String exts_info){
		
		webRevisionInnerUtil = WebRevisionInnerUtil.getInstance();
		
		AppRegister.DEBUG = isDebug;
		
		initMessageMap();
		
		final AppRegister appRegister = new AppRegister(mActivity, mCopyRight, "4", "", exts_info) {
			@Override
			protected void onPostExecute(SparseArray<String> result) {
				super.onPostExecute(result);
				if(isDebug){
					String getcompanyname_value = result.valueAt(0);
					String[] getcompanyname_value_arr = getcompanyname_value.split(",");
					String copyRight = getcompanyname_value_arr.length>0?getcompanyname_value_arr[0]:"";
					String companyName = getcompanyname_value_arr.length>1?getcompanyname_value_arr[1]:"";
					String licTime = getcompanyname_value_arr.length>2?getcompanyname_value_arr[2]:"";
					Log.i("AppRegister","copyRight:"+copyRight+"==="+companyName+"==="+licTime);
				}
			}
		};
		appRegister.setDialogListener(new AppRegister.ProgressDialogListener() {
			@Override
			public void onExitDialog() {
				appRegister.closeDialog(mActivity);
			}
		});
	}
	
	
	/**
	 * 获取指定文档的所有修订信息，并解析返回签章列表
	 */
	public List<String> loadDocList(String url){
		// MessageServer reads the request from static RequestParams, so this field must be set
		// before sendRequest and is shared with every other caller.
		RequestParams.url = url;
		MessageServer msgServer = new MessageServer();
		String result = "";
		try{
			result = msgServer.sendRequest(msgServer,"DOCLIST");
		}catch(Exception e){
			// An exception becomes a reply that contains "error", so the check below treats it as
			// a failure and maps the exception name to a code.
			result = "loadDocList error:" + e.toString();
		}
		if(isDebug){
			Log.d(TAG, "loadDocList result = " + result);
		}
		if(isSuccessAndSetErrorCode(result)){
			// Returns null on failure, so callers must check ERROR_CODE instead of expecting an
			// empty list.
			return webRevisionInnerUtil.splitValues(result, 4, "\r\n");
		}
		return null;
	}
	
	/**
	 * 判断请求结果，是否成功
	 * @param info
	 * @return 请求成功返回true，失败返回false
	 */
	protected boolean isSuccessAndSetErrorCode(String info){
		boolean f = false;
		if(!TextUtils.isEmpty(info)){
			// Any reply containing "error" anywhere fails. The first matching name wins, so
			// "createDoc error:java.net.ConnectException" sets code 3.
			if(!info.contains("error")){
				f = true;
			}else
			{
				if(info.contains("ConnectException")){
					ERROR_CODE=ERROR_CODE_NET_DISCONNECT;
				}else if(info.contains("SocketTimeoutException")){
					ERROR_CODE=ERROR_CODE_TIMEOUT;
				}else if(info.contains("UnknownHostException")){
					ERROR_CODE=ERROR_CODE_UNKNOWNHOST;
				}else if(info.contains("NumberFormatException")){
					ERROR_CODE=ERROR_CODE_FORMATEXCEPTION;
				}else if(info.contains("bitmap is null")){
					ERROR_CODE=ERROR_CODE_BITMAP_NULL;
				}else if(info.contains("current user can not")){
					ERROR_CODE=ERROR_CODE_USER_REPEAT;
				}else{
					ERROR_CODE=ERROR_CODE_UNKNOWN;
				}
			}
			
			if(isDebug)
			if(!f){
				Log.e(TAG, "isSuccessAndSetErrorCode:"+info);
			}
		}else{
			// Only a null or empty reply reaches here; a caught exception always yields non-empty
			// text.
			ERROR_CODE=ERROR_CODE_DATA_NULL;
			
		}
		return f;
	}
	
	/**
	 * 保存文档
	 */
	public boolean createDoc(String url, String userName) {
		// The new record id is the current time in milliseconds, so two calls in the same
		// millisecond get the same id.
		RequestParams.recordId = new Date().getTime()+"";
		RequestParams.url = url;
		RequestParams.userName = userName;
		
		MessageServer msgServer = new MessageServer();
		String result = "";
		try{
			result = msgServer.sendRequest(msgServer,"SAVEDOC");
		}catch(Exception e){
			result = "createDoc error:" + e.toString();
		}
		
		if(isDebug){
			Log.i(TAG, "createDoc:"+result);
		}
		
		if(isSuccessAndSetErrorCode(result)){
			return true;
		}else if(ERROR_CODE==ERROR_CODE_DATA_NULL){
			ERROR_CODE=ERROR_CODE_CREATE_DOC_ERROR;
		}
		return false;
	}

	/**
	 * 增量保存
	 */
	public boolean updateDoc(String url, String userName,String recordId) {
		// Unlike createDoc, this reuses the caller's record id, so the same record is saved again
		// over SAVEDOC.
		RequestParams.recordId = recordId;
		RequestParams.url = url;
		RequestParams.userName = userName;
		MessageServer msgServer = new MessageServer();
		String result = "";
		try{
			result = msgServer.sendRequest(msgServer,"SAVEDOC");
		}catch(Exception e){
			Log.e(TAG, "updateDoc"+e.toString());
			result = "updateDoc error:" + e.toString();
		}
		if(isDebug){
			Log.i(TAG, "updateDoc:"+result);
		}
		return isSuccessAndSetErrorCode(result);
	}
	
	/**
	 * 封装每一个签章信息对象（RecordEntity） 
	 * @param recordData
	 * @return
	 */
	public RecordEntity getRecordEntity(String recordData){
		
		// Missing trailing fields become "". For example, "12,Title" gives recordId "12", subject
		// "Title", and an empty author and time.
		String[] item_arr = recordData.split(",");
		String recordId = item_arr.length>0?item_arr[0]:"";
		String subject = item_arr.length>1?item_arr[1]:"";
		String author = item_arr.length>2?item_arr[2]:"";
		String time = item_arr.length>3?item_arr[3]:"";
		return new RecordEntity(recordId, subject, author, time);
	}
	
	private void initMessageMap(){
		//可以在这里修改错误描述信息
		fillMessageMap();
	}
	
	/**
	 * DEFAULT_CODE gives "" so callers can show nothing when no error was recorded. Codes with no
	 * entry, including every code before setCopyRight, give "未知错误".
	 */
	public String getMessageByCode(int code){
		if(code==DEFAULT_CODE){
			return "";
		}
		String msg="未知错误";
		String code_msg=messages.get(code);
		if(!TextUtils.isEmpty(code_msg)){
			msg=code_msg;
		}
		return msg;
	}
	
	
	/**
	 * Instance constants that serve as both ERROR_CODE values and keys in the message map, so a
	 * subclass can rename a message through updateMessageMap.
	 */
	protected final int ERROR_CODE_UNKNOWN=0;//ERROR_CODE_UNKNOWN:=0--未知异常
	protected final int ERROR_CODE_BITMAP_NULL=1;//ERROR_CODE_BITMAP_NULL:=1--保存的图片为空
	protected final int ERROR_CODE_USER_REPEAT=2;//ERROR_CODE_USER_REPEAT:=2--用户在该区域已重复签批
	protected final int ERROR_CODE_NET_DISCONNECT=3;//ERROR_CODE_NET_DISCONNECT:=3--网络连接异常
	protected final int ERROR_CODE_DATA_NULL=4;//ERROR_CODE_DATA_NULL:=4--获取到的数据为空
	protected final int ERROR_CODE_TIMEOUT=5;//ERROR_CODE_TIMEOUT:=5--请求超时
	protected final int ERROR_CODE_NO_SIGNATURE_LIST=6;//ERROR_CODE_NO_SIGNATURE_LIST:=6--暂时没有解析到签批
	protected final int ERROR_CODE_FIELD_SIGNATURE_NULL=7;//ERROR_CODE_FIELD_SIGNATURE_NULL:=7-没有签批数据
	protected final int ERROR_CODE_REVISION_DATA_NULL=8;//ERROR_CODE_REVISION_DATA_NULL:=8--该文档没有已签数据，获取失败或者暂未进行签批
	protected final int ERROR_CODE_CREATE_DOC_ERROR=9;//ERROR_CODE_CREATE_DOC_ERROR:=9--创建文档异常
	protected final int ERROR_CODE_UNKNOWNHOST=10;//ERROR_CODE_UNKNOWNHOST:=10--域名访问异常
	protected final int ERROR_CODE_FORMATEXCEPTION=11;//ERROR_CODE_FORMATEXCEPTION:=11--解析数据格式异常
	
	private void fillMessageMap(){
		messages.put(ERROR_CODE_UNKNOWN, "未知错误！");
		messages.put(ERROR_CODE_BITMAP_NULL, "保存的图片为空！");
		messages.put(ERROR_CODE_USER_REPEAT, "当前用户在该区域已存在签批，不能重复签批！");
		messages.put(ERROR_CODE_NET_DISCONNECT, "网络异常，请检查网络后重试！");
		messages.put(ERROR_CODE_DATA_NULL, "获取到的数据为空！");
		messages.put(ERROR_CODE_TIMEOUT, "请求超时！");
		messages.put(ERROR_CODE_NO_SIGNATURE_LIST, "暂时没有解析到签批！");
		messages.put(ERROR_CODE_FIELD_SIGNATURE_NULL, "没有签批数据！");
		messages.put(ERROR_CODE_REVISION_DATA_NULL, "该文档没有已签数据，获取失败或者暂未进行签批！");
		messages.put(ERROR_CODE_CREATE_DOC_ERROR, "创建文档异常！");
		messages.put(ERROR_CODE_UNKNOWNHOST, "域名访问异常！");
		messages.put(ERROR_CODE_FORMATEXCEPTION, "解析数据格式异常！");
	}
	
	/**
	 * 添加或者更新错误信息
	 * @param code
	 * @param msg
	 */
	protected void updateMessageMap(int code,String msg){
		messages.put(code, msg);
	}
	
	/*重试机制相关变量*/
	private boolean showDialog = false;
	private AlertDialog repeatDialog;
	private int repeatCount = 0;
	/**
	 * 重试机制
	 */
	private RequestCallBack callBack;
	/**
	 * The dialog is built before the callback is set, and setContinueRequestServer then makes the
	 * first repeat call right away. That first call counts toward countdown_count.
	 */
	public void setRepeatRequestServer(RequestCallBack call_back,boolean isShowDialog,Context ctx){
		repeatCount = 0;
		showDialog = isShowDialog;
		showRepeatDialog(ctx);
		callBack = call_back;
		setContinueRequestServer();
	}
	public void setContinueRequestServer(){
		// repeatCount starts at 0 for each setRepeatRequestServer, so every request gets
		// countdown_count retries. After that, each call cancels with isSuccess false.
		if(repeatCount<countdown_count){
			if(callBack!=null){
				callBack.repeat();
			}
			repeatCount++;
			// With the default of 10, repeat runs on calls 1 to 10 and the dialog shows 1 to 10.
			// The dialog first appears showing 0, because it is built before any increment.
			if(showDialog&&repeatDialog!=null&&repeatDialog.isShowing()){
				repeatDialog.setMessage("正在进行第"+repeatCount+"次重试");
			}
		}else{
			setCancelRequestServer(false);
		}
	}
	/**
	 * 取消重试机制
	 * @param isSuccess 是否成功
	 */
	public void setCancelRequestServer(boolean isSuccess){
		// Cancellation from the dialog button, from running out of retries, or from a caller
		// reporting success all pass through here, so the dialog closes before cancel(isSuccess)
		// reaches the callback.
		dismissRepeatDialog();
		if(callBack!=null){
			callBack.cancel(isSuccess);
		}
	}
	private void showRepeatDialog(Context context){
		if(showDialog){
			// Not cancelable, so the only way to leave the dialog is the button, which reports
			// failure.
			repeatDialog = new AlertDialog.Builder(context)
			.setIconAttribute(android.R.attr.alertDialogIcon)
			.setTitle("提示")
			.setMessage("正在进行第"+ repeatCount +"次重试")
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					setCancelRequestServer(false);
				}
			})
			.setCancelable(false)
			.create();
			repeatDialog.show();
		}
	}
	private void dismissRepeatDialog(){
		if(showDialog&&repeatDialog!=null&&repeatDialog.isShowing()){
			repeatDialog.dismiss();
		}
	}
}
