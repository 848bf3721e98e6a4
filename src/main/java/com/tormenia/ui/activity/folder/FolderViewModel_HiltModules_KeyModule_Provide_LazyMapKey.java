package com.tormenia.ui.activity.folder;

public final class FolderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FolderViewModel keepFieldType;

  /**
   * Same key string as the binds side, so both maps share one key.
   */
  public static String lazyClassKeyName = "com.tormenia.ui.activity.folder.FolderViewModel";
}
