/*
 * Receives the result of setting the JPush alias after login. It keeps the LoginListener that
 * created it, and gotResult does nothing with the outcome.
 */
package com.app.api;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LoginAliasCallback implements TagAliasCallback{
	
	final LoginListener loginListener;
	
	LoginAliasCallback(LoginListener loginListener){
		this.loginListener = loginListener;
	}
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		
	}

}
