package com.tormenia.ui.activity.folder;

import dagger.internal.Factory;

public final class FolderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FolderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created on first use by the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FolderViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialisation makes this single instance thread-safe without locking.
     */
    static final FolderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FolderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
