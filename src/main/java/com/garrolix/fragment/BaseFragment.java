/*
 * Logs each lifecycle callback under the "page" tag, prefixed with the fragment's toString, and
 * captures the host DDBaseActivity when the view is created. Subclasses reach that activity
 * through getDelegate and call finish to have it remove this fragment. onBackPressed lets a
 * subclass report whether it consumed a back press, and the base class reports it as not handled.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.util.Logger;

/**
 * BaseFragment, provides some base functionality
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {

	/**
	 * Assigned only in onCreateView, so getDelegate returns null and finish cannot reach the
	 * activity until a view has been created.
	 */
	private DDBaseActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.d("page", toString() + "onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		Logger.d("page", toString() + "onActivityCreated");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.d("page", toString() + "onCreateView");

		// we need this Activity to attach our fragment.
		try {
			// If the host is not a DDBaseActivity, the cast throws, the stack trace is printed,
			// and the field keeps whatever value it had before.
			mActivity = (DDBaseActivity) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The base Fragment returns null here, so subclasses call this for the activity capture
		// and then inflate and return their own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onPause() {

		super.onPause();
		Logger.d("page", toString() + "onPause");
	}

	@Override
	public void onStop() {

		super.onStop();
		Logger.d("page", toString() + "onStop");
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Logger.d("page", toString() + "onDestroy");
	}

	@Override
	public void onDetach() {

		super.onDetach();
		Logger.d("page", toString() + "onDetach");
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		Logger.d("page", toString() + "onDestroyView");
	}

	@Override
	public void onResume() {

		super.onResume();
		Logger.d("page", toString() + "onResume");

	}

	@Override
	public void onStart() {

		super.onStart();
		Logger.d("page", toString() + "onStart");
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		Logger.d("page", toString() + "onAttach");
	}

	public void finish() {

		Logger.d("page", toString() + "finish");
		// Removal is delegated to the captured activity, so this depends on onCreateView having
		// run first.
		mActivity.removeCommonFragmentAndData(this, true);
	}

	public DDBaseActivity getDelegate() {

		return mActivity;
	}

	/**
	 * 用户返回事件触发 如果该Fragment没有处理返回请求,则返回false
	 * 
	 * @return
	 */
	public boolean onBackPressed() {

		return false;
	}
}
