package com.tormenia.ui.activity.folder;

public final class FolderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FolderViewModel keepFieldType;

  /**
   * Full class name used as the lazy map key. It must match FolderViewModel.
   */
  public static String lazyClassKeyName = "com.tormenia.ui.activity.folder.FolderViewModel";
}
