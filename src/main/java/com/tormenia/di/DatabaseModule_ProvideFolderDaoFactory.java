package com.tormenia.di;

import com.tormenia.data.local.db.AppDatabase;
import com.tormenia.data.local.db.dao.FolderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies a FolderDao from DatabaseModule, asking the provider for the database on every get
 * call.
 */
public final class DatabaseModule_ProvideFolderDaoFactory implements Factory<FolderDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideFolderDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FolderDao get() {
    return provideFolderDao(appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideFolderDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideFolderDaoFactory(appDatabaseProvider);
  }

  public static FolderDao provideFolderDao(AppDatabase appDatabase) {
    // A null DAO from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFolderDao(appDatabase));
  }
}
