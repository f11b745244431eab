/*
 * Turns string key/value data into analytics callbacks by way of Android Messages. commit copies
 * the inherited mOtherInfo map into a Bundle and sends it with what set to TrackEventCommit.
 * handleMessage passes that bundle to commitInMainThread, which reads the AnalysisParamCommitType
 * entry and calls one of the empty On...Event hooks that subclasses override. The three
 * trackEvent...InGLThread methods all tag their messages TrackEventMsg, whose branch does nothing
 * here.
 */
package com.pelvotia.lib;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class GameAnalysisSDK extends ISDK{



	/**
	 * True only when the runtime class name is exactly com.pelvotia.lib.AnalysisSDK. This class itself
	 * and any differently named subclass return false.
	 */
	@Override
	public boolean isDefault(){
		if (getClass().getName().equals("com.pelvotia.lib.AnalysisSDK")) {
			return true;
		}
		return false;
	}

	
	/**
	 * These are the Message.what codes that handleMessage compares against, and only
	 * TrackEventCommit leads to further work in this class.
	 */
	private final static int TrackEventMsg = 1;

	private final static int TrackEvenLabelMsg = 2;

	private final static int TrackEventLabelParametersMsg = 3;

	private final static int TrackEventCommit = 4;

	
	
	
	@Override
	public	void handleMessage(Message msg){

		super.handleMessage(msg);

	    int type = msg.what;
	    if (TrackEventMsg == type ) {			//trackEvent
	    	
	    } else if (TrackEvenLabelMsg == type) {		//trackEventLabel
	    	
	    } else if (TrackEventLabelParametersMsg == type) {
	    	
	    } else if (TrackEventCommit == type) {			//登陆等事件
	    	Bundle bundleData = msg.getData();
	    	commitInMainThread(bundleData);
	    }
	}
	
	protected  void trackEventInGLThread(String label) {
		Message msg = new Message();
		msg.what = TrackEventMsg;
		Bundle extras = new Bundle();
	
		extras.putString("event", label);
		msg.setData(extras);
		sendMessage(msg);
	}

	protected void trackEventLabelInGLThread(String event, String label) {

		Message msg = new Message();
		msg.what = TrackEventMsg;
		Bundle extras = new Bundle();
	
		extras.putString("event", event);
		extras.putString("label", label);
		msg.setData(extras);
		sendMessage(msg);
		
	}

	protected void trackEventLabelParameterInGLThread(String event, String label, HashMap<String, String> parameter) {

		Message msg = new Message();
		msg.what = TrackEventMsg;
		Bundle extras = new Bundle();
	
		extras.putString("event", event);
		extras.putString("label", label);
		extras.putSerializable("parameter", parameter);
		msg.setData(extras);
		sendMessage(msg);
	}
	

	public void commit(){

		Message msg = new Message();
		msg.what = TrackEventCommit;
		Bundle extras = new Bundle();

		// The entries are copied now, so changes made to mOtherInfo after commit returns do not
		// alter this message.
		for(Map.Entry<String, String> entry : mOtherInfo.entrySet()) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();
			extras.putString(mapKey, mapValue);
		}

		msg.setData(extras);
		sendMessage(msg);


	}

	protected  void commitInMainThread(Bundle paramsData){

		// The bundle must carry this key: a missing entry yields null, and the first equals call
		// below then throws NullPointerException.
		String type = paramsData.getString(GAOtherInfo.AnalysisParamCommitType);
		//注册
		if(type.equals(GAOtherInfo.AnalysisTypeRegister))
		{
			OnRegisterEvent(paramsData);
		}
		else if(type.equals(GAOtherInfo.AnalysisTypeLogin))
		{
			OnLoginEvent(paramsData);
		}
		else if(type.equals(GAOtherInfo.AnalysisTypeRoleLvUp))
		{
			OnLevelUpEvent(paramsData);
		}
		else if(type.equals(GAOtherInfo.AnalysisTypeVipLvUp))
		{
			OnVipLvUpEvent(paramsData);
		}
		else if(type.equals(GAOtherInfo.AnalysisTypeLogout))
		{
			OnLogoutEvent(paramsData);
		}
		else
		{
			// For example, a commit type of AnalysisXX_EnterGame matches none of the five tests
			// and arrives here as EVENT.
			OnCustomEvent(type, paramsData);
		}
        
	}
	
	/**
	 * Each hook is empty in this class, so a commit on an instance with no overriding subclass has
	 * no effect.
	 */
	protected void OnRegisterEvent(Bundle paramsData){}
	
	public void doLogout() {}

	protected void OnLoginEvent(Bundle paramsData){}
		
	protected void OnLevelUpEvent(Bundle paramsData){}
	
	protected void OnVipLvUpEvent(Bundle paramsData){}

	protected void OnLogoutEvent(Bundle paramsData){}

	protected void OnCustomEvent(String EVENT, Bundle paramsData){}
}
