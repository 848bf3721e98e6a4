package com.tormenia.di;

import com.tormenia.data.local.db.AppDatabase;
import com.tormenia.data.local.db.dao.SimilarPhotoHashDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies a SimilarPhotoHashDao. Each get asks the provider for the AppDatabase, so reuse depends
 * on that provider's scope.
 */
public final class DatabaseModule_ProvideSimilarPhotoHashDaoFactory implements Factory<SimilarPhotoHashDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideSimilarPhotoHashDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SimilarPhotoHashDao get() {
    return provideSimilarPhotoHashDao(appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideSimilarPhotoHashDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideSimilarPhotoHashDaoFactory(appDatabaseProvider);
  }

  public static SimilarPhotoHashDao provideSimilarPhotoHashDao(AppDatabase appDatabase) {
    // A null DAO returned by the module throws NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSimilarPhotoHashDao(appDatabase));
  }
}
