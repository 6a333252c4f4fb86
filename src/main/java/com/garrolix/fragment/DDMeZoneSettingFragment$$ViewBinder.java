/*
 * Connects the settings fragment to its inflated layout. bind finds each of 24 views by resource
 * id in source, casts it and stores it in the matching field of target. For 14 of those views it
 * also installs a click listener that calls a handler method on target. unbind sets the same 24
 * fields back to null. The fragment calls ButterKnife.bind(this, rootView) right after inflating
 * in onCreateView, which reaches bind with the root view as source, and calls
 * ButterKnife.unbind(this) in onDestroyView, which reaches unbind. The field and handler names
 * used here must match the fragment's declarations exactly.
 */
package com.garrolix.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.garrolix.androiddaydow.R;

public class DDMeZoneSettingFragment$$ViewBinder<T extends DDMeZoneSettingFragment> implements ViewBinder<T> {
  /**
   * Each lookup below is independent: the view is found in source by id, cast to the type of the
   * target's field and stored there. For a clickable row, the same view also gets a listener that
   * forwards to the matching handler on target.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException when the id is absent from source, and the
    // quoted description names the field, and the method where there is one, in that message. A
    // layout missing any of these ids therefore fails at bind time rather than later through a
    // null field.
    view = finder.findRequiredView(source, R.id.dd_me_zone_profile_setting_text, "field 'mDdMeZoneProfileSettingText'");
    // castView casts to the declared field type, here TextView; if the layout has a view of
    // another class under this id, it throws with the same description.
    target.mDdMeZoneProfileSettingText = finder.castView(view, R.id.dd_me_zone_profile_setting_text, "field 'mDdMeZoneProfileSettingText'");
    view = finder.findRequiredView(source, R.id.icon_layout, "field 'mIconLayout' and method 'toChangeAvatar'");
    target.mIconLayout = finder.castView(view, R.id.icon_layout, "field 'mIconLayout'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, and that state is shared by every such listener. A rapid double tap therefore
    // calls toChangeAvatar once and opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it, and the listener keeps calling
        // this fragment for as long as the view holds it.
        target.toChangeAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.profile, "field 'mProfile' and method 'toDetail'");
    target.mProfile = finder.castView(view, R.id.profile, "field 'mProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword' and method 'toChangePassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChangePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.change_phone, "field 'mChangePhone' and method 'toChangePhone'");
    target.mChangePhone = finder.castView(view, R.id.change_phone, "field 'mChangePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChangePhone();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_zone_profile_setting_layout, "field 'mDdMeZoneProfileSettingLayout'");
    target.mDdMeZoneProfileSettingLayout = finder.castView(view, R.id.dd_me_zone_profile_setting_layout, "field 'mDdMeZoneProfileSettingLayout'");
    // The general-setting header text is both a bound field and a click target; its handler counts
    // taps toward opening the server settings screen.
    view = finder.findRequiredView(source, R.id.dd_me_zone_general_setting_text, "field 'mDdMeZoneGeneralSettingText' and method 'toDebug'");
    target.mDdMeZoneGeneralSettingText = finder.castView(view, R.id.dd_me_zone_general_setting_text, "field 'mDdMeZoneGeneralSettingText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toDebug();
      }
    });
    // The field name and the id must both match these spellings exactly; the fragment writes the
    // cache size into this label.
    view = finder.findRequiredView(source, R.id.cache_siez_label, "field 'cacheSiezLabel'");
    target.cacheSiezLabel = finder.castView(view, R.id.cache_siez_label, "field 'cacheSiezLabel'");
    view = finder.findRequiredView(source, R.id.dd_me_zone_cache_icon, "field 'mDdMeZoneCacheIcon'");
    target.mDdMeZoneCacheIcon = finder.castView(view, R.id.dd_me_zone_cache_icon, "field 'mDdMeZoneCacheIcon'");
    view = finder.findRequiredView(source, R.id.clean_cache, "field 'mCleanCache' and method 'toCleanCache'");
    target.mCleanCache = finder.castView(view, R.id.clean_cache, "field 'mCleanCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toCleanCache();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_zone_general_setting_layout, "field 'mDdMeZoneGeneralSettingLayout'");
    target.mDdMeZoneGeneralSettingLayout = finder.castView(view, R.id.dd_me_zone_general_setting_layout, "field 'mDdMeZoneGeneralSettingLayout'");
    view = finder.findRequiredView(source, R.id.dd_me_zone_about_text, "field 'mDdMeZoneAboutText'");
    target.mDdMeZoneAboutText = finder.castView(view, R.id.dd_me_zone_about_text, "field 'mDdMeZoneAboutText'");
    view = finder.findRequiredView(source, R.id.about_us, "field 'mAboutUs' and method 'toAbout'");
    target.mAboutUs = finder.castView(view, R.id.about_us, "field 'mAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.contract_us, "field 'mContractUs' and method 'toContactUs'");
    target.mContractUs = finder.castView(view, R.id.contract_us, "field 'mContractUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toContactUs();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_zone_about_layout, "field 'mDdMeZoneAboutLayout'");
    target.mDdMeZoneAboutLayout = finder.castView(view, R.id.dd_me_zone_about_layout, "field 'mDdMeZoneAboutLayout'");
    view = finder.findRequiredView(source, R.id.logout_layout, "field 'mLogoutLayout' and method 'toLogout'");
    target.mLogoutLayout = finder.castView(view, R.id.logout_layout, "field 'mLogoutLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_email_text, "field 'mDdMeEmailText'");
    target.mDdMeEmailText = finder.castView(view, R.id.dd_me_email_text, "field 'mDdMeEmailText'");
    view = finder.findRequiredView(source, R.id.dd_me_email_layout, "field 'mDdMeEmailLayout' and method 'toEmailList'");
    target.mDdMeEmailLayout = finder.castView(view, R.id.dd_me_email_layout, "field 'mDdMeEmailLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toEmailList();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_new_help, "field 'mDdNewHelp' and method 'toNewHelp'");
    target.mDdNewHelp = finder.castView(view, R.id.dd_new_help, "field 'mDdNewHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toNewHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_zone_general_config_layout, "field 'mDdMeZoneGeneralConfigLayout' and method 'toConfig'");
    target.mDdMeZoneGeneralConfigLayout = finder.castView(view, R.id.dd_me_zone_general_config_layout, "field 'mDdMeZoneGeneralConfigLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toConfig();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_set_phone_number, "field 'mDdMeSetPhoneNumber'");
    target.mDdMeSetPhoneNumber = finder.castView(view, R.id.dd_me_set_phone_number, "field 'mDdMeSetPhoneNumber'");
    view = finder.findRequiredView(source, R.id.dd_me_set_phone_title, "field 'mDDMeSetPhoneTitle'");
    target.mDDMeSetPhoneTitle = finder.castView(view, R.id.dd_me_set_phone_title, "field 'mDDMeSetPhoneTitle'");
    view = finder.findRequiredView(source, R.id.dd_user_note_layout, "field 'mDdUserNoteLayout' and method 'toUserNote'");
    target.mDdUserNoteLayout = finder.castView(view, R.id.dd_user_note_layout, "field 'mDdUserNoteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserNote();
      }
    });
    view = finder.findRequiredView(source, R.id.dd_me_set_banner, "field 'mDdMeSetBanner' and method 'toSetBanner'");
    target.mDdMeSetBanner = finder.castView(view, R.id.dd_me_set_banner, "field 'mDdMeSetBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSetBanner();
      }
    });
  }

  /**
   * Clears the same 24 fields that bind assigned, so the fragment drops its references to the view
   * tree. The click listeners set in bind are not removed and still point at target.
   */
  @Override public void unbind(T target) {
    target.mDdMeZoneProfileSettingText = null;
    target.mIconLayout = null;
    target.mProfile = null;
    target.mPassword = null;
    target.mChangePhone = null;
    target.mDdMeZoneProfileSettingLayout = null;
    target.mDdMeZoneGeneralSettingText = null;
    target.cacheSiezLabel = null;
    target.mDdMeZoneCacheIcon = null;
    target.mCleanCache = null;
    target.mDdMeZoneGeneralSettingLayout = null;
    target.mDdMeZoneAboutText = null;
    target.mAboutUs = null;
    target.mContractUs = null;
    target.mDdMeZoneAboutLayout = null;
    target.mLogoutLayout = null;
    target.mDdMeEmailText = null;
    target.mDdMeEmailLayout = null;
    target.mDdNewHelp = null;
    target.mDdMeZoneGeneralConfigLayout = null;
    target.mDdMeSetPhoneNumber = null;
    target.mDDMeSetPhoneTitle = null;
    target.mDdUserNoteLayout = null;
    target.mDdMeSetBanner = null;
  }
}
