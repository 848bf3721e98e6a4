package com.tormenia.ui.activity.folder;

import com.tormenia.domain.repository.FolderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderViewModel_Factory implements Factory<FolderViewModel> {
  private final Provider<FolderRepository> repositoryProvider;

  public FolderViewModel_Factory(Provider<FolderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FolderViewModel get() {
    // Each call creates a new FolderViewModel with a repository fetched at that moment. No
    // instance is kept here.
    return newInstance(repositoryProvider.get());
  }

  public static FolderViewModel_Factory create(Provider<FolderRepository> repositoryProvider) {
    return new FolderViewModel_Factory(repositoryProvider);
  }

  public static FolderViewModel newInstance(FolderRepository repository) {
    return new FolderViewModel(repository);
  }
}
