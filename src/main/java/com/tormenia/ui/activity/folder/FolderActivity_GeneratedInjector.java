package com.tormenia.ui.activity.folder;

/**
 * Declares the call that fills FolderActivity's injected members.
 */
public interface FolderActivity_GeneratedInjector {
  void injectFolderActivity(FolderActivity folderActivity);
}
