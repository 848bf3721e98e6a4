package com.tormenia.domain.repository;

import com.tormenia.data.local.db.dao.FolderDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderRepository_Factory implements Factory<FolderRepository> {
  private final Provider<FolderDao> daoProvider;

  public FolderRepository_Factory(Provider<FolderDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public FolderRepository get() {
    // Builds a new FolderRepository on every call. Nothing is cached here, so sharing depends on
    // scope.
    return newInstance(daoProvider.get());
  }

  public static FolderRepository_Factory create(Provider<FolderDao> daoProvider) {
    return new FolderRepository_Factory(daoProvider);
  }

  public static FolderRepository newInstance(FolderDao dao) {
    return new FolderRepository(dao);
  }
}
