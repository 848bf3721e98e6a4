package com.tormenia.ui.fragment.setting;

public interface SettingFragment_GeneratedInjector {
  /**
   * Fills the injected fields of the given fragment instance.
   */
  void injectSettingFragment(SettingFragment fragment);
}
