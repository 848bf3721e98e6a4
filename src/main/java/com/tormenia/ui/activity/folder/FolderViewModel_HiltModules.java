package com.tormenia.ui.activity.folder;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FolderViewModel_HiltModules {
  private FolderViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds FolderViewModel to the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FolderViewModel.class)
    public abstract ViewModel binds(FolderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks FolderViewModel's key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FolderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
