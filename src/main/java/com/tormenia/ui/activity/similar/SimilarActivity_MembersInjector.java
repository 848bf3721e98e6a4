package com.tormenia.ui.activity.similar;

import com.tormenia.data.local.db.AppDatabase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SimilarActivity_MembersInjector implements MembersInjector<SimilarActivity> {
  private final Provider<AppDatabase> databaseProvider;

  public SimilarActivity_MembersInjector(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<SimilarActivity> create(Provider<AppDatabase> databaseProvider) {
    return new SimilarActivity_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(SimilarActivity instance) {
    // Fetches the database at injection time. Injecting twice fetches again and overwrites the
    // field.
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(SimilarActivity instance, AppDatabase database) {
    // Direct field write, so database must be visible to this package, not private.
    instance.database = database;
  }
}
