/*
 * Receives the result of clearing the JPush alias in clearUserData. It keeps the AccountService
 * reference, and gotResult ignores the outcome.
 */
package com.app.api;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LogoutAliasCallback implements TagAliasCallback{
	
	final AccountService accountService;
	
	LogoutAliasCallback(AccountService accountService){
		this.accountService = accountService;
	}
	
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		
	}


}
