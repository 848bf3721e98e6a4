package com.tormenia.ui.fragment.home;

/**
 * Declares the call that fills HomeFragment's injected members.
 */
public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
